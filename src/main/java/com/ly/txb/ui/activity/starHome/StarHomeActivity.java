/*
 * Lists the locally starred templates in a two-column staggered grid and opens a template dialog
 * for one of them. The adapter is built over the application's starList in initListener, which
 * also registers for EventBus. The adapter is redrawn when the update message arrives on the main
 * thread, and the registration is dropped in onDestroy. initListener uses the recyclerView found
 * in initView, so initView must run first.
 */
package com.ly.txb.ui.activity.starHome;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.event.StarHomeEventBean;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.dialog.StarTemplateDialog;
import app.ui.starhome.StarHomeAdapter;

/**
 * 我的收藏：本地收藏的模板，点开即模板弹窗
 */
public class StarHomeActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    /**
     * Holds only the most recently shown dialog; each showStarDialog call replaces the reference.
     */
    public StarTemplateDialog dialog;

    /**
     * Builds a new dialog on every call and keeps it in the activity's dialog field before showing
     * it.
     */
    public static void showStarDialog(StarHomeActivity from, String imgUrl, int imgHeight, int imgWidth, int templateId,
                                      String title, String name) {
        from.dialog = new StarTemplateDialog(from, from, R.style.dialog, imgUrl, imgHeight, imgWidth, templateId, title, name);
        from.dialog.show();
    }

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_star_home;
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_star_home);
    }

    @Override
    public void initListener() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is given the application's starList, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new StarHomeAdapter(this, this, R.layout.item_more, PicApplication.instance.starList);
        recyclerView.setAdapter(adapter);
        // Registering here lets onStarHomeEvent receive events from now on; onDestroy pairs it
        // with unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {

    }

    /** 弹窗里取消收藏后刷新列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStarHomeEvent(StarHomeEventBean event) {
        // Only this message redraws the list; any other StarHomeEventBean message is ignored.
        if ("event_bus_str_app_star_home_update_adapter".equals(event.getMsg())) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupTitleText(TextView titleView) {
        titleView.setText(getString(R.string.my_favorite_star));
    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops events from reaching an activity that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
