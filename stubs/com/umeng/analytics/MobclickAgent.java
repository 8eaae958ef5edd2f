// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics, not served):
// keeps what the app reports in `record` and logs it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /** Reports, oldest first: "resume Page", "pause Page", "event id" or "event id label". */
    public static final List<String> record = Collections.synchronizedList(new ArrayList<>());

    public static void onResume(Context context) {
        keep("resume " + page(context));
    }

    public static void onPause(Context context) {
        keep("pause " + page(context));
    }

    public static void onEvent(Context context, String id) {
        keep("event " + id);
    }

    public static void onEvent(Context context, String id, String label) {
        keep("event " + id + " " + label);
    }

    static String page(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    static void keep(String line) {
        record.add(line);
        Log.i("MobclickAgent", line);
    }
}
