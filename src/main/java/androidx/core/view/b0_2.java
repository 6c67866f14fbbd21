package androidx.core.view;

import android.view.WindowManager;

/** Window attributes for drawing edge to edge. */
public final class b0_2 {
    private b0_2() {
    }

    /** Lets the window draw into the display cutout on the short edges (API 28+). */
    public static void c(WindowManager.LayoutParams attrs) {
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
