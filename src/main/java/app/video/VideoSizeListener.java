package app.video;

/** What fits the video to its view when the video's size is known (VideoSizeHandler). */
public interface VideoSizeListener {
}
