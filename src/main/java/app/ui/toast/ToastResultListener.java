/*
 * Reports the outcome of a share to the user as a short toast, with separate string resources for
 * success, error and cancel.
 */
package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

import com.ly.txb.R;

import app.share.callback.ResultListener;
import app.share.callback.ShareError;
import app.share.callback.ShareListener;

public class ToastResultListener implements ResultListener {
    /**
     * Every toast is shown with this context.
     */
    public Context context;

    public ToastResultListener(Context context, ShareListener shareListener) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object o) {
        Toast.makeText(context, R.string.text_share_ok, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(ShareError uiError) {
        // The error details are not shown; any error gives the same failure message.
        Toast.makeText(context, R.string.text_share_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, R.string.text_share_cancel, Toast.LENGTH_SHORT).show();
    }
}
