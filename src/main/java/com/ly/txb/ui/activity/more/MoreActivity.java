/*
 * Shows a two-column staggered list of topic items for the title_id passed in the launch bundle,
 * loaded page by page from the backend. Pull-to-refresh resets to page 1 and clears the list.
 * Load-more moves to the next page until it passes the last page reported by the latest reply. The
 * page and lastPage fields are shared by both listeners and the reply callbacks, which drop stale
 * pages and roll back failed ones. initLayout must read the bundle before initListener and
 * setupTitleText use it. showMoreDialog opens a template dialog only for a user with a token.
 */
package com.ly.txb.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.noRxResponse.MoreBean;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ly.txb.R;

import app.ui.dialog.StarTemplateDialog;
import app.ui.more.MoreAdapter;
import app.util.EventReporter;
import http.client.request.HttpRequest;
import http.client.request.RequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * This holds the page number most recently asked for; the reply callbacks compare against it.
     */
    public int page = 1;
    /**
     * This starts at 1, so a load-more before any reply arrives asks for page 2, finds 2 > 1 and
     * reports no more data.
     */
    public int lastPage = 1;
    public CommonAdapter adapter;
    public List<MoreBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    public Bundle bundle;
    public int titleId;
    public StarTemplateDialog dialog;


    public static void showMoreDialog(MoreActivity from, String imgUrl, int imgHeight, int imgWidth, int templateId, String title, String templateName) {
        // The token is null when there is no user info or it has no token; either case opens login
        // instead of the dialog.
        String token = PicApplication.instance.userInfo == null ? null : PicApplication.instance.userInfo.getToken();
        if(token == null){//未登录
            from.startActivityWithBundle(LoginActivity.class, null);
            return;
        }
        from.dialog = new StarTemplateDialog(from, from, R.style.dialog,
                imgUrl,imgHeight,imgWidth,templateId,title,templateName);
        from.dialog.show();
    }


    @Override
    public void initBundle() {
        layoutId = R.layout.activity_more;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initLayout() {
        bundle = getIntent().getBundleExtra("bundle");
    }

    @Override
    public void initListener() {
        refreshLayout = findViewById(R.id.refresh_layout_);
        recyclerView = findViewById(R.id.rv_viewpager1_home);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A missing title_id falls back to 0.
        titleId = bundle.getInt("title_id", 0);
        loadTopicPage(titleId, page);

        adapter = new MoreAdapter(this, getApplicationContext(), R.layout.item_more, dataList);
        recyclerView.setAdapter(adapter);

        //设置 Header 为 经典 样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        //设置 Footer 为 经典 样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        /* 下拉刷新 */
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // page is reset before the list is cleared, so late replies for higher pages are
            // dropped by the check in loadTopicPage. finishRefresh runs at once rather than after
            // the reply.
            page = 1;
            EventReporter.onRefreshStart(getApplicationContext());

            dataList.clear();
            adapter.notifyDataSetChanged();
            loadTopicPage(titleId, page);
            refreshlayout.finishRefresh();
        });
        /* 上拉加载 */
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            // page is raised first. With lastPage 3 and page 3, it becomes 4; since 4 > 3, no
            // request is made, and page stays 4 until a refresh.
            page += 1;
            if(page <= lastPage){
                loadTopicPage(titleId, page);
                refreshLayout1.finishLoadMore();
            }else {
                refreshLayout1.finishLoadMoreWithNoMoreData();
            }
        });

    }

    @Override
    public void initData() {

    }

    public final void loadTopicPage(int tid, int page) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("t_id", tid);
        params.put("page", page);

        HttpRequest request = RequestFactory.create("https://api.backend.example" + "/api/v4/topic/get_topic");
        request.param.addAll(params);
        request.asString().to(EventReporter.bindLifecycle(this))
                .subscribe(response -> {
                    // Example: page 3 is requested, then a refresh sets this.page to 1; when the
                    // reply for 3 arrives, 3 > 1, so it is dropped and not appended to the new
                    // list.
                    if (page > this.page) { // a page asked for before a refresh
                        return;
                    }
                    MoreBean moreBean = EventReporter.parseJson(response, MoreBean.class);
                    // lastPage is updated before the null check, so a page with no items still
                    // sets the limit.
                    lastPage = moreBean.getData().getLast_page();
                    if (null == moreBean.getData().getData()) {
                        return;
                    }
                    dataList.addAll(moreBean.getData().getData());

                    adapter.notifyItemInserted(dataList.size());
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    // Example: loading page 2 fails while page is still 2, so page drops to 1 and
                    // the next load-more asks for 2 again; if a refresh changed page in between,
                    // it is left alone.
                    if (page == this.page) { // the failed page is asked for again next time
                        this.page--;
                    }
                    showToast(this, getString(R.string.request_failed));
                });
    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public void setupTitleText(TextView tvTitleContent) {
        // The title comes from the launch bundle, and is empty when absent.
        tvTitleContent.setText(bundle.getString("to_title_txt", ""));
    }

    @Override
    public void onClick(View v) {

    }
}
