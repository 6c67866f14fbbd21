package report;

import java.util.HashMap;

import monitor.UtEventReporter;

/** Reports each expired file deleted from the ad caches. */
public final class ExpiredFileReporter extends UtEventReporter {
    private static final ExpiredFileReporter INSTANCE = new ExpiredFileReporter();

    public static ExpiredFileReporter getInstance() {
        return INSTANCE;
    }

    /** type: why the file goes (3: expired). */
    public void report(String source, int type, String fileName) {
        HashMap<String, String> extra = buildBaseParams(null, null);
        extra.put("file_name", fileName);
        extra.put("type", String.valueOf(type));
        reportInvokeEvent("delete_expired_file", 1000004, null, null, source, extra, null);
    }
}
