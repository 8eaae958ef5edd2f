// Stand-in for SmartRefreshLayout's OnRefreshListener (io.github.scwang90 refresh-layout-kernel).
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
