package event;

/** A UT event of an ad's result: its name and id. */
public final class ReportEvent {
    public final String name;
    public final int code;

    public ReportEvent(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
