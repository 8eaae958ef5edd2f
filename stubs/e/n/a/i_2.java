// Stand-in for the 7moor customer service SDK (not served): the helper that starts the chat (KfStartHelper).
package e.n.a;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;

import com.moor.imkf.LoadingFragmentDialog;

public class i_2 {
    public final DialogFragment a = new LoadingFragmentDialog();
    public final Activity c;
    public final Context d;
    /** access key, user name, user id */
    public String f, g, h;

    public i_2(Activity activity) {
        c = activity;
        d = activity;
    }
}
