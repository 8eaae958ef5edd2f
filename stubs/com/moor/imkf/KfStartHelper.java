// Stand-in for the 7moor customer service SDK (not served): the helper that starts the chat.
package com.moor.imkf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;

public class KfStartHelper {
    public final DialogFragment loadingDialog = new LoadingFragmentDialog();
    public final Activity activity;
    public final Context context;
    public String accessKey, userName, userId;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
        context = activity;
    }
}
