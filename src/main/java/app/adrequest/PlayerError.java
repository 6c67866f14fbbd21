package app.adrequest;

/** A MediaPlayer error: its what and extra codes. */
public final class PlayerError {
    public final int what;
    public final int extra;

    public PlayerError(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }
}
