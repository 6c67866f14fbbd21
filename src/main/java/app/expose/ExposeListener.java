package app.expose;

/** Hears how the tracking ping of an ad (key) went: sent, then exposed (counted) or failed. */
public interface ExposeListener {
    void onExposed(String key);

    void onError(int code, String message, String key);

    void send(String key);
}
