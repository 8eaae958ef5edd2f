/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package app.util.log;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
