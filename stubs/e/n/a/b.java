// Stand-in for the 7moor customer service SDK (not served): the thread that starts the chat; it ends the
// loading dialog and opens the plain chat screen.
package e.n.a;

import android.content.Intent;

import com.moor.imkf.ChatActivity;

public class b extends Thread {
    public final i_2 a;

    public b(i_2 helper) {
        a = helper;
    }

    @Override
    public void run() {
        a.c.runOnUiThread(() -> {
            a.a.dismissAllowingStateLoss();
            a.c.startActivity(new Intent(a.c, ChatActivity.class)
                    .putExtra("accessKey", a.f).putExtra("userName", a.g).putExtra("userId", a.h));
        });
    }
}
