/*
 * Wraps one MediaPlayer, registers itself for all of its callbacks, and turns them into state
 * changes and error and buffering reports for optional listeners. Preparation, completion and
 * errors each go through setState, which logs the state and notifies the state listener. When the
 * video size changes, it computes the texture transform for the player view held by the size
 * listener. The transform centres the video and scales it by the view's scale mode. A volume
 * change is kept in a field only when the MediaPlayer accepts it.
 */
package app.video;

import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.util.Log;

import app.adrequest.PlayerError;
import log.LogUtil;
import app.playerview.PlayerView;
import app.playerview.VideoSizeHandler;
import app.scale.ScaleMode;

public final class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, PlayerApi {

    /**
     * The field is final, so every call here works on the one player created with this object.
     */
    public final MediaPlayer mediaPlayer = new MediaPlayer();

    public boolean looping = true;

    public PlayerErrorListener errorListener;

    public PlayerInfoListener infoListener = null;

    /**
     * Starts as IDLE; setState writes it from the prepared, completed and error callbacks.
     */
    public PlayerState state = PlayerState.IDLE;

    public PlayerStateListener stateListener;

    /**
     * Holds the last volume the player accepted, starting at full volume 1.
     */
    public float volume = 1;

    public VideoSizeListener sizeListener;

    public VideoPlayer() {
        mediaPlayer.setScreenOnWhilePlaying(true);
        // Each callback method below fires only because it is registered here in the constructor.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void setState(PlayerState newState) {
        LogUtil.log("TanxPlayer", newState.name());
        this.state = newState;
        // The scaling mode is set once the player is prepared and before the listener hears of the
        // new state.
        if (newState == PlayerState.PREPARED) {
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
        // The listener is called after the field is updated, so it can read the new state from
        // this player.
        if (stateListener != null) {
            stateListener.onStateChanged(this, newState);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        setState(PlayerState.COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion, and the state stays ERROR.
        setState(PlayerState.ERROR);
        if (errorListener != null) {
            errorListener.onError(this, new PlayerError(what, extra));
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        if (infoListener != null) {
            // 701 is MEDIA_INFO_BUFFERING_START and 702 MEDIA_INFO_BUFFERING_END; other info codes
            // (rendering start ...) are not buffering and are not reported.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                infoListener.onInfo(PlayerInfo.BUFFERING_START);
            }
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                infoListener.onInfo(PlayerInfo.BUFFERING_END);
            }
            // Returning false in every case leaves each info event marked as unhandled.
            return false;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        setState(PlayerState.PREPARED);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int videoWidth, int videoHeight) {
        if (sizeListener != null) {
            // The cast requires the size listener to be a VideoSizeHandler, whose playerView
            // receives the transform.
            VideoSizeHandler handler = (VideoSizeHandler) sizeListener;
            Log.d("TanxPlayerView", "onVideoSizeChanged, width=" + videoWidth + ",height=" + videoHeight);
            PlayerView view = handler.playerView;
            // Skipped until the view and the video have a non-zero size, since the scales divide by
            // both.
            if (view.getHeight() != 0 && view.getWidth() != 0 && videoWidth != 0 && videoHeight != 0) {
                Log.d("TanxPlayerView",
                        "transformVideo, getMeasuredWidth=" + view.getMeasuredWidth() + " getMeasuredHeight="
                        + view.getMeasuredHeight());
                Log.d("TanxPlayerView", "transformVideo, getWidth=" + view.getWidth() + " getHeight=" + view.getHeight());
                float measuredWidth = view.getMeasuredWidth();
                float width = videoWidth;
                // The scale factors use the measured size, while the translation and pre-scale
                // below use the laid-out size.
                float scaleX = measuredWidth / width;
                float measuredHeight = view.getMeasuredHeight();
                float height = videoHeight;
                float scaleY = measuredHeight / height;
                Log.d("TanxPlayerView", "transformVideo, sx=" + scaleX + " sy=" + scaleY);
                Matrix matrix = view.transformMatrix;
                // The view keeps and reuses one matrix, which is reset on each size change so
                // transforms do not pile up.
                if (matrix == null) {
                    view.transformMatrix = new Matrix();
                } else {
                    matrix.reset();
                }
                // center the video, then undo the view's stretch before scaling by the chosen mode
                view.transformMatrix.preTranslate((view.getWidth() - videoWidth) / 2, (view.getHeight() - videoHeight) / 2);
                // With those sizes, the pre-scale is 1920/1080 = 1.78 on x and 1080/1920 = 0.5625
                // on y, which maps the stretched frame back to native pixels.
                view.transformMatrix.preScale(width / view.getWidth(), height / view.getHeight());
                ScaleMode scaleMode = view.scaleMode;
                // CENTER_CROP scales both axes by the larger factor, so the video fills the view and
                // is cropped. Example: view 1080x1920, video 1920x1080 gives scaleY 1.78, a 3413x1920
                // picture; FIT_CENTER picks the smaller factor; other modes keep native pixel size.
                float maxScale = Math.max(scaleX, scaleY);
                if (scaleMode == ScaleMode.CENTER_CROP) {
                    // The scaling pivots on the view centre, so the already centred video stays
                    // centred.
                    view.transformMatrix.postScale(maxScale, maxScale, view.getWidth() / 2, view.getHeight() / 2);
                } else if (scaleMode == ScaleMode.FIT_CENTER) {
                    // FIT_CENTER with the same sizes uses min(0.5625, 1.78) = 0.5625, giving a
                    // 1080x607.5 picture with empty bands above and below.
                    view.transformMatrix.postScale(Math.min(scaleX, scaleY), Math.min(scaleX, scaleY), view.getWidth() / 2, view.getHeight() / 2);
                }
                // maxScale is logged even when FIT_CENTER or another mode did not use it.
                LogUtil.log("TanxPlayerView", "transformVideo, maxScale=" + maxScale);
                view.textureView.setTransform(view.transformMatrix);
                // postInvalidate can be called from any thread, which triggers a redraw with the
                // new transform.
                view.postInvalidate();
                LogUtil.log("TanxPlayerView", "transformVideo, videoWidth=" + videoWidth + ",videoHeight=" + videoHeight);
            } else {
                Log.d("TanxPlayerView", "transformVideo, getHeight=" + view.getHeight() + ",getWidth=" + view.getWidth());
            }
        }
    }

    public void setVolume(float volume) {
        try {
            // Both channels get the same level; if this call throws, the field keeps its old
            // value.
            this.mediaPlayer.setVolume(volume, volume);
            this.volume = volume;
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }
}
