package ad;

/** Hears whether an ad's exposure report (ExposeManager) went through. */
public interface SdkSplashAd {
    void onSuccess();

    void onError(int code, String message);
}
