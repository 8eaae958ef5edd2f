/*
 * Waits on a pay attempt that was not yet confirmed when it left OpenVipActivity. Over a 30-second
 * CountDownTimer it re-queries the order status on even-second ticks and shows the remaining
 * seconds. The order number, pay type and payTypeNum come from the intent bundle in initLayout,
 * and the amount is read in initListener. When a query returns code 1, it reports the payment,
 * posts pay-finish and user-info events, and closes both itself and OpenVipActivity's shared
 * instance. The screen also offers a back button and a support phone dial.
 */
package com.ly.txb.ui.activity.openVip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.bean.noRxResponse.H5PayQuery;
import com.ly.txb.ui.BaseActivity;

import app.util.EventReporter;

import base.net.api.helper.LayoutUtils;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class OrderResultActivity
        extends BaseActivity
        implements View.OnClickListener {
    public TextView contactText;
    public RelativeLayout callLayout;
    public String orderNo;
    public String payType;
    public TextView backButton;
    public TextView secondaryButton;
    /**
     * Bundle stored under the "bundle" extra; initLayout must fill it before initListener reads
     * the amount from it.
     */
    public Bundle extras;
    public int payAmount;
    public int payTypeNum;
    public TextView countdownText;
    public CountDownTimer countDownTimer;

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_pay_result;
    }

    @Override
    public void initListener() {
        contactText = findViewById(R.id.tv_contact_tip);
        callLayout = findViewById(R.id.rl_call_contact);
        contactText.setText("12345678900(工作日9:00-18:00)");
        backButton = findViewById(R.id.tv_back_menu);
        secondaryButton = findViewById(R.id.tv_second_try);
        countdownText = findViewById(R.id.tv_countdown);
        backButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        // The key matches the one OpenVipActivity writes; a missing key gives 0.
        payAmount = extras.getInt("appOpenVipLlBgIdNumMoney", 0);
        String token = PicApplication.instance.userInfo.getToken();
        // Runs 30 s with 1 s ticks; onFinish does nothing, so polling just stops when time runs
        // out.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long futureTime) {
                if (!isFinishing()) {
                    // Strips whole days, hours and minutes, leaving the seconds part. For
                    // futureTime 29500, all three steps keep 29500, and 29500 / 1000 gives 29.
                    long availableTime = futureTime - ((futureTime / 86400000) * 86400000);
                    long availableTime2 = availableTime - ((availableTime / 3600000) * 3600000);
                    long seconds = ((availableTime2 - ((availableTime2 / 60000) * 60000)) / 1000);
                    // Query the order status on every even second
                    if (0 == seconds % 2) {
                        // Each query is bound to this activity's lifecycle. Several can be in
                        // flight at once, so the success branch may run more than once.
                        LayoutUtils.queryPayStatus(token, orderNo, payTypeNum).to(EventReporter.bindLifecycle(OrderResultActivity.this)).subscribe((Consumer<String>) response -> {
                            // Ignores the result if the screen is closing or the code is not 1.
                            if (isFinishing() || EventReporter.parseJson(response, H5PayQuery.class).getCode() != 1) {
                                return;
                            }
                            EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_pay_finish"));
                            EventReporter.reportPayment(OrderResultActivity.this, "txb", payType, orderNo, true, payType, payAmount, payType);
                            EventReporter.onEvent(OrderResultActivity.this, "用户使用行为", PicApplication.channelId + "用户使用完成支付成功");
                            EventReporter.onEvent(OrderResultActivity.this, "Paid", PicApplication.appName + "--支付成功");
                            EventReporter.onEvent(OrderResultActivity.this, "PayMoney", "" + payAmount);
                            EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_get_user_info", token, getString(R.string.isHaveOpenVip)));
                            // Closes the VIP screen through its static instance, then this one.
                            OpenVipActivity.getInstance().finish();
                            finish();
                        }, (Consumer<Throwable>) error -> showMessage(OrderResultActivity.this,getApplicationContext(), getString(R.string.query_pay_error)));
                    }
                    // Shows the seconds value computed above, even on ticks that send no query.
                    countdownText.setText("剩余时间：" + seconds + "S");
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }


    @Override
    public void initView() {
    }

    @Override
    public void initImmersionBar(boolean isStatusTextDark, boolean isNavBarContrastEnforced, View statusBarView, View navigationBarView) {
        super.initImmersionBar(isStatusTextDark, false, statusBarView, null);
    }


    @Override
    public void onBackKeyPressed() {

    }


    @Override
    public void initLayout() {
        // Pay type and order number default to "" and payTypeNum to 1 when missing.
        extras = getIntent().getBundleExtra("bundle");
        orderNo = extras.getString("order", "");
        payType = extras.getString("payType", "");
        payTypeNum = extras.getInt("payTypeNum", 1);
    }


    @Override
    public void initData() {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back_menu:
                finish();
                return;
            case R.id.rl_call_contact:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:12345678900"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no more ticks, and so no more status queries, run after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public static void showMessage(OrderResultActivity orderResultActivity,Context context, String msg) {
        orderResultActivity.showToast(context, msg);
    }
}
