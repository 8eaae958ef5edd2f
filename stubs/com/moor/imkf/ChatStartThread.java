// Stand-in for the 7moor customer service SDK (not served): the thread that starts the chat; it ends the
// loading dialog and opens the plain chat screen.
package com.moor.imkf;

import android.content.Intent;

public class ChatStartThread extends Thread {
    public final KfStartHelper helper;

    public ChatStartThread(KfStartHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.activity.runOnUiThread(() -> {
            helper.loadingDialog.dismissAllowingStateLoss();
            helper.activity.startActivity(new Intent(helper.activity, ChatActivity.class)
                    .putExtra("accessKey", helper.accessKey).putExtra("userName", helper.userName)
                    .putExtra("userId", helper.userId));
        });
    }
}
