/*
 * Buffering events a player reports: buffering started or ended.
 */
package app.video;

public enum PlayerInfo {
    BUFFERING_START,
    BUFFERING_END
}
