/*
 * Shows the VIP purchase screen, lets the user choose one of three plans and a payment method, and
 * starts payment by loading a server H5 pay page in an embedded WebView. Tapping pay builds a new
 * order number, remembers it in fields and sets isPaying. When the activity resumes after that, it
 * asks the server for the order's status once. On success it reports the payment, posts a
 * user-info refresh on EventBus and closes. Otherwise it hands the order to OrderResultActivity,
 * which keeps polling. A static instance lets that screen close this one.
 */
package com.ly.txb.ui.activity.openVip;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.bean.event.OpenVipEventBean;
import com.ly.txb.bean.noRxResponse.H5PayQuery;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.widget.LollipopFixedWebView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ui.openvip.links.OpenVipAgreementSpan;
import app.ui.openvip.links.OpenVipPrivacySpan;
import app.ui.openvip.links.PayWebViewClient;
import app.util.EventReporter;
import app.view.dialog.loading.LoadingDialog;

import base.net.api.helper.LayoutUtils;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Payment screen whose plan and pay-method selection live in mutable fields that onClick and
 * onResume read.
 */
@SuppressLint("SetJavaScriptEnabled")
public class OpenVipActivity
        extends BaseActivity
        implements View.OnClickListener {
    public Button payButton;
    public TextView priceText;
    public LinearLayout weixinLayout;
    public LinearLayout alipayLayout;
    public LinearLayout plan1Layout;
    public LinearLayout plan2Layout;
    public LinearLayout plan3Layout;
    public LollipopFixedWebView payWebView;
    public ImageView weixinCheckImage;
    public ImageView alipayCheckImage;
    public TextView nicknameText;
    public TextView userIdText;
    public CircleImageView avatarImage;
    public TextView plan1PriceText;
    public TextView plan2PriceText;
    public TextView plan3PriceText;
    public TextView serviceTipText;
    /**
     * Defaults match plan 1 (vip id 16, amount 199), which initListener also selects, so the
     * fields and the highlighted plan agree from the start.
     */
    public int vipId = 16;
    public int payAmount = 199;
    public String payType = "weixin";
    public int payTypeNum = 1;
    /**
     * Order number of the latest pay attempt; it is overwritten on each tap of the pay button and
     * read back in onResume.
     */
    public String orderNo;
    /**
     * Set just before the pay page loads and cleared in onResume, so the status query runs once
     * per attempt.
     */
    public boolean isPaying;

    /**
     * Assigned in initBundle and read by OrderResultActivity to finish this screen after a payment
     * it confirms.
     */
    public static OpenVipActivity instance;

    public static OpenVipActivity getInstance() {
        return instance;
    }

    @Override
    public void initBundle() {
        // Records this activity as the shared instance; a later OpenVipActivity replaces it.
        instance = this;
        layoutId = R.layout.activity_open_vip;
    }

    @Override
    public void initListener() {
        // The check avoids registering twice if initListener runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        payButton = findViewById(R.id.vip_btn_pay);
        payButton.setOnClickListener(this);
        priceText = findViewById(R.id.tv_price);
        serviceTipText = findViewById(R.id.tv_servicetip);
        plan1Layout = findViewById(R.id.vip_ll_plan1);
        plan2Layout = findViewById(R.id.vip_ll_plan2);
        plan3Layout = findViewById(R.id.vip_ll_plan3);
        plan1PriceText = findViewById(R.id.tv_plan1);
        plan2PriceText = findViewById(R.id.tv_plan2);
        plan3PriceText = findViewById(R.id.tv_plan3);
        weixinLayout = findViewById(R.id.vip_ll_weixinpay);
        alipayLayout = findViewById(R.id.vip_ll_alipay);
        avatarImage = findViewById(R.id.vip_item_img_avatar);
        nicknameText = findViewById(R.id.vip_item_tv_nickname);
        userIdText = findViewById(R.id.vip_item_tv_id);
        plan1Layout.setOnClickListener(this);
        plan2Layout.setOnClickListener(this);
        plan3Layout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        ScrollView scrollView = findViewById(R.id.scrollView);
        findViewById(R.id.tv_copyTxb).setOnClickListener(this);
        weixinCheckImage = findViewById(R.id.vip_item_check_weixin);
        alipayCheckImage = findViewById(R.id.vip_item_check_alipay);
        ImageView backgroundImage = findViewById(R.id.iv_background);
        Glide.with(this).load(Integer.valueOf(R.drawable.bg_vip)).into(backgroundImage);
        // Fills the avatar, nickname and ID now; openVipEvent calls it again when a user-info
        // refresh event arrives.
        refreshUserInfo();
        Bundle bundle = new Bundle();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.isAgreePay));
        ClickableSpan onSpanClick = new OpenVipAgreementSpan(this, bundle);
        // Spans use fixed character offsets 5–11 and 12–18, so the isAgreePay string must be at
        // least 18 characters long and put the two link texts at those positions.
        spannableStringBuilder.setSpan(onSpanClick, 5, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color3375FC)), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan onAutoSpanClick = new OpenVipPrivacySpan(this, bundle);
        spannableStringBuilder.setSpan(onAutoSpanClick, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color3375FC)), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps a colored box from showing behind a link while it is
        // pressed.
        serviceTipText.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        // Without LinkMovementMethod the ClickableSpans would receive no taps.
        serviceTipText.setMovementMethod(LinkMovementMethod.getInstance());
        serviceTipText.setText(spannableStringBuilder);

        payWebView = findViewById(R.id.webview);
        WebSettings webSetting = payWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setAllowFileAccess(true);
        // Blocks HTTP content inside an HTTPS pay page.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // PayWebViewClient receives this activity and handles the pay page's navigation.
        payWebView.setWebViewClient(new PayWebViewClient(this));
        // Highlights plan 1 and sets vipId, payAmount and the price label to match it.
        selectPlan(plan1Layout, plan1PriceText);
    }

    public final void refreshUserInfo() {
        if (PicApplication.instance.userInfo != null) {
            Glide.with(this).load(PicApplication.instance.userInfo.getAvater()).placeholder(R.drawable.shape_live_avatar_default).into(avatarImage);
            nicknameText.setText(PicApplication.instance.userInfo.getNickname());
            userIdText.setText(new StringBuilder("ID:").append(PicApplication.instance.userInfo.getId()).toString());
        }
    }


    @Override
    public void onClick(View clickView) {
        List installPackages;
        Application application;
        int resId;
        // Dispatches by view id; each branch returns, so at most one action runs per click.
        switch (clickView.getId()) {
            case R.id.tv_copyTxb:
                // Does nothing for a logged-in user; a logged-out user is sent to LoginActivity.
                if (PicApplication.instance.userInfo != null) {
                    return;
                }
                startActivityWithBundle(LoginActivity.class, null);
                return;
            case R.id.vip_btn_pay:
                // The WeChat branch runs only when payType is "weixin" and a user is logged in.
                // With no user it falls through to the login screen below.
                if ("weixin".equals(payType)) {
                    if (PicApplication.instance.userInfo != null) {
                        // Stops with a no-network toast before any order number is made or
                        // isPaying is set.
                        if (!EventReporter.isNetworkAvailable(this)) {
                            application = getApplication();
                            resId = R.string.no_network;
                            showToast(application,getString(resId));
                            return;
                        }
                        EventReporter.onEvent(this, "Diaoqizhifu", PicApplication.appName + "--去支付-金额-" + this.payAmount);
                        EventReporter.onEvent(this, "用户使用行为", PicApplication.channelId + "用户使用完成去支付");
                        // Must be set before the page loads, so onResume queries the order when
                        // the user comes back from the payment app.
                        isPaying = true;
                        payType = "weixin";
                        payTypeNum = 1;
                        // Order number is "PicXB" + user id + current millis + 4 characters from
                        // LayoutUtils.randomString. For user id 42 at time t, it reads "PicXB42"
                        // followed by t and the 4 characters.
                        orderNo = new StringBuilder("PicXB").append(PicApplication.instance.userInfo.getId()).append(System.currentTimeMillis()).append(LayoutUtils.randomString(false, 4)).toString();
                        String token = PicApplication.instance.userInfo.getToken();
                        EventReporter.reportPayment(this, "txb", payType, orderNo, false, payType, payAmount, payType);
                        // pay_type=1 matches payTypeNum 1. The token and order number go in the
                        // query string, and onResume reuses the same order number to check status.
                        StringBuilder url = new StringBuilder("https://api.vipservice.example");
                        url.append("/api/v4/pay/h5_pay?pay_from=1&pay_type=1&vip_id=").append(vipId)
                                .append("&token=").append(token)
                                .append("&outTradeNo=").append(orderNo);

                        // Loading the URL starts the payment; the result is checked only in
                        // onResume, not from the page.
                        payWebView.loadUrl(url.toString());
                        return;
                    }
                } else if (PicApplication.instance.userInfo != null) {
                    // Alipay payment needs the Alipay app on the device
                    installPackages = getPackageManager().getInstalledPackages(0);
                    boolean hasInstalled = false;
                    if (installPackages != null) {
                        for (int i = 0; i < installPackages.size(); i++) {
                            if (((PackageInfo) installPackages.get(i)).packageName.equals("com.eg.android.AlipayGphone")) {
                                hasInstalled = true;
                                break;
                            }
                        }
                    }
                    // Shows a toast and returns before isPaying is set, so no status query
                    // follows.
                    if (!hasInstalled) {
                        application = getApplication();
                        resId = R.string.no_installed_alipay;
                        showToast(application,getString(resId));
                        return;
                    }
                    EventReporter.onEvent(this, "Diaoqizhifu", PicApplication.appName + "--去支付-金额-" + this.payAmount);
                    EventReporter.onEvent(this, "用户使用行为", PicApplication.channelId + "用户使用完成去支付");
                    isPaying = true;
                    payType = "alipay";
                    payTypeNum = 2;
                    orderNo = new StringBuilder("PicXB").append(PicApplication.instance.userInfo.getId()).append(System.currentTimeMillis()).append(LayoutUtils.randomString(false, 4)).toString();
                    String token = PicApplication.instance.userInfo.getToken();
                    EventReporter.reportPayment(this, "txb", payType, orderNo, false, payType, payAmount, payType);
                    StringBuilder url = new StringBuilder("https://api.vipservice.example");
                    url.append("/api/v4/pay/h5_pay?pay_from=1&pay_type=2&vip_id=").append(vipId)
                            .append("&token=").append(token)
                            .append("&outTradeNo=").append(orderNo);
                    payWebView.loadUrl(url.toString());
                    return;
                }
                // Reached when no user is logged in, whichever pay method is selected.
                startActivityWithBundle(LoginActivity.class, null);
                return;
            case R.id.vip_ll_alipay:
                setPayType("alipay");
                return;
            case R.id.vip_ll_plan1:
                selectPlan(clickView, plan1PriceText);
                return;
            case R.id.vip_ll_plan2:
                selectPlan(clickView, plan2PriceText);
                return;
            case R.id.vip_ll_plan3:
                selectPlan(clickView, plan3PriceText);
                return;
            case R.id.vip_ll_weixinpay:
                setPayType("weixin");
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after any resume, not only a return from payment. The flag is cleared first, so
        // later resumes do not query again.
        if (isPaying) {
            isPaying = false;
            // Reads the token from the logged-in user; a pay attempt only starts when userInfo is
            // set.
            String token = PicApplication.instance.userInfo.getToken();
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setThemeResource(R.style.DialogTransparent);
            loadingDialog.setMessage("订单查询中...");
            // Queries by token, order number and payTypeNum. The subscription is bound to this
            // activity's lifecycle, and both callbacks dismiss the loading dialog.
            LayoutUtils.queryPayStatus(token, orderNo, payTypeNum).to(EventReporter.bindLifecycle(this)).subscribe((Consumer<String>) response -> {
                loadingDialog.dialog.dismiss();
                // Any code other than 1 counts as not yet paid. The order details are passed under
                // the keys that OrderResultActivity reads, and it keeps polling.
                if (EventReporter.parseJson(response, H5PayQuery.class).getCode() != 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order", orderNo);
                    bundle.putString("payType", payType);
                    bundle.putInt("payTypeNum", payTypeNum);
                    bundle.putInt("appOpenVipLlBgIdNumMoney", payAmount);
                    startActivityWithBundle(OrderResultActivity.class, bundle);
                    return;
                }
                EventReporter.onEvent(this, "Paid", PicApplication.appName + "--支付成功-金额-" + payAmount);
                EventReporter.onEvent(this, "PayMoney", "" + payAmount);
                EventReporter.onEvent(this, "用户使用行为", PicApplication.channelId + "用户使用完成支付成功");
                EventReporter.reportPayment(this, "txb", payType, orderNo, true, payType, payAmount, payType);
                // Asks the main screen to reload user info with the token, so it shows the new VIP
                // state, then closes this screen.
                EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_get_user_info", token, getString(R.string.isHaveOpenVip)));
                finish();
            }, (Consumer<Throwable>) error -> {
                loadingDialog.dialog.dismiss();
                // A failed query only shows a toast; isPaying is already cleared, so this order is
                // not queried again from here.
                showToast(this, getString(R.string.query_pay_error));
            });
        }
    }

    /**
     * Resets every plan card and price label to the unselected look, then highlights the given
     * pair. It maps the card id to vipId and payAmount, e.g. plan 2 gives vip id 15 and amount 98.
     * An id not listed keeps the previous values.
     */
    public final void selectPlan(View planView, View priceTextView) {
        plan1PriceText.setBackgroundResource(R.drawable.bg_transparent_d2d2d2_r8);
        plan2PriceText.setBackgroundResource(R.drawable.bg_transparent_d2d2d2_r8);
        plan3PriceText.setBackgroundResource(R.drawable.bg_transparent_d2d2d2_r8);
        plan1Layout.setBackgroundResource(R.drawable.bg_f8f8f8_r8);
        plan2Layout.setBackgroundResource(R.drawable.bg_f8f8f8_r8);
        plan3Layout.setBackgroundResource(R.drawable.bg_f8f8f8_r8);
        planView.setBackgroundResource(R.drawable.bg_3375fc_r8);
        priceTextView.setBackgroundResource(R.drawable.bg_3375fc_bottom_r8);
        switch (planView.getId()) {
            case R.id.vip_ll_plan1:
                vipId = 16;
                payAmount = 199;
                break;
            case R.id.vip_ll_plan2:
                vipId = 15;
                payAmount = 98;
                break;
            case R.id.vip_ll_plan3:
                vipId = 14;
                payAmount = 59;
                break;
        }
        // The price label always shows payAmount, including when the id is not one of the three
        // plans.
        priceText.setText("" + payAmount);
    }

    /**
     * Stores the choice and swaps the check icons; any value other than "weixin" shows Alipay as
     * selected.
     */
    public final void setPayType(String payType) {
        this.payType = payType;
        if ("weixin".equals(payType)) {
            weixinCheckImage.setImageResource(R.drawable.yes_check_payway);
            alipayCheckImage.setImageResource(R.drawable.no_check_payway);
            return;
        }
        weixinCheckImage.setImageResource(R.drawable.no_check_payway);
        alipayCheckImage.setImageResource(R.drawable.yes_check_payway);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initImmersionBar(boolean isStatusTextDark, boolean isNavBarContrastEnforced, View statusBarView, View navigationBarColor) {
        // Forces the nav-bar contrast flag to false and passes null for the navigation bar view,
        // whatever the caller supplied.
        super.initImmersionBar(isStatusTextDark, false, statusBarView, null);
    }

    @Override
    public void setupTitleText(TextView titleTextView) {
        titleTextView.setText(R.string.open_vip_text);
    }

    @Override
    public void onBackKeyPressed() {

    }


    @Override
    public void initLayout() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread; only the user-info message acts, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openVipEvent(OpenVipEventBean eventBean) {
        String msg = eventBean.getMsg();
        switch (msg) {
            case "event_bus_str_app_open_get_user_info":
                refreshUserInfo();
                return;
            default:
                return;
        }
    }

    /**
     * Both static helpers just forward to startActivityWithBundle on the given activity.
     */
    public static void launchActivity(OpenVipActivity openVipActivity, Class cls, Bundle bundle) {
        openVipActivity.startActivityWithBundle(cls, bundle);
    }

    public static void launchActivityFromOther(OpenVipActivity openVipActivity, Class cls, Bundle bundle) {
        openVipActivity.startActivityWithBundle(cls, bundle);
    }
}
