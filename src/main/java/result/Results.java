package result;

import ad.SdkSplashAd;

/** The results of ad exposure reports. */
public final class Results {
    /** One ad's exposure report: whether it went through, or why not. */
    public static class Item implements SdkSplashAd {
        public boolean reported;
        public int errorCode;
        public String errorMessage;

        @Override
        public void onSuccess() {
            reported = true;
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
            errorMessage = message;
        }
    }
}
