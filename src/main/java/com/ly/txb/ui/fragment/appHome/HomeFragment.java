/*
 * Home tab screen that fetches a list of index topics from a remote endpoint and shows them in a
 * vertical list through TopicAdapter. initData finds the views, attaches the adapter to dataList,
 * starts the first load and sets up pull-to-refresh. initListeners uses views that initData
 * assigns, so it relies on initData having run first. loadIndexTopics appends successful results
 * to dataList; on failure it shows an empty view with a looping animation and a retry button that
 * calls it again. Tab clicks open search or MoreActivity, or post an event, and the static helpers
 * open the star-template dialog or the login page.
 */
package com.ly.txb.ui.fragment.appHome;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.coorchice.library.SuperTextView;
import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.bean.noRxResponse.NoIndexTopicResponseBean;
import com.ly.txb.bean.picResponse.IndexTopicResponseBean;
import com.ly.txb.dialog.LoadingDialog;
import com.ly.txb.ui.BaseFragment;
import com.ly.txb.ui.activity.find.FindActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.more.MoreActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.ui.dialog.StarTemplateDialog;
import app.home.topic.TopicAdapter;
import app.util.EventReporter;

import common.view.layout.util.LayoutUtils;

import http.client.request.RequestFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Backing list shared with the adapter. loadIndexTopics appends to it, and the refresh
     * listener checks whether it is still empty.
     */
    public List<IndexTopicResponseBean> dataList = new ArrayList<>();
    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    public CommonAdapter templateAdapter;
    public TextView tabFirst, tabSecond, tabThird, tabCategory, emptyView;
    public RefreshLayout refreshLayout;
    public SuperTextView retryButton, searchButton;
    public LottieAnimationView loadingAnimation;
    /**
     * Replaced by showStarTemplate each time a logged-in user opens the template dialog.
     */
    public StarTemplateDialog templateDialog;

    @Override
    public void initData() {
        // Shows the loading dialog only while the host activity is alive, and only if none exists
        // yet; requireNonNull throws if the fragment has no activity. The response handlers in
        // loadIndexTopics call dismissLoading.
        if (!Objects.requireNonNull(getActivity()).isFinishing() && !getActivity().isDestroyed()) {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog();
                loadingDialog.show(getFragmentManager(), "bfm");
            }
        }
        recyclerView = findView(R.id.rv_home);
        tabFirst = findView(R.id.tab_first);
        tabSecond = findView(R.id.tab_second);
        tabThird = findView(R.id.tab_third);
        tabCategory = findView(R.id.tab_category);
        retryButton = findView(R.id.retry_button);
        searchButton = findView(R.id.search_button);
        loadingAnimation = findView(R.id.loading_animation);
        emptyView = findView(R.id.empty_view);
        refreshLayout = findView(R.id.refresh_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets dataList itself and this fragment, so later appends to dataList show up
        // once a notify call follows.
        adapter = new TopicAdapter(this, getActivity(), R.layout.item_home_new, dataList);
        recyclerView.setAdapter(adapter);
        // Starts the first fetch before the refresh header and listeners are installed; the result
        // arrives asynchronously.
        loadIndexTopics();
        refreshLayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getActivity())));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull-to-refresh reloads only when nothing has loaded yet; otherwise it shows the
        // loaded-all toast and marks no more data. finishRefresh is called right after the request
        // starts, not when the request completes.
        refreshLayout.setOnRefreshListener(refresh -> {
            EventReporter.onRefreshStart(Objects.requireNonNull(getActivity()));
            if (dataList.isEmpty()) {
                loadIndexTopics();
                refresh.finishRefresh();
            } else {
                showToast(getContext(), getString(R.string.loaded_all));
                refresh.finishRefreshWithNoMoreData();
            }
        });
        // There is no paging: every load-more gesture ends at once with no more data.
        refreshLayout.setOnLoadMoreListener(RefreshLayout::finishLoadMoreWithNoMoreData);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initListeners() {
        searchButton.setOnClickListener(this);
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        tabThird.setOnClickListener(this);
        tabCategory.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    /**
     * Requests the topic index as a raw string, with the subscription passed through
     * EventReporter.bindLifecycle(this) before the success and error handlers are attached.
     */
    public final void loadIndexTopics() {
        RequestFactory.create("https://api.example" + "/api/v4/topic/index_topic").asString()
                .to(EventReporter.bindLifecycle(this))
                .subscribe(response -> {
                    // A success after an earlier failure clears the error state: it stops the
                    // animation and hides the retry button, the empty view and the animation view.
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        loadingAnimation.cancelAnimation();
                        retryButton.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        loadingAnimation.setVisibility(View.GONE);
                    }
                    dismissLoading();
                    // Parses the raw JSON into NoIndexTopicResponseBean; a null data field leaves
                    // the list unchanged. Results are appended rather than replacing the list, so
                    // each successful call adds to what is already shown.
                    NoIndexTopicResponseBean responseBean = EventReporter.parseJson(response, NoIndexTopicResponseBean.class);
                    if (responseBean.getData() != null) {
                        dataList.addAll(responseBean.getData());
                        adapter.notifyItemInserted(responseBean.getData().size());
                        adapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    Log.e("TAG", "getHomeData: " + throwable.getMessage());
                    // The error UI is set up only once. If the empty view is already visible from
                    // an earlier failure, a repeat failure changes nothing on screen. For example,
                    // the first failure shows retry; tapping retry and failing again leaves the
                    // same views and the same running animation.
                    if (emptyView.getVisibility() != View.VISIBLE) {
                        dismissLoading();
                        loadingAnimation.setAnimation("loading.json");
                        loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
                        loadingAnimation.playAnimation();
                        retryButton.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Sends guests to the login page. Otherwise it builds a new StarTemplateDialog from the given
     * template values and this fragment, stores it in templateDialog and shows it. The method is
     * static, so callers pass the fragment in explicitly.
     */
    public static void showStarTemplate(HomeFragment homeFragment, String steicon, int isVip, int wSize, int hSize, String tTitle, String userPhoto) {
        if (PicApplication.instance.userInfo == null) {
            navigateFrom(homeFragment, LoginActivity.class, null);
        } else {
            homeFragment.templateDialog = new StarTemplateDialog(Objects.requireNonNull(homeFragment.getActivity()),
                    homeFragment, R.style.dialog,
                    steicon, isVip, wSize, hSize, tTitle, userPhoto);
            homeFragment.templateDialog.show();
        }
    }

    /**
     * Static wrapper so that static code such as showStarTemplate can reach the fragment's
     * startActivityWithBundle.
     */
    public static void navigateFrom(HomeFragment homeFragment, Class targetPage, Bundle bundle) {
        homeFragment.startActivityWithBundle(targetPage, bundle);
    }

    @Override
    public void onClick(View view) {
        // Clicks that LayoutUtils.isClickAllowed rejects are dropped before any navigation or
        // event reporting.
        if (!LayoutUtils.isClickAllowed()) {
            return;
        }
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.search_button:
                startActivityWithBundle(FindActivity.class, null);
                break;
            // Each of the three tabs reports entry code 1004 and passes MoreActivity a title_id of
            // 1, 2 or 3 with its title text. It also logs a home_type event and sets pageSource to
            // the same tag label.
            case R.id.tab_first:
                EventReporter.reportEntry(getActivity(), 1004);
                bundle.putInt("title_id", 1);
                bundle.putString("to_title_txt", getString(R.string.main_page));
                EventReporter.onEvent(getActivity(), "home_type", getString(R.string.main_page));
                PicApplication.pageSource = new StringBuffer("标签");
                startActivityWithBundle(MoreActivity.class, bundle);
                break;
            case R.id.tab_second:
                EventReporter.reportEntry(getActivity(), 1004);
                bundle.putInt("title_id", 2);
                bundle.putString("to_title_txt", getString(R.string.history_piece));
                EventReporter.onEvent(getActivity(), "home_type", getString(R.string.history_piece));
                PicApplication.pageSource = new StringBuffer("标签");
                startActivityWithBundle(MoreActivity.class, bundle);
                break;
            case R.id.tab_third:
                EventReporter.reportEntry(getActivity(), 1004);
                bundle.putInt("title_id", 3);
                bundle.putString("to_title_txt", getString(R.string.star_dynamic));
                EventReporter.onEvent(getActivity(), "home_type", getString(R.string.star_dynamic));
                PicApplication.pageSource = new StringBuffer("标签");
                startActivityWithBundle(MoreActivity.class, bundle);
                break;
            // The category tab opens no page; it only posts a MainEventBean with a tab key string
            // on the default EventBus.
            case R.id.tab_category:
                EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_tab_classification"));
                break;
            // Retry reruns the same request; on success, loadIndexTopics hides the error views.
            case R.id.retry_button:
                loadIndexTopics();
        }
    }
}
