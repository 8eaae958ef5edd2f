/*
 * Shows the logged-in user's saved designs as a two-column grid, paged from the server with
 * pull-to-refresh and load-more. loadDesigns fetches one page with the user's token and appends it
 * to designs, which the adapter displays. currentPage and lastPage hold the paging state shared by
 * the refresh and load-more handlers. When the list is empty, an image and a home button appear,
 * and the button posts a MainEventBean over EventBus and closes the screen.
 */
package com.ly.txb.ui.activity.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.coorchice.library.SuperTextView;
import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.bean.noRxResponse.HistoryBean;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import app.ui.dialog.StarTemplateDialog;
import app.ui.history.HistoryAdapter;
import app.util.EventReporter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.client.request.HttpRequest;
import http.client.request.RequestFactory;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    public RefreshLayout refreshLayout;
    public RecyclerView historyList;
    /**
     * The 1-based page last requested. Refresh resets it, load-more raises it, and loadDesigns
     * compares responses against it.
     */
    public int currentPage = 1;
    /**
     * The last page reported by the server. A value of 0 never stops load-more.
     */
    public int lastPage = 1;
    public List<HistoryBean.DataBeanX.DataBean> designs = new ArrayList<>();
    public CommonAdapter adapter;
    public ImageView emptyImage;
    public SuperTextView homeButton;

    //收藏对话框
    public StarTemplateDialog dialog;

    @Override
    public void initListener() {
        EventReporter.onEvent(this, "draw_record", "记录");
        // Appends this screen's name to the existing path instead of replacing it.
        PicApplication.pagePath = new StringBuffer(PicApplication.pagePath + "作图记录");

        emptyImage = findViewById(R.id.empty_image);
        homeButton = findViewById(R.id.home_button);
        refreshLayout = findViewById(R.id.history_refresh_layout);
        historyList = findViewById(R.id.history_recycler);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Refresh restarts at page 1 on an emptied list, and the spinner closes before the
            // response arrives.
            currentPage = 1;
            EventReporter.onRefreshStart(HistoryActivity.this.getApplicationContext());
            designs.clear();
            adapter.notifyDataSetChanged();
            loadDesigns(currentPage);
            refreshlayout.finishRefresh();
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            currentPage++;
            // For example, with lastPage 3, a pull while on page 3 makes currentPage 4 and shows
            // the no-more-data footer. With lastPage 0 it keeps requesting.
            if (lastPage != 0 && currentPage > lastPage) {
                refreshlayout.finishLoadMoreWithNoMoreData();
            } else {
                loadDesigns(currentPage);
                refreshlayout.finishLoadMore();
            }
        });

        StaggeredGridLayoutManager historyLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        historyList.setLayoutManager(historyLayoutManager);
        adapter = new HistoryAdapter(this, this.getApplicationContext(), R.layout.item_history, designs);
        historyList.setAdapter(adapter);
        // The first page is requested as soon as the adapter is attached.
        loadDesigns(currentPage);

        homeButton.setOnClickListener(this);
    }

    /**
     * Opens LoginActivity when no user is logged in. Otherwise it builds, stores and shows the
     * star dialog for the given template.
     */
    public static void showDialog(HistoryActivity activity, String imgUrl, int imgHeight, int imgWidth, int templateId, String title, String templateName) {
        if (PicApplication.instance.userInfo == null) {
            activity.startActivityWithBundle(LoginActivity.class, null);
        } else {
            activity.dialog = new StarTemplateDialog(activity, activity, R.style.dialogNotFull, imgUrl, imgHeight, imgWidth, templateId, title, templateName);
            activity.dialog.show();
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void setupTitleText(TextView textView) {
        textView.setText(R.string.draw_record);
    }

    @Override
    public void onBackKeyPressed() {
    }

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_history;
    }

    @Override
    public void initLayout() {
    }

    @Override
    public void initData() {
    }

    public final void loadDesigns(int currentPage) {
        // Needs a logged-in user, since the token is read from userInfo directly.
        String token = PicApplication.instance.userInfo.getToken();
        //其它参数
        Map<String, Object> otherParams = new HashMap<String, Object>(2);
        otherParams.put("page", currentPage);
        otherParams.put("token", token);
        HttpRequest request = RequestFactory.create("https://api.service.example" + "/api/v4/design/mydesign");
        request.param.addAll(otherParams);
        request.asString().to(EventReporter.bindLifecycle(HistoryActivity.this)).subscribe(response -> {
                    // For example, page 2 is in flight when a refresh sets currentPage to 1, so
                    // its answer (2 > 1) is not appended.
                    if (currentPage > this.currentPage) { // a page asked for before a refresh
                        return;
                    }
                    HistoryBean historyBean = EventReporter.parseJson(response, HistoryBean.class);
                    // lastPage is taken from every accepted response, whether it is empty or not.
                    lastPage = historyBean.getData().getLast_page();
                    if (historyBean.getData().getData().size() > 0) {
                        designs.addAll(historyBean.getData().getData());
                        adapter.notifyItemInserted(designs.size());
                        adapter.notifyDataSetChanged();
                    } else {
                        dismissLoading();
                        showToast(HistoryActivity.this, "暂无历史数据");
                    }
                    // The empty-state views follow the whole list, not this page, so an empty
                    // later page keeps the grid visible.
                    if (designs.size() > 0) {
                        homeButton.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                    } else {
                        homeButton.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                }
                , throwable -> {
                    // For example, page 3 fails while currentPage is 3, so it drops to 2 and the
                    // next load-more asks for 3 again.
                    if (currentPage == this.currentPage) { // the failed page is asked for again next time
                        this.currentPage--;
                    }
                    dismissLoading();
                    showToast(HistoryActivity.this, getString(R.string.request_timeout));
                });
    }

    /**
     * Removes the row only from the local list and redraws the whole grid. position must be a
     * valid index into designs.
     */
    public void removeItem(int position, String id) {
        designs.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the same timeout toast as a failed page load.
     */
    public void onLoadError(Throwable throwable) {
        showToast(HistoryActivity.this, getString(R.string.request_timeout));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_button:
                // Posts the home-tab event on the default EventBus before finishing.
                EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_tab_home"));
                HistoryActivity.this.finish();
                break;
        }
    }

}
