package app.adrequest;

/** What the ad requests of this process are for (the loader names it); reported with request errors. */
public final class AdTracker {
    public String type;
}
