/*
 * Forwards a click to the held activity's closeActivity, passing the clicked view.
 */
package app.ui.click;

import android.view.View;

import com.ly.txb.ui.BaseActivity;

public class ActionOneClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    public ActionOneClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity(v);
    }
}
