/*
 * Runs the login screen: tapping the WeChat area checks that the agreement box is ticked and the
 * network is up, then sends a WeChat auth request with a random state through
 * PicApplication.wxApi. Login results arrive later as LoginEventBean posts on EventBus. loginEvent
 * sends either a WeChat code or QQ profile fields to the backend, reads the token from the reply,
 * passes it on in a MainEventBean and closes the screen. The activity registers with EventBus in
 * initListener and unregisters in onDestroy. Taps outside a focused text field also hide the soft
 * keyboard.
 */
package com.ly.txb.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.event.LoginEventBean;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.bean.noRxResponse.LoginOtherBean;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.ui.activity.setting.PrivacyNewActivity;
import com.ly.txb.ui.activity.setting.SettingNextActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.ly.txb.R;

import app.ui.login.links.LoginAgreementSpan;
import app.ui.login.links.LoginPrivacySpan;
import app.util.EventReporter;
import common.input.KeyboardUtils;

import http.client.request.HttpRequest;
import http.client.request.RequestFactory;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout wxLoginLayout;
    public CheckBox agreeCheckBox;
    public TextView userAgreementView;
    public TextView privacyView;

    /**
     * This runs before any child view sees the touch, so the keyboard hides even when the tap
     * lands on a button; the event is always passed to super afterwards, so normal handling still
     * happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取触摸动作，如果ACTION_DOWN，再判断用户触摸的区域是不是输入框
        //触摸点在输入框外则隐藏软键盘 否则不隐藏
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean isShouldHideInput = false;
            // Only a focused EditText is checked; with no focus, or focus on another kind of view,
            // the keyboard is left alone.
            if (v != null && v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                // Example: l = {40, 300}, width 600 and height 120 give a box of x 40..640 and y
                // 300..420; a touch at (100, 500) lies below it, so the keyboard hides. The
                // comparisons are strict, so a touch exactly on an edge counts as outside.
                int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
                isShouldHideInput = !(ev.getX() > left && ev
                        .getX() < right && ev.getY() > top && ev.getY() < bottom);
            }
            if (isShouldHideInput) {
                //有隐藏软键操作
                KeyboardUtils.hideSoftInput(v);
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_login;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initLayout() {


    }

    @Override

    public void initListener() {
        // EventBus throws if the same subscriber registers twice, so it registers only when not
        // already registered; this must happen before any login result is posted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The views are looked up here because initView is empty; onClick later reads
        // agreeCheckBox from these fields.
        wxLoginLayout = findViewById(R.id.wx_login_layout);
        agreeCheckBox = findViewById(R.id.agree_checkbox);
        userAgreementView = findViewById(R.id.user_agreement_textview);
        privacyView = findViewById(R.id.privacy_textview);

        wxLoginLayout.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);

        findViewById(R.id.iv_cancel_).setOnClickListener(this);

        Bundle bundle = new Bundle();
        SpannableStringBuilder linkText = new SpannableStringBuilder();
        String login1Text = getString(R.string.login_agreement_tips);
        linkText.append(login1Text);
        linkText.setSpan(new LoginAgreementSpan(this, bundle),  7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        linkText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.theme_color)), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkText.setSpan(new LoginPrivacySpan(this, bundle),  14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.theme_color)), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * MAIN thread mode lets the handlers show toasts and call finish. The event's type string
     * picks the provider, and the switch has no default, so any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEventBean eventBean) {
        switch (eventBean.getType()) {
            case "event_bus_str_app_login_login_finish_wx":
                // The WeChat authorization code is the only parameter sent to the WeChat login
                // endpoint.
                String code = eventBean.getCode();
                Map<String, Object> wxLoginMap = new HashMap<>(2);
                wxLoginMap.put("code", code);

                HttpRequest wxRequest = RequestFactory.create("https://api.backend.example" + "/api/v4/login/wxopenid");
                wxRequest.param.addAll(wxLoginMap);
                wxRequest.asString().to(EventReporter.bindLifecycle(this))
                        .subscribe(response -> {
                            LoginOtherBean wxOpenIdLoginBean = EventReporter.parseJson(response, LoginOtherBean.class);
                            // The token from the reply goes out in a MainEventBean with the
                            // success message, and only then does the screen close.
                            EventBus.getDefault().post(new MainEventBean(
                                    "event_bus_str_app_main_get_user_info",
                                    wxOpenIdLoginBean.getData().getToken(),
                                    getString(R.string.login_success)
                            ));
                            finish();
                        }, throwable -> {
                            // On any failure, only a toast is shown and the screen stays open, so
                            // the user can try again.
                            showToast(this, getString(R.string.request_failed));
                        });
                break;
            case "event_bus_str_app_login_login_finish_qq":
                String openid = eventBean.getOpenID();
                String nickname = eventBean.getNickname();
                String avater = eventBean.getFigureurl_2();
                // The keys are sent exactly as written, including "avater".
                Map<String, Object> params = new HashMap<>(4);
                params.put("openid", openid);
                params.put("nickname", nickname);
                params.put("avater", avater);

                HttpRequest qqRequest = RequestFactory.create("https://api.backend.example" + "/api/v4/login/android_qq");
                qqRequest.param.addAll(params);
                qqRequest.asString().to(EventReporter.bindLifecycle(this))
                        .subscribe(response -> {
                            LoginOtherBean otherBean = EventReporter.parseJson(response, LoginOtherBean.class);
                            // This has the same success path as the WeChat branch: post the token,
                            // then finish.
                            EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_get_user_info", otherBean.getData().getToken(), getString(R.string.login_success)));
                            finish();
                        }, throwable -> {
                            showToast(this, getString(R.string.request_failed));
                        });
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setupTitleText(TextView tvTitleContent) {
        tvTitleContent.setText(R.string.app_name);
    }

    @Override
    public void onClick(View v) {
        // Each click gets a fresh bundle, so only the title key for the chosen page is sent along.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.privacy_textview:
                bundle.putString("to_title_txt", getString(R.string.privacy_protection));
                startActivityWithBundle(PrivacyNewActivity.class, bundle);
                break;
            case R.id.user_agreement_textview:
                bundle.putString("to_title_txt", getString(R.string.agreement));
                startActivityWithBundle(SettingNextActivity.class, bundle);
                break;
            case R.id.wx_login_layout:
                // Consent is checked before network state; either failure shows a toast and sends
                // no request.
                if (!agreeCheckBox.isChecked()) {
                    showToast(this, "请阅读并勾选同意用户协议和隐私协议");
                    return;
                }
                if (!EventReporter.isNetworkAvailable(this)) {
                    showToast(getApplication(), getString(R.string.no_network));
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks WeChat for authorization to the user's profile,
                // not just a silent login.
                req.scope = "snsapi_userinfo";

                //生成 "pic" 加五位随机字符的 state，五位中至少含两个数字
                SecureRandom random = new SecureRandom();
                // The whole five-character string is redrawn until it holds at least two digits.
                // Only 10 of the 60 characters are digits, so a retry is common. req.state is
                // overwritten on each pass, so the accepted pass sets it.
                boolean tooFewDigits;
                do {
                    tooFewDigits = false;
                    String nonceStr = "";
                    String chars = "1234567890abcdefghijkmnpqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                    int digit_count = 0;
                    for (int i = 0; i < 5; ++i) {
                        int next = random.nextInt(chars.length());
                        char nextChar = chars.charAt(next);
                        if ('0' <= nextChar && nextChar <= '9')
                            ++digit_count;
                        nonceStr += chars.charAt(next);
                    }
                    // Example: "ab3cD" has one digit, so the loop retries; "a7Kx2" has two, so the
                    // state becomes "pica7Kx2".
                    if (digit_count < 2) tooFewDigits = true;
                    req.state = "pic" + nonceStr;
                } while (tooFewDigits);
                // The reply is not handled here; loginEvent handles the WeChat event type once it
                // is posted with a code.
                PicApplication.wxApi.sendReq(req);
                break;
            case R.id.iv_cancel_:
                finish();
                break;
        }

    }

    /**
     * navigateFrom and navigateTo do the same thing: both start the target through the given
     * LoginActivity.
     */
    public static void navigateFrom(LoginActivity from, Class to, Bundle params) {
        from.startActivityWithBundle(to, params);
    }

    public static void navigateTo(LoginActivity from, Class to, Bundle params) {
        from.startActivityWithBundle(to, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering login events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
