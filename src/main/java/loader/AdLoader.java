package loader;

import callback.BiddingCallback;

/** The Tanx ad loader; what the app gives it to hear a request's result. */
public final class AdLoader {
    public interface LoadCallback extends BiddingCallback {
    }
}
