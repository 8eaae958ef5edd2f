/*
 * Wraps LoadingDialog2: setThemeResource builds it with a themed context and shows it, and
 * setMessage then changes its text.
 */
package app.view.dialog.loading;

import android.content.Context;
import android.view.ContextThemeWrapper;

import app.dialog.loading.LoadingDialog2;

/**
 * 加载对话框：setThemeResource 以给定样式显示，setMessage 设置提示文字
 */
public class LoadingDialog {

    public final Context context;
    public LoadingDialog2 dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call builds and shows a new dialog and replaces the reference to the previous one.
     */
    public void setThemeResource(int style) {
        dialog = new LoadingDialog2(new ContextThemeWrapper(context, style));
        dialog.show();
    }

    /**
     * dialog is null until setThemeResource has run, so it must be called first.
     */
    public void setMessage(CharSequence message) {
        dialog.loadingText.setText(message);
    }
}
