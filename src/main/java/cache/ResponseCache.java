package cache;

import bid.BidResponse;

/** Keeps bid answers by key. */
public interface ResponseCache {
    void put(String key, BidResponse response);

    BidResponse get(String key);
}
