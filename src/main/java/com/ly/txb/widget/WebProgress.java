package com.ly.txb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The thin bar over the editor page that follows its loading progress and goes away at 100. */
public class WebProgress extends ProgressBar {

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setWebProgress(int newProgress) {
        setProgress(newProgress);
        setVisibility(newProgress < 100 ? VISIBLE : GONE);
    }
}
