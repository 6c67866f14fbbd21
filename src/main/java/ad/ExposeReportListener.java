package ad;

/** Hears whether an ad's exposure report (ExposeManager) went through. */
public interface ExposeReportListener {
    void onSuccess();

    void onError(int code, String message);
}
