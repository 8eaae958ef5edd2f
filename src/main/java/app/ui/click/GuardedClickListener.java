/*
 * A click does nothing when the listener holds an activity; when it was built with null, the click
 * throws NullPointerException.
 */
package app.ui.click;

import android.view.View;

import com.ly.txb.ui.BaseActivity;

public class GuardedClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    @Override
    public void onClick(View v) {
        if (activity == null) {
            throw null;
        }
    }

    public GuardedClickListener(BaseActivity activity) {
        this.activity = activity;
    }
}
