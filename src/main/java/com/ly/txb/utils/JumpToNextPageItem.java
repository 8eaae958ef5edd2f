/*
 * Builds, in code, a horizontal row with an icon, a title that fills the remaining width and a ">"
 * arrow; bind sets the icon and the text.
 */
package com.ly.txb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跳转下一页的条目：图标、标题和箭头
 */
public class JumpToNextPageItem extends LinearLayout {

    public final ImageView iconView;
    public final TextView titleView;

    public JumpToNextPageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15dp in pixels, e.g. 30px at density 2. It is used for the padding, the icon size and
        // the title's left gap.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        // The icon is a square of padding×3/2 in integer math: 45px when padding is 30.
        addView(iconView, new LayoutParams(padding * 3 / 2, padding * 3 / 2));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setPadding(padding, 0, 0, 0);
        // With width 0 and weight 1 the title takes all the leftover width, so the arrow sits at
        // the right end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrowView = new TextView(context);
        arrowView.setText(">");
        addView(arrowView);
    }

    public void bind(int imgRes, String title) {
        iconView.setImageResource(imgRes);
        titleView.setText(title);
    }
}
