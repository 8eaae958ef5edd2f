/*
 * Collects user feedback: one of three types, a description of at least 10 characters, and an
 * optional contact of a kind picked from a bottom list (QQ, WeChat or phone). On submit, the
 * contact text is copied into the field for the chosen kind. The form is then posted with the user
 * id and VIP flag from PicApplication.instance.userInfo, which must be set. On success, the inputs
 * are locked and the form slides away, with FeedbackAnimationListener taking over when the
 * animation ends. On failure, the loading dialog is dismissed and a toast is shown. The click
 * handlers and the text watcher share feedbackType, contactType and lengthState.
 */
package com.ly.txb.ui.activity.feedback;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.coorchice.library.SuperTextView;
import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.dialog.DialogCommonDataBean;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.ui.BaseActivity;

import app.ui.dialog.list.BottomListDialog;
import app.ui.feedback.FeedbackAnimationListener;
import app.util.EventReporter;
import app.view.dialog.loading.LoadingDialog;
import common.input.KeyboardUtils;

import http.client.request.HttpRequest;
import http.client.request.RequestFactory;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 问题反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fades last 500 ms: one from transparent to opaque, the other the reverse. They are
     * created in initListener.
     */
    public AlphaAnimation fadeInAnim, fadeOutAnim;

    /**
     * 平移动画
     */
    public TranslateAnimation slideAnim;

    /**
     * 反馈类型选项
     */
    public SuperTextView typeTabFirst, typeTabSecond, typeTabThird;

    /**
     * One dialog instance is reused. Its items and listener are refilled each time the contact
     * field opens it.
     */
    public BottomListDialog optionDialog;

    /**
     * 滚动显示
     */
    public ScrollView scrollView;

    public LinearLayout thanksLayout;

    /**
     * 问题描述
     */
    public EditText contentInput;

    /**
     * 联系方式
     */
    public EditText contactInput;

    /**
     * 返回键
     */
    public TextView backButton;

    /**
     * 提交按钮
     */
    public TextView submitButton;

    /**
     * 反馈分类
     */
    public String feedbackType;

    /**
     * 联系方式 QQ号
     */
    public String qqNumber = "";

    /**
     * 联系方式 微信号
     */
    public String wechatId = "";

    /**
     * 联系方式 手机号
     */
    public String phoneNumber = "";

    /**
     * 联系方式选项 0未选择 1qq 2微信 3手机
     */
    public int contactType = 0;

    /**
     * 问题描述输入字符长度状态
     */
    public int lengthState = 0;

    /**
     * 点击空白处隐藏软件盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard when a finger-down lands outside the focused EditText, using the same
        // strict-edge test as the category screen; the event is always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean shouldHide = false;
            if (v instanceof EditText) {
                int[] location = {0, 0};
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
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setupTitleText(TextView titleText) {
        titleText.setText(R.string.title_feedback);
    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_feedback;
    }

    @Override
    public void initListener() {
        // The default type is feedback_type_one, which onClick maps to the second tab.
        feedbackType = getString(R.string.feedback_type_one);

        scrollView = findViewById(R.id.scrollView);
        thanksLayout = findViewById(R.id.rootLayout2);
        typeTabSecond = findViewById(R.id.type_tab_second);
        typeTabFirst = findViewById(R.id.type_tab_first);
        typeTabThird = findViewById(R.id.type_tab_third);

        submitButton = findViewById(R.id.submit_button);
        backButton = findViewById(R.id.back_button);
        contentInput = findViewById(R.id.content_input);
        contactInput = findViewById(R.id.contact_input);

        // 联系方式输入框
        contactInput.setOnClickListener(this);

        // 提交
        submitButton.setOnClickListener(this);

        // 返回
        backButton.setOnClickListener(this);

        // 问题分类
        typeTabSecond.setOnClickListener(this);
        typeTabFirst.setOnClickListener(this);
        typeTabThird.setOnClickListener(this);

        // 联系方式选择框
        optionDialog = new BottomListDialog(this, R.style.BottomDialog);

        //设置动画相应参数，
        slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        //设置重复模式
        slideAnim.setRepeatMode(Animation.REVERSE);
        //设置动画进行时间
        slideAnim.setDuration(500);

        //设置动画相应参数，
        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        //设置动画执行时间
        fadeInAnim.setDuration(500);

        //设置动画相应参数，
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        //设置动画执行时间
        fadeOutAnim.setDuration(500);

        // 文字内容输入
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The 10-character threshold matches the submit check. lengthState records which
                // side of it the text was on, so the background is swapped only when the length
                // crosses 10. For example, going from 9 to 10 characters switches to the primary
                // shape once, and the 11th character returns early.
                if (s.length() < 10) {
                    if (lengthState == 0) {
                        return;
                    }

                    lengthState = 0;
                    submitButton.setBackgroundResource(R.drawable.shape_button_shadow_accent);
                } else {
                    if (lengthState == 1) {
                        return;
                    }

                    lengthState = 1;
                    submitButton.setBackgroundResource(R.drawable.shape_button_shadow_primary);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void initData() {

    }

    /**
     * 网络请求
     */
    private void getFeedback(LoadingDialog loadingDialog, Long userId, String qq, String wx, String phone, int vipLevel, String type, String content) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("userid", userId);
        params.put("qq", qq);
        params.put("wx", wx);
        params.put("phone", phone);
        params.put("vip_level", vipLevel);
        params.put("type", type);
        params.put("context", content);

        Log.d("getFeedback--url--", "userid--" + userId + "--qq--" + qq + "--wx--" + wx + "--phone--" + phone + "--vip_level--" + vipLevel + "--type--" + type + "--context--" + content);

        Consumer<String> callback = response -> {
            //执行动画
            contentInput.setFocusableInTouchMode(false);
            contactInput.setFocusableInTouchMode(false);
            contactInput.setFocusable(false);

            // slideAnim moves the scroll view left by its own width over 500 ms. The listener is
            // attached right after the animation starts.
            scrollView.startAnimation(slideAnim);
            slideAnim.setAnimationListener(new FeedbackAnimationListener(FeedbackActivity.this));
            loadingDialog.dialog.dismiss();
        };

        // The loading dialog is dismissed on both success and failure.
        Consumer<Throwable> error = throwable -> {
            loadingDialog.dialog.dismiss();
            showToast(FeedbackActivity.this, getString(R.string.server_error));
        };

        // 发送请求
        HttpRequest request = RequestFactory.postForm("https://feedback.example/Views/api.ashx/add");
        request.param.addAll(params);
        request.asString().to(EventReporter.bindLifecycle(this)).subscribe(callback, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_tab_first:
                // Each tab sets its own type string: first to type_zero, second to type_one, third
                // to type_two. Tapping the tab that is already selected returns without
                // repainting.
                if (feedbackType.equals(getString(R.string.feedback_type_zero))) {
                    return;
                }
                feedbackType = getString(R.string.feedback_type_zero);
                selectTypeTab(typeTabFirst);
                break;
            case R.id.type_tab_second:
                if (feedbackType.equals(getString(R.string.feedback_type_one))) {
                    return;
                }
                feedbackType = getString(R.string.feedback_type_one);
                selectTypeTab(typeTabSecond);
                break;
            case R.id.type_tab_third:
                if (feedbackType.equals(getString(R.string.feedback_type_two))) {
                    return;
                }
                feedbackType = getString(R.string.feedback_type_two);
                selectTypeTab(typeTabThird);
                break;

            // 联系方式弹框
            case R.id.contact_input:
                // The picker opens only while no contact kind has been chosen. Nothing here sets
                // contactType back to 0, so later taps just edit the field.
                if (contactType != 0) {
                    return;
                }

                // 判断软件盘是否显示
                int height = getWindow().getDecorView().getHeight();
                Rect visibleFrame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int heightPixels = metrics.heightPixels;
                getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                int realHeightPixels = metrics.heightPixels;

                // 导航栏高度
                int navigationBarHeight = realHeightPixels > heightPixels ? realHeightPixels - heightPixels : 0;
                if (height * 2 / 3 > visibleFrame.bottom + navigationBarHeight) {
                    EventReporter.hideKeyboard(FeedbackActivity.this);
                }

                ArrayList<DialogCommonDataBean> options = new ArrayList<>();
                options.add(new DialogCommonDataBean("联系QQ", 1));
                options.add(new DialogCommonDataBean("联系微信", 2));
                options.add(new DialogCommonDataBean("联系手机号", 3));

                // Picking an option records its kind from 1 to 3 and brings the keyboard back on
                // the contact field. Any other id is ignored.
                BottomListDialog.OnItemSelectListener listener = item -> {
                    switch (item.getId()) {
                        case 1:
                            contactType = 1;
                            break;

                        case 2:
                            contactType = 2;
                            break;

                        case 3:
                            contactType = 3;
                            break;

                        default:
                            return;
                    }
                    EventReporter.showKeyboard(FeedbackActivity.this, contactInput);
                };

                // The list is cleared before adding, so reopening the dialog does not duplicate
                // the three options.
                optionDialog.items.clear();
                optionDialog.listener = listener;
                optionDialog.items.addAll(options);
                optionDialog.adapter.notifyDataSetChanged();
                optionDialog.show();
                break;

            // 返回
            case R.id.back_button:
                // Before closing, posts a MainEventBean carrying the home-tab string.
                EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_tab_home"));
                finish();
                break;

            // 提交
            case R.id.submit_button:
                // This uses the same 10-character minimum as the text watcher. Shorter text only
                // shows a toast.
                if (contentInput.getText().length() < 10) {
                    showToast(FeedbackActivity.this, "请填写10字及以上的说明");
                    return;
                }

                // 加载对话框
                LoadingDialog loadingDialog = new LoadingDialog(FeedbackActivity.this);

                // The dialog uses a transparent theme and an in-progress message. It is dismissed
                // in both callbacks of getFeedback.
                loadingDialog.setThemeResource(R.style.DialogTransparent);
                loadingDialog.setMessage("提交中...");

                // 获取联系方式
                switch (contactType) {
                    case 1:
                        qqNumber = contactInput.getText().toString();
                        break;
                    case 2:
                        wechatId = contactInput.getText().toString();
                        break;
                    case 3:
                        phoneNumber = contactInput.getText().toString();
                        break;
                }

                // 发送网络请求
                getFeedback(loadingDialog, (long) PicApplication.instance.userInfo.getId(), qqNumber, wechatId, phoneNumber, PicApplication.instance.userInfo.getIs_vip(), feedbackType, contentInput.getText().toString());
                break;
        }
    }

    /**
     * 选择反馈问题类型
     *
     * @param typeTab 当前选择的反馈问题类型
     */
    public final void selectTypeTab(SuperTextView typeTab) {
        // First, all three tabs are reset to grey text and the disabled fill. Then the chosen tab
        // gets white text on the red fill.
        typeTabSecond.setTextColor(ContextCompat.getColor(FeedbackActivity.this, R.color.hint_gray));
        typeTabFirst.setTextColor(ContextCompat.getColor(FeedbackActivity.this, R.color.hint_gray));
        typeTabThird.setTextColor(ContextCompat.getColor(FeedbackActivity.this, R.color.hint_gray));

        typeTabSecond.solid = ContextCompat.getColor(FeedbackActivity.this, R.color.button_disable);
        // solid is set as a plain field, so postInvalidate is needed to redraw each tab with the
        // new fill.
        typeTabSecond.postInvalidate();

        typeTabFirst.solid = ContextCompat.getColor(FeedbackActivity.this, R.color.button_disable);
        typeTabFirst.postInvalidate();

        typeTabThird.solid = ContextCompat.getColor(FeedbackActivity.this, R.color.button_disable);
        typeTabThird.postInvalidate();

        typeTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        typeTab.solid = ContextCompat.getColor(this, R.color.tag_red_solid);
        typeTab.postInvalidate();
    }

    @Override
    public void onPause() {
        // The keyboard is hidden whenever the screen loses the foreground.
        super.onPause();

        // 隐藏软件盘
        EventReporter.hideKeyboard(FeedbackActivity.this);
    }
}
