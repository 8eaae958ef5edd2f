// Stand-in for the 7moor customer service SDK (not served): the loading dialog shown while the chat starts.
package com.moor.imkf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public class LoadingFragmentDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在连接客服...");
        return dialog;
    }
}
