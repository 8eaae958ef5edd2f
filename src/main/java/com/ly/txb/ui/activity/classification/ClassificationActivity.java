/*
 * Shows one category as a horizontal row of sub-category titles above a two-column staggered grid
 * of items, with keyword search, two sort tabs, pull-to-refresh and load-more. initLayout reads
 * the category id and title from the intent's "bundle" extra. initListener binds the views,
 * requests the head titles and loads the first item page. Refresh, load-more, search and sorting
 * all reset or advance the shared currentPage and call loadItems, which appends into items and
 * updates lastPage. Responses for a page beyond currentPage are dropped, and a failed current page
 * moves currentPage back so the same page is asked for again.
 */
package com.ly.txb.ui.activity.classification;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.noRxResponse.ClassificationBean;
import com.ly.txb.bean.noRxResponse.ClassificationHeadTitleBean;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.widget.CommonItemDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.ui.dialog.StarTemplateDialog;
import app.ui.classification.ClassificationHeadAdapter;
import app.ui.classification.ClassificationItemClickListener;
import app.ui.classification.ClassificationListAdapter;
import app.util.EventReporter;

import common.input.KeyboardUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.client.request.HttpRequest;
import http.client.request.RequestFactory;

/**
 * 分类检索界面
 */
public class ClassificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 界面跳转 bundle
     */
    public Bundle bundle;

    /**
     * 顶部标题
     */
    public String topTitle;

    /**
     * 类型标题id
     */
    public int titleId;

    /**
     * 头部分类标题
     */
    public List<ClassificationHeadTitleBean.DataBeanX.DataBean> headTitles = new ArrayList<>();

    /**
     * 内容项
     */
    public List<ClassificationBean.DataBeanX.DataBean> items = new ArrayList<>();

    /**
     * 最后页码
     */
    public int lastPage = 1;

    /**
     * 当前页码
     */
    public int currentPage = 1;

    /**
     * 当前搜索的关键词
     */
    public String keyword = "";

    /**
     * 排序类型
     */
    public int orderType = 2;

    /**
     * 刷新控件
     */
    public RefreshLayout refreshLayout;

    /**
     * 排序选项一
     */
    public TextView sortTabFirst;

    /**
     * 排序选项二
     */
    public TextView sortTabSecond;

    /**
     * 搜索关键词
     */
    public EditText searchInput;

    /**
     * 搜索按钮
     */
    public TextView searchButton;

    /**
     * 搜索分类标题
     */
    public RecyclerView categoryRecycler;

    /**
     * 关键词分类项目adapter
     */
    public CommonAdapter categoryAdapter;

    /**
     * 搜索内容项适配器
     */
    public CommonAdapter itemAdapter;

    /**
     * 搜索内容
     */
    public RecyclerView itemRecycler;

    /**
     * 模板对话框
     */
    public StarTemplateDialog templateDialog;

    /**
     * 点击空白处隐藏软件盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the finger-down event is checked, and only when an EditText holds focus;
        // getCurrentFocus may return null, which fails the instanceof test.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean shouldHide = false;
            if (v instanceof EditText) {
                int[] location = {0, 0};
                // The field's rectangle comes from its window position plus its size; for example,
                // left 40 and width 600 give right 640.
                v.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = v.getHeight() + top;
                int right = v.getWidth() + left;
                // 触摸点在输入框之外
                if (!(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom)) {
                    shouldHide = true;
                }
            }
            if (shouldHide) {
                KeyboardUtils.hideSoftInput(v);
            }
        }
        // The event is always passed on, so the touch still reaches the view under it after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setupTitleText(TextView titleText) {
        // topTitle is at least an empty string, because initLayout reads it with a "" default.
        titleText.setText(topTitle.concat(getString(R.string.classification_title)));
    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_classification;
    }

    @Override
    public void initLayout() {
        // The starting intent must carry a Bundle under "bundle". The reads below and initListener
        // both dereference it.
        bundle = getIntent().getBundleExtra("bundle");

        topTitle = bundle.getString("bundle_classification_top_title", "");
        titleId = bundle.getInt("bundle_classification_title_id", 0);
        bundle.getInt("bundle_classification_title_position", 0);
    }

    @Override
    public void initListener() {
        refreshLayout = findViewById(R.id.refresh_layout);

        sortTabFirst = findViewById(R.id.sort_tab_first);
        sortTabSecond = findViewById(R.id.sort_tab_second);

        searchInput = findViewById(R.id.search_input);
        itemRecycler = findViewById(R.id.item_recycler);
        searchButton = findViewById(R.id.search_button);
        categoryRecycler = findViewById(R.id.category_recycler);

        //  设置排版样式
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The head titles scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(linearLayoutManager);

        // 初始化关键词适配器
        categoryAdapter = new ClassificationHeadAdapter(this, getApplicationContext(), R.layout.item_classification_first, headTitles);
        // Clicks on a head title go to a listener built with this activity.
        categoryAdapter.onItemClickListener = new ClassificationItemClickListener(this);
        categoryRecycler.setAdapter(categoryAdapter);

        // 请求分类标题
        loadClassification(bundle.getInt("bundle_classification_title_id", 0));

        // 内容列表两列瀑布流
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // The check keeps the 4-pixel spacing from stacking if this setup runs again on the same
        // RecyclerView.
        if (itemRecycler.getItemDecorationCount() == 0) {
            itemRecycler.addItemDecoration(new CommonItemDecoration(4, 4, 4, 4, 4, 4));
        }
        itemRecycler.setLayoutManager(staggeredGridLayoutManager);

        // On the first load, lastPage and currentPage are both 1, so page 1 is requested.
        // isFirstLoad makes the response scroll the grid to the top.
        boolean isFirstLoad = true;
        // 加载内容项
        loadItems(titleId, keyword, lastPage, orderType, isFirstLoad);

        // 初始化适配器
        itemAdapter = new ClassificationListAdapter(this, this, R.layout.item_classification_second, items);
        itemRecycler.setAdapter(itemAdapter);

        // 软键盘搜索
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // This accepts either the keyboard's send action or a hardware Enter key.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Soft-keyboard actions arrive with a null event. For key events, only the key-up
                // triggers the search, so one press searches once.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    // The search is skipped while the grid is still scrolling, which matches the
                    // guard in onClick.
                    if (itemRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        // 根据关键词检索
                        searchKeyword(searchInput.getText().toString().trim());
                    }
                }
                // Returning true consumes the action, so the keyboard does not handle Enter
                // itself.
                return true;
            }
            return false;
        });

        // 设置头部刷新控件
        refreshLayout.setRefreshHeader(new ClassicsHeader(ClassificationActivity.this));

        // 设置底部刷新控件
        refreshLayout.setRefreshFooter(new ClassicsFooter(ClassificationActivity.this));

        // 设置下拉刷新事件
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // 设置刷新页码
            currentPage = 1;

            EventReporter.onRefreshStart(getApplicationContext());

            // The list is emptied before page 1 is requested, so the refresh replaces the items
            // instead of appending to them.
            if (items != null && items.size() > 0) {
                items.clear();
                itemAdapter.notifyDataSetChanged();
            }

            // 获取图片列表
            loadItems(titleId, keyword, currentPage, orderType, false);

            // 收起顶部刷新
            refreshLayout.finishRefresh();
        });

        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // 判断当前页面是否大于最后一页
            int commitPage = currentPage + 1;
            // 设置页码
            currentPage = commitPage;
            // currentPage is advanced before the check. For example, from page 2 with lastPage 3,
            // page 3 is requested. From page 3 of 3, the footer switches to its no-more-data
            // state. The footer is closed at once, without waiting for the response.
            if (commitPage <= lastPage) {
                // 获取图片列表
                loadItems(titleId, keyword, currentPage, orderType, false);

                // 收起底部刷新
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        // 点击搜索
        searchButton.setOnClickListener(this);

        // 排序选项一
        sortTabFirst.setOnClickListener(this);

        // 排序选项二
        sortTabSecond.setOnClickListener(this);
    }

    /**
     * 请求分类标题
     */
    private void loadClassification(int titleId) {
        // Only c_id is sent. The response's inner data list is appended to headTitles.
        Map<String, Object> params = new HashMap<>(2);
        params.put("c_id", titleId);

        Consumer<String> callback = response -> {
            ClassificationHeadTitleBean classificationHeadTitleBean = EventReporter.parseJson(response, ClassificationHeadTitleBean.class);

            // A null inner list leaves the row unchanged. A full notifyDataSetChanged then redraws
            // the whole row.
            if (classificationHeadTitleBean.getData().getData() != null) {
                headTitles.addAll(classificationHeadTitleBean.getData().getData());
                categoryAdapter.notifyItemInserted(classificationHeadTitleBean.getData().getData().size());
                categoryAdapter.notifyDataSetChanged();
            }

        };

        // Unlike the item request, the error toast here includes the throwable's message.
        Consumer<Throwable> error = throwable -> {
            showToast(ClassificationActivity.this, getString(R.string.server_error) + throwable.getMessage());
        };

        // 发送请求
        HttpRequest request = RequestFactory.create("https://api.example/api/v4/store/cateinfo");
        request.param.addAll(params);
        // The response arrives as a raw string and is parsed inside callback. Failures go to
        // error.
        request.asString().to(EventReporter.bindLifecycle(this)).subscribe(callback, error);
    }

    /**
     * 请求项目内容
     */
    public final void loadItems(int titleId, String keyword, int page, int orderType, Boolean isFirstLoad) {
        // The request carries four parameters: category id, keyword, page and sort order.
        Map<String, Object> params = new HashMap<>(4);
        params.put("c_id", titleId);
        params.put("keywords", keyword);
        params.put("page", page);
        params.put("order", orderType);

        Consumer<String> callback = response -> {
            // This drops stale pages. For example, load-more asks for page 3, and then a search
            // resets currentPage to 1. When page 3 arrives, 3 > 1, so it is ignored and the new
            // result list is not polluted.
            if (page > currentPage) { // a page asked for before a new search, sort or refresh
                return;
            }
            ClassificationBean classificationBean = EventReporter.parseJson(response, ClassificationBean.class);

            // A null or empty page appends nothing, leaves lastPage as it was and shows the
            // no-results toast.
            if (classificationBean.getData().getData() != null && classificationBean.getData().getData().size() != 0) {

                // lastPage is the server's last page number and bounds the load-more handler.
                lastPage = classificationBean.getData().getLast_page();
                items.addAll(classificationBean.getData().getData());
                itemAdapter.notifyItemInserted(classificationBean.getData().getData().size());
                itemAdapter.notifyDataSetChanged();

                // Only searches, sort changes and the first load pass true, so later pages keep
                // the user's scroll position.
                if (isFirstLoad) {
                    // 滚动到第一位
                    itemRecycler.scrollToPosition(0);
                }
            } else {
                // 提示搜索关键词不存在
                showToast(ClassificationActivity.this, getString(R.string.classification_no_keyword_tips));
            }
        };

        Consumer<Throwable> error = throwable -> {
            // The page is rolled back only if it is still the current one. For example, if page 4
            // fails, currentPage returns to 3 and the next pull-up asks for 4 again. If page 1
            // fails, currentPage becomes 0 and the next pull-up asks for page 1.
            if (page == currentPage) { // the failed page is asked for again next time
                currentPage--;
            }
            showToast(ClassificationActivity.this, getString(R.string.server_error));
        };

        // 发送请求
        HttpRequest request = RequestFactory.create("https://api.example/api/v4/store/cate_detail");
        request.param.addAll(params);
        request.asString().to(EventReporter.bindLifecycle(this)).subscribe(callback, error);
    }

    /**
     * 根据关键词检索
     */
    public final void searchKeyword(String keyword) {
        // currentPage is reset even when the keyword is empty, in which case nothing else happens.
        currentPage = 1;

        // An empty keyword leaves the previous keyword and its results in place.
        if (!keyword.isEmpty()) {
            this.keyword = keyword;
            // The searched word moves into the hint and the field is cleared, so the hint shows
            // what the list is filtered by.
            searchInput.setHint(keyword);
            searchInput.setText("");

            // 隐藏软件盘
            EventReporter.hideKeyboard(ClassificationActivity.this);

            // The old results are cleared first, so the first page of the new search fills an
            // empty list.
            if (items.size() > 0) {
                items.clear();
                itemAdapter.notifyDataSetChanged();
            }

            // 请求项目内容
            boolean isFirstLoad = true;
            loadItems(titleId, keyword, currentPage, orderType, isFirstLoad);

            // 统计搜索的关键词
            EventReporter.onEvent(ClassificationActivity.this, "分类搜索", keyword);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Without a logged-in user, this opens LoginActivity. Otherwise it builds a bottom-style
     * template dialog from the given image and template data, keeps it in templateDialog and shows
     * it.
     */
    public static void start(ClassificationActivity context, String imgUrl, int imgHeight, int imgWidth, int templateId, String title, String templateName) {
        if (PicApplication.instance.userInfo == null) {
            context.startActivityWithBundle(LoginActivity.class, null);
        } else {
            context.templateDialog = new StarTemplateDialog(context, context, R.style.BottomDialog, imgUrl, imgHeight, imgWidth, templateId, title, templateName);
            context.templateDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // All three buttons are ignored while the grid is scrolling.
        if (itemRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        switch (v.getId()) {
            // 关键词搜索
            case R.id.search_button:
                // 关键词检索
                searchKeyword(searchInput.getText().toString().trim());
                break;

            // 排序选项一
            case R.id.sort_tab_first:
                sortTabFirst.setTextColor(ContextCompat.getColor(ClassificationActivity.this, R.color.theme_color));
                sortTabSecond.setTextColor(ContextCompat.getColor(ClassificationActivity.this, R.color.gray));
                // 2 is also the field's initial value, so the first tab matches the order used by
                // the first load.
                orderType = 2;

                if (items != null && items.size() > 0) {
                    items.clear();
                    itemAdapter.notifyDataSetChanged();
                }

                // 重新请求排序结果数据
                boolean isFirstLoad = true;
                // currentPage is reset to 1 inside the argument, and that same value is passed as
                // the page.
                loadItems(titleId, keyword, currentPage = 1, orderType, isFirstLoad);
                break;

            // 排序选项二
            case R.id.sort_tab_second:
                sortTabFirst.setTextColor(ContextCompat.getColor(ClassificationActivity.this, R.color.gray));
                sortTabSecond.setTextColor(ContextCompat.getColor(ClassificationActivity.this, R.color.theme_color));
                orderType = 1;

                if (items != null && items.size() > 0) {
                    items.clear();
                    itemAdapter.notifyDataSetChanged();
                }

                // 重新请求排序结果数据
                isFirstLoad = true;
                // isFirstLoad is the variable declared in the case above. Switch cases share one
                // scope, so here it is only assigned.
                loadItems(titleId, keyword, currentPage = 1, orderType, isFirstLoad);
                break;
        }
    }

    @Override
    public void onPause() {
        // The keyboard is hidden whenever the screen loses the foreground.
        super.onPause();

        // 隐藏软件盘
        EventReporter.hideKeyboard(ClassificationActivity.this);
    }
}
