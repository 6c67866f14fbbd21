package result;

import ad.ExposeReportListener;

/** The results of ad exposure reports. */
public final class Results {
    /** One ad's exposure report: whether it went through, or why not. */
    public static class Item implements ExposeReportListener {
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
