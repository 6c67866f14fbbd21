/*
 * States a video player reports: idle, prepared, completed or failed.
 */
package app.video;

public enum PlayerState {
    IDLE,
    PREPARED,
    COMPLETED,
    ERROR
}
