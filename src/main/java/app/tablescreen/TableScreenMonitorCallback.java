/*
 * Forwards AdMonitor's view-created and first-exposure events for one table-screen ad to
 * TableScreenReporter.
 */
package app.tablescreen;

import report.TableScreenReporter;

/** Reports what AdMonitor sees of a table-screen ad's view. */
public final class TableScreenMonitorCallback {
    public final TableScreenAd ad;

    public TableScreenMonitorCallback(TableScreenAd ad) {
        this.ad = ad;
    }

    public void onViewCreate() {
        TableScreenReporter.reportViewCreate(ad, 1);
    }

    /**
     * exposureTime is the milliseconds from the monitor's creation to its first on-screen check,
     * e.g. 250.
     */
    public void onExposure(long exposureTime) {
        TableScreenReporter.reportExposure(ad, exposureTime);
    }
}
