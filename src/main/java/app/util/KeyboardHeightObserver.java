/*
 * Resizes an activity's first content child whenever the soft keyboard covers part of the window.
 * The constructor reads the status bar height, finds that child and registers a global layout
 * listener on it. On each layout pass the listener compares the visible display frame's height
 * with the last one seen. When it changes, the child's height is set to the visible height plus
 * the status bar, or restored to the height recorded on the first layout.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightObserver {
    public View contentView;
    public FrameLayout.LayoutParams contentLayoutParams;
    public boolean firstLayout = true;
    public int initialHeight;
    public int lastVisibleHeight;
    public int statusBarHeight;

    public KeyboardHeightObserver(Activity activity) {
        // If the platform lacks this resource, the identifier is 0 and getDimensionPixelSize
        // throws Resources.NotFoundException.
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(identifier);
        // The child is null when the content frame is empty, and then no listener is registered.
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (this.contentView != null) {
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (KeyboardHeightObserver.this.firstLayout) {
                        // The height from the first layout is captured once and used later to
                        // restore the view when the keyboard closes.
                        KeyboardHeightObserver.this.initialHeight = KeyboardHeightObserver.this.contentView.getHeight();
                        KeyboardHeightObserver.this.firstLayout = false;
                    }
                    Rect rect = new Rect();
                    KeyboardHeightObserver.this.contentView.getWindowVisibleDisplayFrame(rect);
                    int visibleHeight = rect.bottom - rect.top;
                    // Acting only on a change matters because requestLayout triggers another
                    // global layout, which would otherwise repeat forever.
                    if (visibleHeight != KeyboardHeightObserver.this.lastVisibleHeight) {
                        int height = KeyboardHeightObserver.this.contentView.getRootView().getHeight();
                        int hiddenHeight = height - visibleHeight;
                        // More than a quarter of the screen hidden: treat it as the soft keyboard being shown
                        if (hiddenHeight > height / 4) {
                            // For a root height of 2400 and a visible height of 1500, hiddenHeight
                            // is 900, which exceeds 600, so the height becomes 1500 plus the
                            // status bar height.
                            KeyboardHeightObserver.this.contentLayoutParams.height = (height - hiddenHeight) + KeyboardHeightObserver.this.statusBarHeight;
                        } else {
                            KeyboardHeightObserver.this.contentLayoutParams.height = KeyboardHeightObserver.this.initialHeight;
                        }
                        KeyboardHeightObserver.this.contentView.requestLayout();
                        KeyboardHeightObserver.this.lastVisibleHeight = visibleHeight;
                    }
                }
            });
            // The listener dereferences this field, so it is assigned in the constructor, before
            // the layout passes that invoke the callback.
            this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        }
    }
}
