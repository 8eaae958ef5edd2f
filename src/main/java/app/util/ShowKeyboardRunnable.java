/*
 * Runnable that asks the InputMethodManager to show the soft keyboard for one view with
 * SHOW_FORCED. Holding both references lets the request run later, whenever run() is invoked.
 */
package app.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardRunnable implements Runnable {
    public final InputMethodManager inputMethodManager;
    public final View targetView;

    public ShowKeyboardRunnable(InputMethodManager inputMethodManager, View view) {
        this.inputMethodManager = inputMethodManager;
        this.targetView = view;
    }

    @Override
    public void run() {
        this.inputMethodManager.showSoftInput(this.targetView, InputMethodManager.SHOW_FORCED);
    }
}
