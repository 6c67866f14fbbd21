/*
 * A record per exposure; ExposeTracker sets exposed on success and counts failures.
 */
package app.expose;

public final class ExposeState {

    public final String key;
    public final boolean retryable;
    public int failureCount = 0;
    public boolean exposed;

    public ExposeState(String key, String adKey, boolean retryable) {
        this.key = key;
        this.retryable = retryable;
    }
}
