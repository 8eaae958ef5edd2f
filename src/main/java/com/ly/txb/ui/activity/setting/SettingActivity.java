/*
 * Settings screen: three rows open the two text pages and account cancellation, and a logout row
 * is shown only while a user is logged in. Logout deletes the stored user, clears the in-memory
 * user, posts a logout event to the main screen and closes this screen. The layout is chosen in
 * initBundle, and the listeners and logout visibility are set in initListener.
 */
package com.ly.txb.ui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.ui.activity.cancellation.CancellationActivity;

import org.greenrobot.eventbus.EventBus;

import app.dao.PicDao;

/**
 * 设置：用户协议、隐私政策、注销账号、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public TextView logoutButton;

    @Override
    public void setupTitleText(TextView titleText) {
        titleText.setText(R.string.title_setting);
    }

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_setting;
    }

    @Override
    public void initListener() {
        findViewById(R.id.setting_user_agreement).setOnClickListener(this);
        findViewById(R.id.setting_privacy).setOnClickListener(this);
        findViewById(R.id.setting_cancellation).setOnClickListener(this);
        logoutButton = findViewById(R.id.setting_logout);
        logoutButton.setOnClickListener(this);
        // Visibility is decided once, here, and is not refreshed if the login state changes while
        // this screen stays open.
        logoutButton.setVisibility(PicApplication.instance.userInfo != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.setting_user_agreement:
                // Both text pages read their title from to_title_txt; this row opens the base page
                // and the privacy row opens its subclass.
                bundle.putString("to_title_txt", getString(R.string.user_privacy_policy));
                startActivityWithBundle(SettingNextActivity.class, bundle);
                break;
            case R.id.setting_privacy:
                bundle.putString("to_title_txt", getString(R.string.user_privacy_rights));
                startActivityWithBundle(PrivacyNewActivity.class, bundle);
                break;
            case R.id.setting_cancellation:
                // Cancellation needs no extras, so no bundle is passed.
                startActivityWithBundle(CancellationActivity.class, null);
                break;
            case R.id.setting_logout:
                //退出登录：删除本地用户，通知“我的”页复位
                PicDao.deleteLocalData(PicApplication.instance.userInfo);
                // Cleared before the event is posted, so subscribers that read userInfo find null.
                PicApplication.instance.userInfo = null;
                EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_login_out"));
                finish();
                break;
        }
    }

    /**
     * Nothing to do here; all setup happens in initBundle and initListener.
     */
    @Override
    public void initLayout() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackKeyPressed() {

    }
}
