package com.ly.txb.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/** Spacing (px) of a list or grid: between columns, between rows, and at its left, top, right and bottom edges. */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace, verticalSpace, left, top, right, bottom;

    public CommonItemDecoration(int horizontalSpace, int verticalSpace, int left, int top, int right, int bottom) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int spans = 1, span = 0;
        if (manager instanceof GridLayoutManager) {
            spans = ((GridLayoutManager) manager).getSpanCount();
            span = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spans = ((StaggeredGridLayoutManager) manager).getSpanCount();
            span = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
        }
        boolean vertical = manager == null || manager.canScrollVertically();
        int position = parent.getChildAdapterPosition(view);
        int across = vertical ? horizontalSpace : verticalSpace, along = vertical ? verticalSpace : horizontalSpace;
        // across the scrolling: the outer edges on the first and last span, half a space between spans
        int acrossStart = span == 0 ? (vertical ? left : top) : across / 2;
        int acrossEnd = span == spans - 1 ? (vertical ? right : bottom) : across - across / 2;
        // along the scrolling: the edges before the first line and after the last, a space between lines
        int alongStart = position < spans ? (vertical ? top : left) : along;
        int alongEnd = position / spans == (state.getItemCount() - 1) / spans ? (vertical ? bottom : right) : 0;
        if (vertical) {
            outRect.set(acrossStart, alongStart, acrossEnd, alongEnd);
        } else {
            outRect.set(alongStart, acrossStart, alongEnd, acrossEnd);
        }
    }
}
