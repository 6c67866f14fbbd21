package app.video;

/** A video player; VideoPlayer is the MediaPlayer one. */
public interface PlayerApi {
}
