package track;

/** What a tracking request counts: a click or an exposure (impression). */
public enum TrackType {
    CLICK,
    EXPOSE
}
