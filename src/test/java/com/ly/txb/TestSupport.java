package com.ly.txb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Starts the app's server stand-in once and points the app's requests at it; waits for answers. */
public final class TestSupport {

    /**
     * Shared by every test in the JVM and started at most once.
     */
    public static AppServer server;

    private TestSupport() {
    }

    public static AppServer server() throws java.io.IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port. The app reads the base URL from the
            // txb.server property, set only on this first start.
            server = AppServer.start(0);
            System.setProperty("txb.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive from a background thread). */
    public static void await(BooleanSupplier condition) {
        // Waits 10 seconds at most. Every round first runs the main looper's pending tasks, so a
        // condition that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                // Real time has to pass so background threads can deliver their answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A token of a user the server created through its WeChat login endpoint (code: the WeChat answer). */
    public static String token(String code) throws java.io.IOException {
        // The code goes into the query unencoded. A body without data.token fails with an
        // exception.
        try (java.io.InputStream in = new java.net.URL(server().baseUrl() + "/api/v4/login/wxopenid?code=" + code).openStream()) {
            String body = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        }
    }

    /** Logs a new user in as the app keeps one (the server's WeChat login of the code): PicApplication's user, in the DB. */
    public static com.ly.txb.bean.db.UserInfoBean login(String code) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(server().baseUrl() + "/api/v4/login/wxopenid?code=" + code).openStream()) {
            com.ly.txb.bean.db.UserInfoBean user = new com.google.gson.Gson().fromJson(com.google.gson.JsonParser.parseString(new String(
                    in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().get("data"), com.ly.txb.bean.db.UserInfoBean.class);
            // UserPicId is copied from the server's id before the row is stored.
            user.UserPicId = user.id;
            // insertOrReplace overwrites a row with the same key instead of failing.
            com.ly.txb.application.PicApplication.daoSession.insertOrReplace(user);
            // The app holds the returned object itself, so changes made to it (such as its token)
            // reach the app.
            return com.ly.txb.application.PicApplication.instance.userInfo = user;
        }
    }

    /** Waits (the clock running) until the activity starts another one, and returns its intent. */
    public static android.content.Intent started(android.app.Activity activity) {
        // A one-element array lets the lambda hand out the intent it found.
        android.content.Intent[] next = new android.content.Intent[1];
        await(() -> {
            // Each round also advances the looper clock 100 ms, so starts delayed by a timer fire
            // too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Unregisters the subscribers earlier tests left (EventBus is one per JVM; their activities never end). */
    public static void clearEvents() throws ReflectiveOperationException {
        // Reads EventBus's private subscriber map by its field name. If that field is missing,
        // this throws NoSuchFieldException.
        java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        // The keys are copied first because unregister changes the map while the loop runs.
        for (Object subscriber : new ArrayList<>(((java.util.Map<?, ?>) field.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
    }

    /** Records the MainEventBeans posted while it is registered with EventBus. */
    public static final class MainEvents {
        public final List<com.ly.txb.bean.event.MainEventBean> list = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onMain(com.ly.txb.bean.event.MainEventBean event) {
            // With @Subscribe's default mode, events are added on the thread that posts them.
            list.add(event);
        }
    }

    /** The texts of the visible text views under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, and a null view is skipped.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. A group's own text comes before its children's, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
