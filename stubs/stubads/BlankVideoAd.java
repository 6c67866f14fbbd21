// Shared by the ad SDK stand-ins (MapleHaze, GDT): a full-screen "video ad" that is a blank view over the
// activity. Its video ends after 3 s; a tap is a click while it plays and closes the ad once it ended.
package stubads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class BlankVideoAd {
    public static final long VIDEO_MILLIS = 3000L;

    public interface Events {
        void onClick();

        void onEnd();

        void onClose();
    }

    public static void show(Activity activity, Events events) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = new View(activity);
        boolean[] ended = {false};
        view.setOnClickListener(v -> {
            if (!ended[0]) {
                events.onClick();
            } else {
                content.removeView(view);
                events.onClose();
            }
        });
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ended[0] = true;
            events.onEnd();
        }, VIDEO_MILLIS);
    }
}
