/*
 * Forwards a click to the held activity's onTitleBarReady, passing the clicked view along.
 */
package app.ui.click;

import android.view.View;

import com.ly.txb.ui.BaseActivity;

public class ActionTwoClickListener implements View.OnClickListener {

    public final BaseActivity activity;

    public ActionTwoClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleBarReady(v);
    }
}
