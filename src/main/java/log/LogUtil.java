package log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import deviceid.OaidProvider;
import deviceid.OaidResultHandler;

/**
 * The app's log (android.util.Log), and the OAID provider of last resort: a device with no OAID
 * service ends with this one, which answers that the OAID is not supported.
 */
public class LogUtil implements OaidProvider {
    private static final String TAG = "LogUtil";

    /** The provider DeviceIdGetter chose; it is kept for the rest of the process. */
    public static OaidProvider oaidProvider;

    public static void log(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void warn(String tag, Throwable throwable) {
        Log.w(String.valueOf(tag), throwable);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(String.valueOf(tag), String.valueOf(msg), throwable);
    }

    public static void printException(Exception exception) {
        Log.e(TAG, stackTraceOf(exception));
    }

    public static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** Logs the messages as one line "[tag] m1 m2 ..." at debug level. */
    public static void log(String tag, String... messages) {
        if (isLoggable(tag, "d")) {
            print(buildMessage(tag, messages), "d");
        }
    }

    /** level is "v", "d", "i", "w" or "e"; Android's own setting for the tag decides. */
    public static boolean isLoggable(String tag, String level) {
        String name = tag == null || tag.isEmpty() ? TAG : tag;
        return Log.isLoggable(name.length() > 23 ? name.substring(0, 23) : name, priority(level));
    }

    public static void print(String message, String level) {
        Log.println(priority(level), TAG, message);
    }

    public static String buildMessage(String tag, String... messages) {
        StringBuilder builder = new StringBuilder("[").append(tag).append(']');
        for (String message : messages) {
            builder.append(' ').append(message);
        }
        return builder.toString();
    }

    private static int priority(String level) {
        switch (level) {
            case "v": return Log.VERBOSE;
            case "i": return Log.INFO;
            case "w": return Log.WARN;
            case "e": return Log.ERROR;
            default: return Log.DEBUG;
        }
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void request(OaidResultHandler handler) {
        handler.onError(new UnsupportedOperationException("OAID/AAID is not supported on this device"));
    }
}
