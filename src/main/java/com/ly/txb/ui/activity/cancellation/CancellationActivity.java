/*
 * Shows the account cancellation notice and a submit button. initBundle picks the layout,
 * setupTitleText sets the title, and initListener binds the two views. Pressing submit shows a
 * fixed confirmation toast and sends nothing.
 */
package com.ly.txb.ui.activity.cancellation;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.txb.R;
import com.ly.txb.ui.BaseActivity;

/**
 * 注销界面
 */
public class CancellationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 内容
     */
    public TextView contentText;

    /**
     * 确认提交
     */
    public TextView submitButton;

    @Override
    public void setupTitleText(TextView titleText) {
        titleText.setText(R.string.title_cancellation);
    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initBundle() {
        // The layout id is handed to the base class through this field; no view is looked up here.
        layoutId = R.layout.activity_cancellation;
    }

    @Override
    public void initListener() {
        contentText = findViewById(R.id.content);
        submitButton = findViewById(R.id.cancellation_submit_button);

        // ScrollingMovementMethod lets a long notice scroll inside the TextView itself.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setText(R.string.cancellation_content);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancellation_submit_button) {
            // One toast object is kept and reused, so repeated taps update the same toast rather
            // than queueing new ones.
            if (toast == null) {
                toast = Toast.makeText(CancellationActivity.this, "已经提交申请,将在15-30工作日内处理", Toast.LENGTH_SHORT);
            } else {
                toast.setText("已经提交申请,将在15-30工作日内处理");
            }
            toast.show();
        }
    }
}
