/*
 * Receives an OAID lookup's result, or the exception it failed with.
 */
package deviceid;

public interface OaidCallback {
    void onResult(String oaid);

    void onError(Exception exception);
}
