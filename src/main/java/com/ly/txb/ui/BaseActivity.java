/*
 * Base activity that runs a fixed setup sequence for every subclass. onCreate reads the bundle,
 * asks the subclass for a layout id and sets it as content. It then wires an optional shared title
 * bar before calling the subclass's listener and data hooks. Title bar views are looked up by
 * fixed ids and wired only when the root layout id is present. The title bar found here is later
 * handed to ImmersionBar for status bar styling. Helpers hide the keyboard on close, start
 * activities with a nested bundle, show toasts and dismiss a loading dialog, and resume and pause
 * are reported to the Umeng analytics agent.
 */
package com.ly.txb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.ly.txb.R;
import com.ly.txb.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import app.ui.click.ActionOneClickListener;
import app.ui.click.NullGuardClickListener;
import app.ui.click.ActionTwoClickListener;
import app.ui.click.GuardedClickListener;
import app.util.log.Logger;

import java.lang.reflect.Method;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 功能：app 基本 activity 类
 */
public abstract class BaseActivity extends SupportActivity
{
    /**
     * 系统Toast
     */
    public Toast toast;
    /**
     * 加载数据 进度条
     */
    public LoadingDialog loadingDialog = null;
    /**
     * 当前activity的类名
     */
    public final String tag = this.getClass().getSimpleName();

    /**
     * 整个Activity 布局的视图
     */
    public int layoutId = 0;
    public RelativeLayout titleBar;
    public TextView titleTextView;
    public RelativeLayout rootLayout;
    public ImmersionBar immersionBar;

    /**
     * 返回按钮的监听处理
     *
     * @param view Button 实例
     */
    public void closeActivity(View view)
    {
        // 收起键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor yet; then there is nothing to hide
        // the keyboard from, and the activity simply finishes.
        View currentFocus = this.getWindow().peekDecorView();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        finish();
    }

    /**
     * 关闭加载进度条
     */
    public void dismissLoading()
    {
        // Skips dismissal once the activity is finishing or destroyed. After a dismiss the field
        // is cleared, so a repeat call does nothing until a new dialog is assigned.
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (loadingDialog != null && loadingDialog.getDialog().isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * 开启一个新的activity
     *
     * @param clazz  activity
     * @param bundle 数据
     */
    public void startActivityWithBundle(Class<?> clazz, Bundle bundle)
    {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            // The extras sit under the single key "bundle", so the target must read
            // getBundleExtra("bundle") rather than top-level extras.
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    /**
     * 显示 Toast
     *
     * @param content 显示内容
     */
    public void showToast(Context context, String content)
    {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstancesState)
    {
        super.onCreate(savedInstancesState);
        // initBundle runs first so initLayout can pick a layout from the incoming data. layoutId
        // must be a real layout resource by the time setContentView runs, because the default 0 is
        // not one.
        initBundle();
        initLayout();
        setContentView(layoutId);
        initView();
        // Looked up after initView; titleBar is needed by initImmersionBar, which runs at the end
        // of onCreate.
        titleBar = findViewById(R.id.title_bar);
        rootLayout = findViewById(R.id.activity_root_layout);
        // Title bar widgets are wired only when the layout contains the shared root id, and each
        // view is null-checked, so layouts may omit any of them.
        if (rootLayout != null) {
            titleTextView = findViewById(R.id.title_textView);
            setupTitleText(titleTextView);
            ImageView leftImageView = findViewById(R.id.left_imageView);
            if (leftImageView != null) {
                leftImageView.setOnClickListener(new ActionOneClickListener(BaseActivity.this));
            }
            ImageView rightImageView = findViewById(R.id.right_imageView);
            if (rightImageView != null) {
                // The right image is forced visible whenever the layout contains it.
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setOnClickListener(new NullGuardClickListener(BaseActivity.this));
            }
            TextView rightOneTextView = findViewById(R.id.right_textView);
            // The subclass hook receives the view even when it is null, so overrides must check
            // it.
            setupRightText(rightOneTextView);
            if (rightOneTextView != null) {
                rightOneTextView.setOnClickListener(new ActionTwoClickListener(BaseActivity.this));
            }
            TextView rightTwoTextView = findViewById(R.id.right_two_textView);
            if (rightTwoTextView != null) {
                rightTwoTextView.setOnClickListener(new GuardedClickListener(BaseActivity.this));
            }
        }
        initListener();
        initData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // On API 26 and above this calls a non-public Activity method by reflection; any
                // failure is caught and ignored, so startup continues.
                Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
                method.setAccessible(true);
                method.invoke(BaseActivity.this);
            } catch (Throwable t) {
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A VM policy built with no options enables no detections and replaces whatever VM
            // policy was active.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        // Defaults: keyboard handling off, dark status bar font, no view to hide and no fallback
        // title view.
        initImmersionBar(false, true, null, null);
    }

    /**
     * desc: 设置头部标题
     */
    public void setupTitleText(TextView titleView)
    {

    }

    /**
     * desc: 设置右边文本
     */
    public void setupRightText(TextView rightTextView)
    {

    }

    /**
     * 初始化沉浸式状态栏
     */
    public void initImmersionBar(boolean keyboardEnable,
                                    boolean darkFont, View keyboardHideView, View view)
    {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(darkFont);
        // The title bar found in onCreate takes precedence; the view argument is used only when
        // the layout has no title bar.
        if (titleBar != null) {
            immersionBar.titleBar(titleBar);
        } else {
            immersionBar.titleBar(view);
        }
        immersionBar.keyboardEnable(keyboardEnable);

        // When keyboardEnable is true, keyboardHideView must be non-null, because the listener
        // hides it while the keyboard is shown and restores it when the keyboard is hidden.
        if (keyboardEnable) {
            immersionBar.setOnKeyboardListener(new OnKeyboardListener()
            {
                @Override
                public void onKeyboardChange(boolean isPopup, int keyboardHeight)
                {
                    if (isPopup) {//键盘显示
                        keyboardHideView.setVisibility(View.GONE);
                    } else {//键盘隐藏
                        keyboardHideView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        immersionBar.init();
    }

    public void onTitleBarReady(View titleBar)
    {

    }

    //初始化布局
    public abstract void initLayout();

    //初始化视图
    public abstract void initView();

    //初始化数据
    public abstract void initData();

    //初始化监听事件
    public abstract void initListener();

    //初始化数据
    public abstract void initBundle();

    //返回键按钮
    public abstract void onBackKeyPressed();

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The subclass hook runs first, and the event still goes to the superclass
                // afterwards, so the default back handling is not suppressed here.
                onBackKeyPressed();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.log(tag, "onResume()");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        // Cancels any toast held in this field before pausing, so it does not linger over the next
        // screen.
        if (toast != null) {
            toast.cancel();
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
