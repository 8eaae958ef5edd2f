package common.view.layout.util;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** The app's click guard, and the sizing and scrolling of its image lists. */
public class LayoutUtils {
    /** Clicks closer together than this (ms, SystemClock.elapsedRealtime) count as one. */
    public static final long CLICK_INTERVAL = 500;
    private static long lastClickTime;
    private static boolean clicked;

    /** True when enough time has passed since the last accepted click (a clock set back counts as passed). */
    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now >= lastClickTime && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        clicked = true;
        lastClickTime = now;
        return true;
    }

    /** Sizes the image as one of two columns with margin dp around them, keeping h/w; returns its width. */
    public static int computeItemWidth(ImageView image, int h, int w, int margin) {
        DisplayMetrics metrics = image.getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels - 3 * margin * metrics.density) / 2;
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = width;
        params.height = w > 0 ? width * h / w : width;
        image.setLayoutParams(params);
        return width;
    }

    /** Scrolls the list so the item at position sits in its middle. */
    public static void moveToPosition(RecyclerView recyclerView, int position) {
        View item = recyclerView.getLayoutManager() == null ? null : recyclerView.getLayoutManager().findViewByPosition(position);
        if (item == null) {
            recyclerView.scrollToPosition(position);
        } else {
            recyclerView.smoothScrollBy(0, item.getTop() - (recyclerView.getHeight() - item.getHeight()) / 2);
        }
    }
}
