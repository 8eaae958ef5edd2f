/*
 * A click has no effect when an activity is held; when the activity is null, throw null raises
 * NullPointerException.
 */
package app.ui.click;

import android.view.View;

import com.ly.txb.ui.BaseActivity;

public class NullGuardClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    public NullGuardClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity == null) {
            throw null;
        }
    }
}
