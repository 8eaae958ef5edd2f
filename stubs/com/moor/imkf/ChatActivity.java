// Stand-in for the 7moor customer service SDK (not served): a plain chat screen in place of the SDK's chat.
package com.moor.imkf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("在线客服：" + getIntent().getStringExtra("userName"));
        setContentView(view);
    }
}
