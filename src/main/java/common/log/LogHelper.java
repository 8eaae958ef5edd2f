/*
 * Writes error messages to Logcat at error level.
 */
package common.log;

import android.util.Log;

/**
 * 错误日志
 */
public class LogHelper {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
