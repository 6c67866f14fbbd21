/*
 * Callback that receives the failing player and its error.
 */
package app.video;

import app.adrequest.PlayerError;

public interface PlayerErrorListener {
    void onError(VideoPlayer player, PlayerError error);
}
