/*
 * Holds a full-size TextureView as the video surface, a scale mode defaulting to center-crop, and
 * a transform matrix that starts null.
 */
package app.playerview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;
import android.widget.FrameLayout;

import app.scale.ScaleMode;

/** Shows a video on a TextureView, scaled by scaleMode through transformMatrix. */
public class PlayerView extends FrameLayout {
    public final TextureView textureView;
    public Matrix transformMatrix;
    public ScaleMode scaleMode = ScaleMode.CENTER_CROP;

    public PlayerView(Context context) {
        super(context);
        // Added at construction, the texture is this frame's first child.
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
