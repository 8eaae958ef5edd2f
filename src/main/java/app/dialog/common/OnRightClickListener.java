/*
 * Click handler for a CommonDialog's right button: it forwards the click to the given listener,
 * then closes the dialog.
 */
package app.dialog.common;

import android.view.View;

import app.listener.OnDialogButtonListener;

/**
 * 右边点击事件
 */
public class OnRightClickListener implements View.OnClickListener {

    public final OnDialogButtonListener listener;
    public final CommonDialog dialog;

    public OnRightClickListener(CommonDialog dialog, OnDialogButtonListener listener) {
        super();
        this.dialog = dialog;
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Runs before dismiss, so the listener can still read the dialog's views; if it throws,
        // the dialog stays open.
        listener.onRightClick();
        dialog.dismiss();
    }
}
