package app.event;

/** The kinds of ad click, with the UT event each is reported as. */
public enum ClickEvent {
    SHAKE_NAVIGATE("shake_navigate", 3010008),
    TABLE_SCREEN_CLICK("table_screen_click", 3010003);

    public final String eventName;
    public final int eventId;

    ClickEvent(String eventName, int eventId) {
        this.eventName = eventName;
        this.eventId = eventId;
    }
}
