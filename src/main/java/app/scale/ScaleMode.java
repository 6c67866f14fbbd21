package app.scale;

/** How a video fills its view: cropped to fill it, or fitted inside it. */
public enum ScaleMode {
    CENTER_CROP,
    FIT_CENTER
}
