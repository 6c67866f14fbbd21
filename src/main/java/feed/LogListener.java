package feed;

/** Anything that logs an ad's events. */
public interface LogListener {
    void log(String msg);
}
