// Stand-in for SmartRefreshLayout's ClassicsFooter (io.github.scwang90 refresh-footer-classics):
// the line of text shown below the content while loading more, or when nothing is left.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }
}
