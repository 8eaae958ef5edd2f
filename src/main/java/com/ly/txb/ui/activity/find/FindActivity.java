/*
 * Drives a search screen. It first shows recommended keywords, fetched once from the server, and
 * past searches stored on the device. After the first search it swaps that panel for a two-column
 * result grid. A search, a sort tap, pull-to-refresh and load-more all end in loadSearchData,
 * which appends one server page to searchResults. The shared fields page, maxPage, keyword and
 * sortOrder hold the paging state that these paths reset and read, and each search is also saved
 * as a history row through PicDao.
 */
package com.ly.txb.ui.activity.find;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.FindHistoryBean;
import com.ly.txb.bean.noRxResponse.FindRecommendBean;
import com.ly.txb.bean.noRxResponse.FindSearchBean;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.dao.PicDao;
import app.ui.dialog.StarTemplateDialog;
import app.ui.find.FindHistoryAdapter;
import app.ui.find.FindKeywordClickListener;
import app.ui.find.FindNoScrollLayoutManager;
import app.ui.find.FindRecommendAdapter;
import app.ui.find.FindScrollLayoutManager;
import app.ui.find.FindSearchAdapter;
import app.util.EventReporter;
import app.util.ShowKeyboardRunnable;

import common.input.KeyboardUtils;
import common.log.LogHelper;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.client.request.HttpRequest;
import http.client.request.RequestFactory;

/**
 * Of the BaseActivity hooks, only initListener, initBundle and setupTitleText do work here. The
 * activity itself handles clicks on the two sort labels and the clear button.
 */
public class FindActivity extends BaseActivity implements View.OnClickListener {

    public EditText searchEdit;//搜索框
    public ImageView clearButton;//清空按钮
    public RecyclerView recommendList, historyList, resultList;
    public List<FindRecommendBean.DataBean> recommendItems = new ArrayList<>(); // 推荐搜索数据
    public List<FindSearchBean.DataBeanX.DataBean> searchResults = new ArrayList<>(); // 搜索结果数据
    public List<FindHistoryBean> historyItems = new ArrayList<>(); //本地搜索历史数据
    public RelativeLayout recommendLayout, resultLayout;//推荐搜索布局、搜索结果布局
    public TextView sortTextOne, sortTextTwo;
    /**
     * Starts at 0 until a sort label is tapped: sort_one sets 2 and sort_two sets 1. The value is
     * sent as the order parameter.
     */
    public int sortOrder = 0; //排序
    /**
     * The 1-based page last requested. Every search, sort and refresh resets it to 1, load-more
     * raises it, and loadSearchData compares responses against it.
     */
    public int page = 1; //页码
    /**
     * Kept as a double because it takes the Math.ceil of total over limit. It stays 1 until a
     * non-empty result page arrives.
     */
    public double maxPage = 1; //递加后的列表总页数
    /**
     * Set only by search. Sort, refresh and load-more reuse it for their requests.
     */
    public String keyword; //搜索关键词
    /**
     * Flips once, on the first non-empty search, so the panel swap in search runs only one time.
     */
    public Boolean hasSearched = false;

    //下拉与上拉刷新
    public RefreshLayout refreshLayout;

    //本地搜索历史数据
    public FindHistoryBean currentHistory;

    //收藏对话框
    public StarTemplateDialog dialog;

    public CommonAdapter recommendAdapter;//推荐搜索列表适配器
    public CommonAdapter historyAdapter;//历史记录列表适配器
    public CommonAdapter resultAdapter;//搜索结果列表适配器

    @Override
    public void initListener() {
        // Views are looked up here, since initView is empty, so every view field is null until
        // initListener has run.
        refreshLayout = findViewById(R.id.refresh_layout);
        resultList = findViewById(R.id.result_recycler);
        recommendLayout = findViewById(R.id.recommend_layout);//推荐搜索
        resultLayout = findViewById(R.id.result_layout);
        recommendList = findViewById(R.id.keyword_recycler);//推荐搜索列表
        historyList = findViewById(R.id.search_history_recycler);//搜索记录列表
        searchEdit = findViewById(R.id.search_edit);
        clearButton = findViewById(R.id.clear_button);
        sortTextTwo = findViewById(R.id.sort_two);
        sortTextOne = findViewById(R.id.sort_one);

        //历史数据
        currentHistory = new FindHistoryBean();
        //搜索框弹出键盘
        View editView = searchEdit;
        // Focus is taken at once, and the keyboard request is posted 200 ms later on the view's
        // own queue through ShowKeyboardRunnable.
        if (editView != null && editView.getContext() != null) {
            InputMethodManager inputManager = (InputMethodManager) editView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            editView.requestFocus();
            editView.postDelayed(new ShowKeyboardRunnable(inputManager, editView), 200L);
        }

        ///////////////// 搜索框监听  ///////////////////////////////////////////////////////////////
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            //当actionId==XX_SEND 或者 event.getKeyCode == ENTER 时 都触发
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // A hardware Enter sends both a down and an up event. Acting only on ACTION_UP, or
                // on a null event from the IME Send action, runs the search once per press.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    // Searches are ignored while the result grid is still scrolling, because a
                    // search clears and refills that list.
                    if (resultList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        //执行搜索事件
                        String typed = searchEdit.getText().toString().trim();
                        EventReporter.onEvent(FindActivity.this, "1001", typed);
                        search(typed);
                    }
                }
                // Returning true marks Send and Enter as handled even when the search was skipped.
                return true;
            }
            return false;
        });
        ///////////////// 搜索框监听  ///////////////////////////////////////////////////////////////

        ///////////////// 推荐搜索列表  ///////////////////////////////////////////////////////////////
        FindNoScrollLayoutManager recommendLayoutManager = new FindNoScrollLayoutManager(this, this, 0, 1);
        recommendList.setLayoutManager(recommendLayoutManager);
        recommendAdapter = new FindRecommendAdapter(this, this, R.layout.item_find_keyword, recommendItems);
        // Taps on a recommended keyword go to FindKeywordClickListener, which is given this
        // activity.
        recommendAdapter.onItemClickListener = new FindKeywordClickListener(FindActivity.this);
        recommendList.setAdapter(recommendAdapter);
        //加载推荐数个关键词
        autodispose2.ObservableSubscribeProxy<String> request = RequestFactory.create("https://api.service.example" + "/api/v4/search/recommond")
                .asString()
                .to(EventReporter.bindLifecycle(FindActivity.this));

        // The recommendations are requested once per initListener call. On success they are
        // appended to the same list the adapter holds; on failure only a timeout toast appears and
        // the panel stays empty.
        request.subscribe(response -> {
                    FindRecommendBean findRecommendBean = EventReporter.parseJson(response, FindRecommendBean.class);
                    // A response without data adds nothing and shows no message.
                    if (findRecommendBean.getData() != null) {
                        recommendItems.addAll(findRecommendBean.getData());
                        recommendAdapter.notifyItemInserted(findRecommendBean.getData().size());
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
                , throwable -> {
                    showToast(FindActivity.this, getString(R.string.request_timeout));
                });

        ///////////////// 推荐搜索列表  ///////////////////////////////////////////////////////////////

        ///////////////// 本地历史搜索列表  ///////////////////////////////////////////////////////////
        try {
            // Loads every stored history row. Any DAO failure is logged, and the panel then starts
            // with an empty list.
            historyItems = PicDao.getSession().loadAll(FindHistoryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("PicDao", "查询本地所有数据失败：" + e.getMessage());
            historyItems = new ArrayList<>();
        }
        FindScrollLayoutManager historyLayoutManager = new FindScrollLayoutManager(this, this, 0, 1);
        historyList.setLayoutManager(historyLayoutManager);
        // The adapter gets this exact list, so historyItems.clear() in onClick empties what it
        // shows; reassigning historyItems after this line would no longer reach the adapter.
        historyAdapter = new FindHistoryAdapter(this, this, R.layout.item_find_keyword, historyItems);
        historyList.setAdapter(historyAdapter);
        ///////////////// 本地历史搜索列表  ///////////////////////////////////////////////////////////

        ///////////////// 下拉与上拉刷新  ///////////////////////////////////////////////////////////
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-to-refresh restarts at page 1 with the current keyword and sort. Setting page
            // first makes a higher page still in flight be dropped when it returns.
            page = 1;
            EventReporter.onRefreshStart(FindActivity.this.getApplicationContext());
            if (searchResults.size() > 0) {
                searchResults.clear();
                resultAdapter.notifyDataSetChanged();
            }
            loadSearchData(keyword, page, sortOrder, false);
            // The spinner closes right away; the results appear whenever the request completes.
            refreshlayout.finishRefresh();
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // page is raised before the check. With maxPage 3, a pull while on page 3 makes page 4
            // and ends with the no-more-data footer.
            page++;
            if (page > maxPage) {
                refreshlayout.finishLoadMoreWithNoMoreData();
            } else {
                // refresh false keeps the scroll position while the next page is appended.
                loadSearchData(keyword, page, sortOrder, false);
                refreshlayout.finishLoadMore();

            }
        });
        ///////////////// 下拉与上拉刷新  ///////////////////////////////////////////////////////////

        ///////////////// 搜索结果列表  ///////////////////////////////////////////////////////////////
        StaggeredGridLayoutManager resultLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        resultList.setLayoutManager(resultLayoutManager);
        resultAdapter = new FindSearchAdapter(this, this.getApplicationContext(), R.layout.item_find_result, searchResults);
        resultList.setAdapter(resultAdapter);
        ///////////////// 搜索结果列表  ///////////////////////////////////////////////////////////////

        //监听器
        sortTextTwo.setOnClickListener(this);
        sortTextOne.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        EventReporter.onEvent(this, "open_find", "进入搜索页面");
        // pagePath is replaced, not appended, so the path restarts at this screen.
        PicApplication.pagePath = new StringBuffer("搜索");
    }

    /**
     * With no logged-in user (userInfo null), this opens LoginActivity. Otherwise it builds a
     * StarTemplateDialog from the given image, size, template id and names, keeps it in dialog and
     * shows it.
     */
    public static void showDialog(FindActivity activity, String imgUrl, int imgHeight, int imgWidth, int templateId, String title, String templateName) {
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
        textView.setText(R.string.main_search);
    }

    @Override
    public void onBackKeyPressed() {
    }

    @Override
    public void initBundle() {
        // Only picks the layout resource; its views are bound later in initListener.
        layoutId = R.layout.activity_find;
    }

    @Override
    public void initLayout() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        EventReporter.hideKeyboard(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first press is checked, and every event is still passed to super so the touched
        // view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // 点击位置在输入框之外时收起键盘
            boolean isClearEditText = false;
            if (view != null && view instanceof EditText) {
                int[] location = {0, 0};
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = view.getHeight() + top;
                int right = view.getWidth() + left;
                // The bounds are strict, so a press exactly on an edge counts as outside. For a
                // box at left 40 with width 600, right is 640, and x = 640 hides the keyboard.
                if (!(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom)) {
                    isClearEditText = true;
                }
            }
            if (isClearEditText) {
                KeyboardUtils.hideSoftInput(view);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_button:
                // Clearing an empty history does nothing. Otherwise the shown list is emptied
                // first, and the adapter is redrawn whether or not the database delete succeeds.
                if (historyItems.size() > 0) {
                    historyItems.clear();
                    FindHistoryBean findHistoryBean = new FindHistoryBean();
                    try {
                        PicDao.getSession().deleteAll(findHistoryBean.getClass());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.error("PicDao", "删除本地所有数据失败：" + e.getMessage());
                    }
                    historyAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.sort_one:
                // Ignored mid-scroll. Otherwise the tapped label gets reviewColor and the other
                // contentColor, and results restart at page 1 with refresh true, so the grid
                // returns to the top.
                if (resultList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    sortTextTwo.setTextColor(ContextCompat.getColor(FindActivity.this, R.color.contentColor));
                    sortTextOne.setTextColor(ContextCompat.getColor(FindActivity.this, R.color.reviewColor));
                    sortOrder = 2;
                    if (searchResults.size() > 0) {
                        searchResults.clear();
                        resultAdapter.notifyDataSetChanged();
                    }
                    loadSearchData(keyword, page = 1, sortOrder, true);
                }
                break;
            // Mirrors sort_one, with order 1 and the two colours swapped.
            case R.id.sort_two:
                if (resultList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    sortTextTwo.setTextColor(ContextCompat.getColor(FindActivity.this, R.color.reviewColor));
                    sortTextOne.setTextColor(ContextCompat.getColor(FindActivity.this, R.color.contentColor));
                    sortOrder = 1;
                    if (searchResults.size() > 0) {
                        searchResults.clear();
                        resultAdapter.notifyDataSetChanged();
                    }
                    loadSearchData(keyword, page = 1, sortOrder, true);
                }
                break;
        }
    }

    /**
     * page is reset even for an empty keyword, which changes nothing else. For example, typing
     * three spaces trims to an empty string, and only page becomes 1.
     */
    public final void search(String keyword) {
        page = 1;
        if (!keyword.isEmpty()) {
            this.keyword = keyword;
            // The last search stays visible as the hint while the box is emptied for new input.
            searchEdit.setHint(keyword);
            searchEdit.setText("");
            EventReporter.hideKeyboard(this);
            currentHistory.setEVString(keyword);
            // A DAO failure is only logged; the search still goes ahead.
            try {
                PicDao.getSession().insertOrReplace(currentHistory);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error("PicDao", "插入或替换本地数据失败：" + e.getMessage());
            }
            currentHistory = new FindHistoryBean(); // the next search is a row of its own
            //隐藏推荐搜索布局并显示结果页布局
            if (!hasSearched) {
                // INVISIBLE hides the recommendation panel but keeps its space in the layout.
                recommendLayout.setVisibility(View.INVISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
                hasSearched = true;
            }
            if (searchResults.size() > 0) {
                searchResults.clear();
                resultAdapter.notifyDataSetChanged();
            }
            // refresh true scrolls the grid back to the top once the first page arrives.
            loadSearchData(keyword, page, sortOrder, true);
            EventReporter.onEvent(this, "所有搜索", keyword);
        }
    }

    /**
     * The request is built from the arguments, not the fields. Results are appended to
     * searchResults, so callers that want a fresh list clear it first, as search, sort and refresh
     * do.
     */
    public final void loadSearchData(String keyword, int page, int sortOrder, boolean refresh) {
        //其它参数
        Map<String, Object> otherParams = new HashMap<String, Object>(4);
        otherParams.put("keywords", keyword);
        otherParams.put("page", page);
        otherParams.put("order", sortOrder);
        HttpRequest request = RequestFactory.create("https://api.service.example" + "/api/v4/search/searchdata");
        request.param.addAll(otherParams);

        request.asString().to(EventReporter.bindLifecycle(FindActivity.this)).subscribe(response -> {
                    // For example, load-more asks for page 3, then a new search sets page to 1.
                    // When page 3's answer arrives, 3 > 1, so it is not added to the new results.
                    if (page > this.page) { // a page asked for before a new search, sort or refresh
                        return;
                    }
                    FindSearchBean findSearchBean = EventReporter.parseJson(response, FindSearchBean.class);
                    // A null or empty data list leaves maxPage and the grid unchanged and shows
                    // the end message.
                    if ((findSearchBean.getData().getData() != null) && findSearchBean.getData().getData().size() != 0) {
                        // A total below limit means one page; otherwise the page count is rounded
                        // up. A total of 45 with limit 20 gives ceil(2.25) = 3, and a total of 15
                        // with limit 20 gives 1.
                        maxPage = (findSearchBean.getData().getTotal() < findSearchBean.getData().getLimit()) ? 1 :
                                Math.ceil((double) findSearchBean.getData().getTotal() / (double) findSearchBean.getData().getLimit());
                        searchResults.addAll(findSearchBean.getData().getData());
                        resultAdapter.notifyItemInserted(findSearchBean.getData().getData().size());
                        resultAdapter.notifyDataSetChanged();
                        if (refresh) {
                            resultList.scrollToPosition(0);
                        }
                    } else {
                        showToast(FindActivity.this, getString(R.string.end));
                    }
                }
                , throwable -> {
                    // For example, page 2 fails while page is still 2, so page falls back to 1 and
                    // the next load-more asks for 2 again. A failure for an older page leaves the
                    // counter alone.
                    if (page == this.page) { // the failed page is asked for again next time
                        this.page--;
                    }
                    Log.e(tag, "getSearchData: " + throwable.getMessage());
                    showToast(FindActivity.this, getString(R.string.request_timeout));
                });
    }

}
