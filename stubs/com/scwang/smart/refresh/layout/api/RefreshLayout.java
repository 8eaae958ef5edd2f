// Stand-in for SmartRefreshLayout's RefreshLayout (io.github.scwang90 refresh-layout-kernel, which needs Jetifier):
// the pull-to-refresh / pull-to-load-more container as the app drives it.
package com.scwang.smart.refresh.layout.api;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    /**
     * Takes only a ClassicsHeader here; the library's RefreshLayout accepts any RefreshHeader.
     */
    RefreshLayout setRefreshHeader(ClassicsHeader header);

    RefreshLayout setRefreshFooter(ClassicsFooter footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Pulls down: starts a refresh and calls the refresh listener; false when none could start. */
    boolean autoRefresh();

    /** Pulls up: starts a load-more and calls its listener; false when none could start (or nothing is left). */
    boolean autoLoadMore();

    /** Ends a load-more. */
    RefreshLayout finishLoadMore();

    /** Ends a refresh, and there is nothing more to load. */
    RefreshLayout finishRefreshWithNoMoreData();

    /** Ends a refresh; loading more is possible again. */
    RefreshLayout finishRefresh();

    /** Ends a load-more, and there is nothing more to load. */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
