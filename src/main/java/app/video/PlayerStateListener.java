/*
 * Callback told the player and its new state on each change.
 */
package app.video;

public interface PlayerStateListener {
    void onStateChanged(VideoPlayer player, PlayerState state);
}
