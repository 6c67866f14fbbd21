package callback;

/** The outcome of one ad server call. */
public interface BiddingCallback {
    void onSuccess(Object data);

    void error(int code, String message);
}
