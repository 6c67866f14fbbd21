package callback;

/** The outcome of an ad request, with or without the request id the server answered. */
public interface RequestCallback {
    void onSuccess(Object data);

    void onSuccess(Object data, String requestId);

    void error(int code, String message);
}
