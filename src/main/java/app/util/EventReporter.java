package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.ly.txb.application.PicApplication;
import com.umeng.analytics.MobclickAgent;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import io.reactivex.rxjava3.subjects.CompletableSubject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's small helpers: lifecycle-bound requests, JSON, analytics events (handed to Umeng),
 * keyboard and network checks, and the stats requests' address and parameters.
 */
public final class EventReporter {
    private static final String TAG = "EventReporter";
    private static final Gson GSON = new Gson();

    /** The stats server (/count.do); requests are rerouted by the `txb.server` setting. */
    public static String baseUrl = "https://stats.example";

    /** Set once the startup count has been received (FlagSetConsumer). */
    public static boolean sendStarted;

    private EventReporter() {
    }

    /** Ends the subscription when the owner's lifecycle reaches ON_DESTROY (at once when already destroyed). */
    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner) {
        return AutoDispose.autoDisposable(() -> {
            CompletableSubject end = CompletableSubject.create();
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                end.onComplete();
            } else {
                lifecycle.addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.getLifecycle().removeObserver(this);
                            end.onComplete();
                        }
                    }
                });
            }
            return end;
        });
    }

    public static <T> T parseJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static void onEvent(Context context, String id, String label) {
        MobclickAgent.onEvent(context, id, label);
    }

    /** The entry into a page (code names the entry), counted for the owner's page. */
    public static void reportEntry(LifecycleOwner owner, int code) {
        MobclickAgent.onEvent(PicApplication.instance, "entry", owner.getClass().getSimpleName() + "-" + code);
    }

    /** A pull-to-refresh. */
    public static void onRefreshStart(Context context) {
        MobclickAgent.onEvent(context, "refresh");
    }

    /** A payment step: started (paid false) or completed (paid true); amount is a number or its text. */
    public static void reportPayment(Context context, String app, String payType, String orderNo, boolean paid,
                                     String channel, Object amount, String payWay) {
        MobclickAgent.onEvent(context, paid ? "pay_success" : "pay_start",
                app + "|" + payType + "|" + orderNo + "|" + channel + "|" + amount + "|" + payWay);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The stats fields of this app and device for a count of the given type ("startup", "active"). */
    public static Map<String, String> buildParam(String type) {
        Context context = PicApplication.instance;
        Map<String, String> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("channel", PicApplication.channelId);
        map.put("app", PicApplication.appName);
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = String.valueOf(info.versionName);
        } catch (Exception e) {
            logError(e);
        }
        map.put("version", version);
        map.put("device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("model", Build.MODEL);
        map.put("os", Build.VERSION.RELEASE);
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    /** The fields as URL-safe Base64 of their JSON, the `sc` of /count.do. */
    public static String encodeParam(Map<String, String> map) {
        byte[] json = GSON.toJson(map).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(json, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
