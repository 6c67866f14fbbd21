/*
 * Callback that receives a player's buffering start and end events.
 */
package app.video;

public interface PlayerInfoListener {
    void onInfo(PlayerInfo info);
}
