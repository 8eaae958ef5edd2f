/*
 * Shows a two-pane category browser: a vertical list of top-level categories on the left and a
 * three-column grid of their subcategories on the right, both filled from one network request.
 * initData finds the views, binds both RecyclerViews to the shared lists bigSorts and sortItems,
 * and attaches click, span-size and scroll listener objects that are each given this fragment; it
 * then calls loadCategories. On success the JSON is turned into SortBean groups and then into one
 * flat SortItem list in which each group's header row is followed by its children. On failure a
 * looping animation, an error text and a retry button are shown, and onClick handles retry and
 * search.
 */
package com.ly.txb.ui.fragment.appClassification.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.coorchice.library.SuperTextView;
import com.ly.txb.R;
import com.ly.txb.ui.BaseFragment;
import com.ly.txb.ui.activity.classification.ClassificationActivity;
import com.ly.txb.ui.activity.find.FindActivity;
import com.ly.txb.ui.fragment.appClassification.old.adapter.LeftAdapter;
import com.ly.txb.ui.fragment.appClassification.old.adapter.RightAdapter;
import com.ly.txb.ui.fragment.appClassification.old.bean.FenLeiBean;
import com.ly.txb.ui.fragment.appClassification.old.bean.SortBean;
import com.ly.txb.ui.fragment.appClassification.old.bean.SortItem;
import app.ui.click.fragment.classification.old.ClassItemClickListener;
import app.ui.click.fragment.classification.old.ClassScrollListener;
import app.ui.click.fragment.classification.old.GridSpanSizeLookup;
import app.ui.click.fragment.classification.old.SortClickListener;
import app.util.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.client.request.RequestFactory;

public class SocialContactFragment extends BaseFragment implements View.OnClickListener {

    public Bundle bundle;
    public Intent intent;
    public RecyclerView leftRecycler;
    public RecyclerView rightRecycler;
    public LeftAdapter leftAdapter;
    public RightAdapter rightAdapter;

    /**
     * Left-list data, the same list object as leftAdapter.items, so clearing and refilling it in
     * loadCategories changes what the left list shows.
     */
    public final List<SortBean> bigSorts = new ArrayList<>();
    /**
     * Flat right-grid rows: each group's header item followed by its subcategory items, in server
     * order.
     */
    public final List<SortItem> sortItems = new ArrayList<>();
    /**
     * Maps a header's position (its group index) to that header's row in sortItems; for example
     * groups with 2 and 1 children put their headers at rows 0 and 3.
     */
    public final Map<Integer, Integer> positionIndex = new HashMap<>();

    public SuperTextView searchButton; // 搜索按钮

    // 加载视图
    public LottieAnimationView loadingView;
    public TextView errorText;
    public SuperTextView retryButton;

    @Override
    public void initData() {
        bundle = new Bundle();

        searchButton = findView(R.id.button_search);

        loadingView = findView(R.id.social_loading);
        errorText = findView(R.id.social_error);
        retryButton = findView(R.id.button_retry);

        leftRecycler = findView(R.id.left_category);
        rightRecycler = findView(R.id.right_category);

        leftRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        leftAdapter = new LeftAdapter();
        // Both adapters hold the shared lists by reference, so no copy has to be handed over after
        // loading.
        leftAdapter.items = bigSorts;
        leftRecycler.setAdapter(leftAdapter);
        leftAdapter.itemClickListener = new SortClickListener(this);

        // Three columns; how many columns each row spans is decided by GridSpanSizeLookup, which
        // receives this fragment.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
        rightRecycler.setLayoutManager(layoutManager);
        rightAdapter = new RightAdapter();
        rightAdapter.items = sortItems;
        rightRecycler.setAdapter(rightAdapter);
        rightAdapter.itemClickListener = new ClassItemClickListener(this);

        rightRecycler.addOnScrollListener(new ClassScrollListener(this));

        // Called only after both adapters are attached, because the success callback notifies
        // them.
        loadCategories(); // 加载
    }

    @Override
    public void initViews() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classification;
    }

    @Override
    public void initListeners() {
        // These fields are assigned in initData; if initListeners ran first they would still be
        // null and this line would throw a NullPointerException.
        retryButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

    }

    /**
     * Fetches the whole category tree as a string and handles it in the two callbacks below; it
     * runs from initData and again on every retry click.
     */
    public final void loadCategories() {
        RequestFactory.create("https://api.example" + "/api/v4/store/cate_all")
                .asString()
                .to(EventReporter.bindLifecycle(this))
                .subscribe(response -> {
                    // A visible error text means an earlier attempt failed, so the animation is
                    // stopped and the error views are hidden before the new data is shown.
                    if (errorText.getVisibility() == View.VISIBLE) {
                        loadingView.cancelAnimation();
                        errorText.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                    }
                    FenLeiBean fenLeiBean = EventReporter.parseJson(response, FenLeiBean.class);
                    bigSorts.clear(); // a view made again, or a retry, loads the categories anew
                    sortItems.clear();
                    positionIndex.clear();
                    for (int i = 0; i < fenLeiBean.getData().size(); i++) {
                        SortBean bigSort = new SortBean(); // 大分类
                        // bigSortId is the loop index, not a server id; the server id goes into
                        // p_id.
                        bigSort.bigSortId = i;
                        bigSort.bigSortName = fenLeiBean.getData().get(i).getCategory_name();
                        bigSort.p_id = fenLeiBean.getData().get(i).getId();
                        bigSort.names = fenLeiBean.getData().get(i).getCategory_name();
                        List<SortBean.ListBean> smallSorts = new ArrayList<>();
                        for (int j = 0; j < fenLeiBean.getData().get(i).getCen_category().size(); j++) {
                            SortBean.ListBean smallSort = new SortBean.ListBean();
                            // smallSortId is the index within its group; the server id is kept in
                            // c_id.
                            smallSort.smallSortId = j;
                            smallSort.smallSortName = fenLeiBean.getData().get(i).getCen_category().get(j).getCategory_name();
                            smallSort.c_id = fenLeiBean.getData().get(i).getCen_category().get(j).getId();
                            smallSort.thumb = fenLeiBean.getData().get(i).getCen_category().get(j).getApp_thumb();
                            smallSort.thumbBg = fenLeiBean.getData().get(i).getCen_category().get(j).getBg_thumb();
                            smallSorts.add(smallSort);
                        }
                        bigSort.list = smallSorts; // 把一个大分类下的小分类全部放到bigsort的list中
                        bigSorts.add(bigSort);
                    }

                    // Second pass: flattens the groups into sortItems, emitting a header row and
                    // then one row per child.
                    for (int i = 0; i < bigSorts.size(); i++) {
                        SortItem bigSortItem = new SortItem();
                        // Type 0 marks a header row; RightAdapter picks the header layout for it,
                        // while children get type 1 and the subcategory layout.
                        bigSortItem.viewType = 0;
                        bigSortItem.id = bigSorts.get(i).bigSortId;
                        bigSortItem.name = bigSorts.get(i).bigSortName;
                        bigSortItem.p_id = bigSorts.get(i).p_id;
                        bigSortItem.names = bigSorts.get(i).bigSortName;
                        // Only headers set position here, to their group index; positionIndex is
                        // built from it.
                        bigSortItem.position = i;

                        sortItems.add(bigSortItem);
                        for (int j = 0; j < bigSorts.get(i).list.size(); j++) {
                            SortItem smallSortItem = new SortItem();
                            smallSortItem.viewType = 1;
                            smallSortItem.id = bigSorts.get(i).list.get(j).smallSortId;
                            smallSortItem.name = bigSorts.get(i).list.get(j).smallSortName;
                            smallSortItem.c_id = bigSorts.get(i).list.get(j).c_id;
                            smallSortItem.thumb = bigSorts.get(i).list.get(j).thumb;
                            smallSortItem.thumbBg = bigSorts.get(i).list.get(j).thumbBg;
                            // Each child carries its parent group's name in names.
                            smallSortItem.names = bigSorts.get(i).bigSortName;
                            sortItems.add(smallSortItem);
                        }
                    }

                    // Records the row of each item whose position is not -1, keyed by that
                    // position.
                    for (int i = 0; i < sortItems.size(); i++) {
                        if (sortItems.get(i).position != -1) {
                            positionIndex.put(sortItems.get(i).position, i);
                        }
                    }

                    leftAdapter.items = bigSorts;
                    leftAdapter.notifyItemInserted(fenLeiBean.getData().size());
                    rightAdapter.notifyItemInserted(sortItems.size());
                    // These full refreshes redraw both lists with the rebuilt data.
                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // Only the first failure in a row changes the UI; while the error views are
                    // visible, further failures leave them unchanged.
                    if (errorText.getVisibility() != View.VISIBLE) {
                        loadingView.setVisibility(View.VISIBLE);
                        // The animation is loaded from the asset loading.json and loops until a
                        // later success cancels it.
                        loadingView.setAnimation("loading.json");
                        loadingView.setRepeatCount(LottieDrawable.INFINITE);
                        loadingView.playAnimation();
                        errorText.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The click is ignored entirely whenever LayoutUtils.isClickAllowed returns false.
        if (!common.view.layout.util.LayoutUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            // Retry reloads in place and returns, so no activity is started.
            case R.id.button_retry:
                loadCategories();
                return;
            case R.id.button_search:
                intent = new Intent(getActivity(), FindActivity.class);
                break;
            case R.id.category:
                intent = new Intent(getActivity(), ClassificationActivity.class);
                break;
            default:
                return;
        }
        // Reached only for the search and category buttons, which each set intent above.
        startActivity(intent);
    }
}
