/*
 * Shows a scrollable text page: the title comes from the to_title_txt entry of the "bundle" extra,
 * and the body from contentRes, which subclasses override to swap the text.
 */
package com.ly.txb.ui.activity.setting;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.ly.txb.R;
import com.ly.txb.ui.BaseActivity;

/**
 * 用户协议（标题由 "to_title_txt" 传入）
 */
public class SettingNextActivity extends BaseActivity {

    public String title;
    public TextView contentText;

    //页面正文
    public int contentRes() {
        return R.string.user_agreement_content;
    }

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_setting_next;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle, title stays null and the title view is given null.
        if (bundle != null) {
            title = bundle.getString("to_title_txt");
        }
    }

    @Override
    public void setupTitleText(TextView titleText) {
        titleText.setText(title);
    }

    @Override
    public void initListener() {
        contentText = findViewById(R.id.content);
        // Lets the TextView scroll its own long text without a surrounding ScrollView.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // contentRes returns a string resource id, so setText(int) loads the text from resources.
        contentText.setText(contentRes());
    }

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
