/*
 * Wraps a next ExposeListener. On an exposure or an error it removes the key from
 * registry.exposures and updates the shared ExposeState before it forwards the call; send only
 * forwards. A null next makes the tracker the end of the chain.
 */
package app.expose;

public final class ExposeTracker implements ExposeListener {
    public final ExposeState state;
    public final ExposeRegistry registry;
    public final ExposeListener next;

    public ExposeTracker(ExposeRegistry registry, ExposeListener next, ExposeState state) {
        this.registry = registry;
        this.next = next;
        this.state = state;
    }

    @Override
    public void onExposed(String key) {
        state.exposed = true;
        // The key is removed on both outcomes, so after either callback it is no longer held in
        // the registry.
        registry.exposures.remove(key);

        if (null != this.next) {
            this.next.onExposed(key);
        }
    }

    @Override
    public void onError(int code, String message, String key) {
        registry.exposures.remove(key);
        state.failureCount++;

        if (null != this.next) {
            this.next.onError(code, message, key);
        }
    }

    @Override
    public void send(String key) {
        if (null != this.next) {
            this.next.send(key);
        }
    }
}
