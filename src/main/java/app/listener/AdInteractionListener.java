package app.listener;

import app.tablescreen.TableScreenAd;
import app.view.TanxAdView;

/** Hears a click on a table-screen ad. */
public interface AdInteractionListener {
    void onAdClicked(TanxAdView view, TableScreenAd ad);
}
