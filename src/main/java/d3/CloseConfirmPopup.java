/*
 * Shows a centred, focusable confirm popup over a reward ad view. The popup is kept in popupWindow
 * so that its own continue button can dismiss it.
 */
package d3;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardAdView;
import com.brirarix.quge.R;

/** Asks before a reward ad is closed early: "continue watching" dismisses it, the confirm button runs onConfirm. */
public final class CloseConfirmPopup {
    public PopupWindow popupWindow;

    public void show(View.OnClickListener onConfirm, TanxRewardAdView anchor) {
        View content = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_close_confirm, null);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.findViewById(R.id.continue_button).setOnClickListener(v -> popupWindow.dismiss());
        // Only the continue button dismisses the popup here; the confirm button just runs
        // onConfirm.
        content.findViewById(R.id.confirm_button).setOnClickListener(onConfirm);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
