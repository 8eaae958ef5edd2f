// Stand-in for SmartRefreshLayout (io.github.scwang90 refresh-layout-kernel, whose binaries need Jetifier):
// a FrameLayout around one content view; a vertical drag past the content's top (or bottom), or
// autoRefresh() / autoLoadMore(), calls the refresh (or load-more) listener; the finishing calls end it.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, noMoreData;
    private float downY;
    /** Hides the header and footer once their pull has ended. */
    private final Runnable retract = () -> {
        if (header != null && !refreshing) {
            header.setVisibility(GONE);
        }
        if (footer != null && !loading) {
            footer.setVisibility(GONE);
        }
    };

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        removeView(this.header);
        this.header = header;
        return place(header, Gravity.TOP);
    }

    @Override
    public RefreshLayout setRefreshFooter(ClassicsFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        return place(footer, Gravity.BOTTOM);
    }

    private RefreshLayout place(View edge, int gravity) {
        edge.setVisibility(GONE);
        addView(edge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading || refreshListener == null) {
            return false;
        }
        refreshing = true;
        show(header, "正在刷新...", false);
        // Here the refresh listener is called at once, from autoRefresh or the lifted finger, with
        // no header animation; SmartRefreshLayout animates the header into view first and calls
        // the listener once its refreshing state begins.
        refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (refreshing || loading || loadMoreListener == null) {
            return false;
        }
        if (noMoreData) {
            show(footer, "没有更多数据了", true);
            return false;
        }
        loading = true;
        show(footer, "正在加载...", false);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        show(footer, "加载完成", true);
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        finishRefresh();
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        noMoreData = false;
        show(header, "刷新完成", true);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        show(footer, "没有更多数据了", true);
        return this;
    }

    /** Shows the header or footer with a text; an ended pull retracts it shortly after. */
    private void show(TextView edge, String text, boolean ended) {
        if (edge != null) {
            edge.setText(text);
            edge.setVisibility(VISIBLE);
            edge.bringToFront();
        }
        removeCallbacks(retract);
        if (ended) {
            postDelayed(retract, 500);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // Nothing moves with the finger in this stub: it only measures the drag and acts when the
        // finger lifts, while SmartRefreshLayout drags the header or footer and the content along
        // during the move.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pull(event.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pull(event.getY() - downY);
            if (pull > 0) {
                autoRefresh();
            } else if (pull < 0) {
                autoLoadMore();
            }
        }
        return true;
    }

    /** 1 for a drag down with the content at its top, -1 for a drag up with it at its bottom, else 0. */
    private int pull(float dy) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        View content = null;
        for (int i = 0; i < getChildCount() && content == null; i++) {
            View child = getChildAt(i);
            content = child != header && child != footer ? child : null;
        }
        if (dy > slop && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        return dy < -slop && (content == null || !content.canScrollVertically(1)) ? -1 : 0;
    }
}
