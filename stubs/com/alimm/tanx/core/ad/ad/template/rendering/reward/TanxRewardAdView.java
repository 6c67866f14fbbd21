// Stand-in for the Tanx ad SDK's reward ad view (the SDK is not served by any registry): a TanxAdView that plays
// the ad's video in the app's PlayerView through the app's VideoPlayer, started once prepared. Nothing else.
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import app.playerview.PlayerView;
import app.playerview.VideoSizeHandler;
import app.video.PlayerState;
import app.video.VideoPlayer;
import app.view.TanxAdView;

public class TanxRewardAdView extends TanxAdView {
    public final PlayerView playerView;
    public final VideoPlayer player = new VideoPlayer();

    public TanxRewardAdView(Context context) {
        super(context);
        playerView = new PlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.sizeListener = new VideoSizeHandler(playerView);
        player.stateListener = (p, state) -> {
            if (state == PlayerState.PREPARED) p.mediaPlayer.start();
        };
        playerView.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                player.mediaPlayer.setSurface(new Surface(texture));
            }
            @Override public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}
            @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) { return true; }
            @Override public void onSurfaceTextureUpdated(SurfaceTexture texture) {}
        });
    }

    /** Plays the video at url; one that can't be opened is the player's error. */
    public void play(String url) {
        try {
            player.mediaPlayer.setDataSource(url);
            player.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            player.onError(player.mediaPlayer, 1, -1004);
        }
    }
}
