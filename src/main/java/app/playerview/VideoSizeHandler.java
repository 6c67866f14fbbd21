package app.playerview;

import app.video.VideoSizeListener;

/** Fits the video to playerView (VideoPlayer does the arithmetic). */
public final class VideoSizeHandler implements VideoSizeListener {
    public final PlayerView playerView;

    public VideoSizeHandler(PlayerView playerView) {
        this.playerView = playerView;
    }
}
