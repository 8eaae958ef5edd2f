/*
 * A LinearSmoothScroller that snaps the target view to the start edge on both axes, so a smooth
 * scroll ends with the target at the top or left.
 */
package com.ly.txb.ui.activity.classification;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 控制 RecyclerView 滚动到顶部
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    @Override
    public int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    protected TopSmoothScroller(Context context) {
        super(context);
    }
}
