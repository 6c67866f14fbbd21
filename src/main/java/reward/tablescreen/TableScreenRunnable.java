/*
 * Shows the table-screen activity's close-confirmation popup, passing the activity's
 * TanxRewardAdView along, with a click handler that dismisses the popup and finishes the activity.
 * The activity's k and d fields are read when the runnable runs, not when it is built, so they
 * must be set by then.
 */
package reward.tablescreen;

import android.view.View;
import android.widget.PopupWindow;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardAdView;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.TableScreenPortraitActivity;

public final class TableScreenRunnable implements Runnable {
    public final TableScreenPortraitActivity activity;

    public TableScreenRunnable(TableScreenPortraitActivity tableScreenPortraitActivity) {
        activity = tableScreenPortraitActivity;
    }

    @Override
    public void run() {
        d3.CloseConfirmPopup popup = activity.k;
        TanxRewardAdView tanxRewardAdView = activity.d;
        // Clicking dismisses the popup and closes the activity.
        popup.show(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup window is read again from activity.k at click time and may be null. In
                // that case only finish runs.
                PopupWindow popupWindow = activity.k.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                activity.finish();
            }
        }, tanxRewardAdView);
    }
}
