// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the ad monitor's success callback (minified into this package).
package androidx.compose.ui.graphics.colorspace;

public final class a_2 {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
