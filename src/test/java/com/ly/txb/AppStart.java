/*
 * Drives one Robolectric run from the launcher to the main screen. TestSupport.server() is called
 * first, then LaunchActivity is set up and its protocol dialog is accepted. The intent it starts
 * is fed to MainActivity, and the test waits three seconds. For each screen, show prints the
 * visible texts and writes a rendering as a PNG. The config is 360x640dp at xhdpi (2x), which is
 * why show draws into a 720x1280 bitmap.
 */
package com.ly.txb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ly.txb.dialog.UserProtocolDialog;
import com.ly.txb.ui.activity.LaunchActivity;
import com.ly.txb.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app from its launcher against the server stand-in, prints what each screen
 * shows and saves it as a PNG under target/screens. Only the device's part is played here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Idling the paused main looper runs work posted during setup, so the dialog the launch
        // screen shows can be read by getLatestDialog.
        shadowOf(Looper.getMainLooper()).idle();
        show("launch", launch, ShadowDialog.getLatestDialog());

        // Checking the box before pressing agree matches the order a user would follow on the
        // protocol dialog.
        UserProtocolDialog dialog = launch.protocolDialog;
        dialog.agreeCheckBox.performClick();
        dialog.agreeButton.performClick();
        // Advancing the looper clock by 1000 ms runs tasks delayed up to one second, after which
        // the launch screen's startActivity has been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(launch).getNextStartedActivity();
        // Robolectric only records startActivity, so MainActivity is built here from the recorded
        // intent rather than launched by the launch screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        long end = System.currentTimeMillis() + 3000;
        // The condition turns true once three seconds of wall-clock time have passed from the line
        // above.
        TestSupport.await(() -> System.currentTimeMillis() > end);
        show("main", main, null);
    }

    private static void show(String name, Activity activity, Dialog dialog) throws Exception {
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        System.out.println(String.join("\n", TestSupport.texts(root)));
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The decor view is forced to exactly 720x1280, the full bitmap.
        draw(root, canvas, 720, View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("-- dialog:\n" + String.join("\n", TestSupport.texts(dialogView)));
            // Alpha 120 of 255 lays a translucent black over the screen behind the dialog.
            canvas.drawARGB(120, 0, 0, 0);
            // The offsets centre the dialog horizontally: 54 + 612 + 54 = 720. Its height is
            // capped at 800 below, so a full-height dialog spans 240 to 1040, leaving 240 px under
            // it as well.
            canvas.translate(54, 240);
            draw(dialogView, canvas, 612, View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screens/" + name + ".png");
    }

    /**
     * Measures at an exact width with the given height spec, lays out at the measured height, then
     * draws into the canvas at its current translation.
     */
    private static void draw(View view, Canvas canvas, int width, int heightSpec) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, width, view.getMeasuredHeight());
        view.draw(canvas);
    }
}
