/*
 * Walks the VIP purchase flow of OpenVipActivity against the test server. It covers plan and
 * pay-type choice and the drawables marking them, and the guards before paying: a user, a network
 * and, for alipay, its installed app. It also covers the pay URL loaded into the WebView, the
 * order query run when the activity resumes, and OrderResultActivity's countdown, which keeps
 * querying until the test marks the order paid. Main-screen EventBus events are collected in
 * events, registered before and unregistered after each test. Looper time is moved with idle while
 * server answers take real time, so waits mix both.
 */
package com.ly.txb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.openVip.OpenVipActivity;
import com.ly.txb.ui.activity.openVip.OrderResultActivity;
import com.ly.txb.ui.activity.setting.PrivacyNewActivity;
import com.ly.txb.ui.activity.setting.SettingNextActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.dialog.loading.LoadingDialog2;
import app.ui.openvip.links.PayWebViewClient;
import http.client.request.RequestFactory;

/** VIP purchase: OpenVipActivity's plans and pay types, the pay page, the order query on return, OrderResultActivity. */
@RunWith(RobolectricTestRunner.class)
public class OpenVipTest {

    /**
     * Collects posted MainEventBean objects in order; tests read their from, token and toast text.
     */
    final TestSupport.MainEvents events = new TestSupport.MainEvents();

    @Before
    public void register() {
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    /** Plays the WebView's part (Robolectric's fetches nothing): loads the pay page the activity loaded. */
    static String payPage(OpenVipActivity vip) throws Exception {
        String url = shadowOf(vip.payWebView).getLastLoadedUrl();
        // Loads through RequestFactory.reroute, as the app's own requests go, and returns the page
        // body as UTF-8 text.
        try (InputStream in = new URL(RequestFactory.reroute(url)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static int resId(View view) {
        // ImageViews are checked by their image drawable, other views by their background.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(View view) {
        // A second of looper time before each tap keeps taps outside the click guard's interval.
        idle(1000);
        view.performClick();
    }

    static String next(android.app.Activity activity) {
        // Expects an activity to have been started; it throws if none was.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void weixinOrderUnpaidOnReturnShowsTheResultScreenUntilTheTestPaysIt() throws Exception {
        UserInfoBean user = TestSupport.login("vip");
        ActivityController<OpenVipActivity> controller = Robolectric.buildActivity(OpenVipActivity.class).setup();
        OpenVipActivity vip = controller.get();
        assertEquals(user.getNickname(), vip.nicknameText.getText().toString());
        assertEquals("ID:" + user.getId(), vip.userIdText.getText().toString());
        // Each row holds layout id, expected vipId and expected price. The last row leaves plan 1
        // (vipId 16, price 199) selected for the payment below.
        int[][] plans = {{R.id.vip_ll_plan2, 15, 98}, {R.id.vip_ll_plan3, 14, 59}, {R.id.vip_ll_plan1, 16, 199}};
        for (int[] plan : plans) {
            View chosen = vip.findViewById(plan[0]);
            tap(chosen);
            assertEquals(plan[1], vip.vipId);
            assertEquals(String.valueOf(plan[2]), vip.priceText.getText().toString());
            for (View layout : new View[]{vip.plan1Layout, vip.plan2Layout, vip.plan3Layout}) {
                // Only the chosen layout carries the selected background.
                assertEquals(layout == chosen ? R.drawable.bg_3375fc_r8 : R.drawable.bg_f8f8f8_r8, resId(layout));
            }
        }
        // Price label backgrounds while plan 1 is chosen.
        assertEquals(R.drawable.bg_3375fc_bottom_r8, resId(vip.plan1PriceText));
        assertEquals(R.drawable.bg_transparent_d2d2d2_r8, resId(vip.plan3PriceText));
        tap(vip.alipayLayout);
        assertEquals(R.drawable.yes_check_payway, resId(vip.alipayCheckImage));
        assertEquals(R.drawable.no_check_payway, resId(vip.weixinCheckImage));
        tap(vip.weixinLayout);
        assertEquals(R.drawable.yes_check_payway, resId(vip.weixinCheckImage));
        assertEquals(R.drawable.no_check_payway, resId(vip.alipayCheckImage));

        tap(vip.payButton);
        String order = vip.orderNo;
        // The order number is PicXB, the user id, 13 digits and 4 letters or digits.
        assertTrue(order, order.matches("PicXB" + user.getId() + "\\d{13}[0-9a-zA-Z]{4}"));
        // pay_type 1 goes with weixin, the last pay type tapped, and vip_id 16 with plan 1.
        assertEquals("https://api.vipservice.example/api/v4/pay/h5_pay?pay_from=1&pay_type=1&vip_id=16&token="
                + user.getToken() + "&outTradeNo=" + order, shadowOf(vip.payWebView).getLastLoadedUrl());
        assertTrue(payPage(vip).contains(order));

        // Pause then resume plays the user coming back from paying. Resume starts the order query
        // behind the loading dialog.
        controller.pause().resume();
        LoadingDialog2 loading = (LoadingDialog2) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("订单查询中...", loading.loadingText.getText().toString());
        // The order is still unpaid, so the query opens OrderResultActivity and closes the loading
        // dialog.
        Intent next = TestSupport.started(vip);
        assertFalse(loading.isShowing());
        assertEquals(OrderResultActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getBundleExtra("bundle");
        assertEquals(order, extras.getString("order"));
        assertEquals("weixin", extras.getString("payType"));
        assertEquals(1, extras.getInt("payTypeNum"));
        // The chosen plan's price, 199, travels as an int extra.
        assertEquals(199, extras.getInt("appOpenVipLlBgIdNumMoney"));
        assertFalse(vip.isFinishing());

        OrderResultActivity result = Robolectric.buildActivity(OrderResultActivity.class, next).setup().get();
        assertEquals("12345678900(工作日9:00-18:00)", result.contactText.getText().toString());
        String first = result.countdownText.getText().toString();
        // The countdown starts at 30 s and may already have ticked once.
        assertTrue(first, first.matches("剩余时间：(30|29)S"));
        idle(3000);
        // Three seconds of looper time take three off the count, for example 30 becomes 27.
        assertEquals("剩余时间：" + (Integer.parseInt(first.replaceAll("\\D", "")) - 3) + "S", result.countdownText.getText().toString());
        // The sleep lets a query started by a tick get its answer in real time; idle(0) then runs
        // what it posted. The order is unpaid, so the page stays open with no toast.
        Thread.sleep(300);
        idle(0);
        assertFalse(result.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        tap(result.callLayout);
        Intent dial = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:12345678900"), dial.getData());

        // Once the order is paid, a later countdown query sees it. Idling 200 ms per poll keeps
        // the ticks running until OpenVipActivity finishes.
        assertTrue(TestSupport.server().markPaid(order));
        TestSupport.await(() -> {
            idle(200);
            return vip.isFinishing();
        });
        // A paid order posts pay-finish first, then get-user-info carrying the user's token and
        // the success toast.
        assertEquals("event_bus_str_app_main_pay_finish", events.list.get(0).getFrom());
        assertEquals("event_bus_str_app_main_get_user_info", events.list.get(1).getFrom());
        assertEquals(user.getToken(), events.list.get(1).getToken());
        assertEquals("会员开通成功", events.list.get(1).getToastStr());
        assertTrue(result.isFinishing());
        idle(6000); // the countdown has stopped: no further query posts or reports again
        Thread.sleep(300);
        idle(0);
        // Exactly those two events, none added by later ticks.
        assertEquals(2, events.list.size());
    }

    @Test
    public void payingNeedsAUserANetworkAndAlipayAndTheOrderQueryDecidesWhatFollows() throws Exception {
        ActivityController<OpenVipActivity> controller = Robolectric.buildActivity(OpenVipActivity.class).setup();
        OpenVipActivity vip = controller.get();
        // With no user, paying opens LoginActivity.
        tap(vip.payButton);
        assertEquals(LoginActivity.class.getName(), next(vip));

        UserInfoBean user = TestSupport.login("vip-rules");
        ConnectivityManager connectivity = (ConnectivityManager) vip.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(vip.payButton);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        tap(vip.alipayLayout);
        tap(vip.payButton);
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());
        // Without the alipay app installed, no pay page loads.
        assertNull(shadowOf(vip.payWebView).getLastLoadedUrl());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // A package with that name is enough for the installed-app check.
        shadowOf(vip.getPackageManager()).installPackage(alipay);
        tap(vip.payButton);
        assertEquals("https://api.vipservice.example/api/v4/pay/h5_pay?pay_from=1&pay_type=2&vip_id=16&token="
                + user.getToken() + "&outTradeNo=" + vip.orderNo, shadowOf(vip.payWebView).getLastLoadedUrl());
        // Fetches the pay page as the WebView would, before the order is marked paid.
        payPage(vip);
        assertTrue(TestSupport.server().markPaid(vip.orderNo));
        controller.pause().resume();
        // Paid before the return: the page finishes without the result screen, and get-user-info
        // is the first event.
        TestSupport.await(vip::isFinishing);
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertEquals("event_bus_str_app_main_get_user_info", events.list.get(0).getFrom());
        assertEquals("会员开通成功", events.list.get(0).getToastStr());

        ActivityController<OpenVipActivity> again = Robolectric.buildActivity(OpenVipActivity.class).setup();
        // A fresh page creates an unpaid order. With the server unreachable on resume, the query
        // fails.
        tap(again.get().payButton);
        String server = System.getProperty("txb.server");
        System.setProperty("txb.server", "http://127.0.0.1:1");
        try {
            again.pause().resume();
            TestSupport.await(() -> "订单查询失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("txb.server", server);
        }
        // After the failure the loading dialog is closed, nothing is started and the page stays
        // open.
        assertFalse(((LoadingDialog2) ShadowDialog.getLatestDialog()).isShowing());
        assertNull(shadowOf(again.get()).getNextStartedActivity());
        assertFalse(again.get().isFinishing());
    }

    @Test
    public void payPageLinksGoToTheirAppsAgreementsOpenAndTheResultScreenGoesBack() throws Exception {
        TestSupport.login("vip-links");
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        // The pay WebView never loads mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, vip.payWebView.getSettings().getMixedContentMode());
        PayWebViewClient client = (PayWebViewClient) shadowOf(vip.payWebView).getWebViewClient();
        String weixin = "weixin://wap/pay?prepayid=wx1&package=2";
        assertTrue(client.shouldOverrideUrlLoading(vip.payWebView, weixin)); // the app takes it: the page loads nothing
        Intent open = shadowOf(vip).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(weixin), open.getData());
        String alipay = "alipays://platformapi/startApp?appId=20000067";
        assertTrue(client.shouldOverrideUrlLoading(vip.payWebView, alipay));
        assertEquals(Uri.parse(alipay), shadowOf(vip).getNextStartedActivity().getData());
        // With activity checks on, starting an intent no installed activity handles fails, so the
        // same alipay link now shows the install dialog instead.
        shadowOf(vip.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(vip.payWebView, alipay);
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(install.isShowing());
        assertEquals("未检测到支付宝客户端，请安装后重试。",
                ((TextView) install.findViewById(android.R.id.message)).getText().toString());
        // Checks off again so later starts succeed.
        shadowOf(vip.getApplication()).checkActivities(false);
        String tenpay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1";
        assertTrue(client.shouldOverrideUrlLoading(vip.payWebView, tenpay)); // loaded once, with its Referer
        assertEquals(tenpay, shadowOf(vip.payWebView).getLastLoadedUrl());
        assertEquals("http://www.app.example", shadowOf(vip.payWebView).getLastAdditionalHttpHeaders().get("Referer"));
        String release = Build.VERSION.RELEASE;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "4.4.4"); // there a page script goes to it
        try {
            client.shouldOverrideUrlLoading(vip.payWebView, tenpay);
            // On that release the tenpay URL is not loaded directly; it is placed as a link in
            // page data loaded with a base URL.
            assertTrue(shadowOf(vip.payWebView).getLastLoadDataWithBaseURL().data.contains("href=\"" + tenpay + "\""));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", release);
        }

        Spanned tip = (Spanned) vip.serviceTipText.getText();
        // Expects the first two clickable spans to be the two agreements, in this order.
        ClickableSpan[] links = tip.getSpans(0, tip.length(), ClickableSpan.class);
        String[][] pages = {{"《会员协议》", SettingNextActivity.class.getName(), "用户协议"},
                {"《续费协议》", PrivacyNewActivity.class.getName(), "隐私政策"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(pages[i][0], tip.subSequence(tip.getSpanStart(links[i]), tip.getSpanEnd(links[i])).toString());
            links[i].onClick(vip.serviceTipText);
            Intent page = shadowOf(vip).getNextStartedActivity();
            assertEquals(pages[i][1], page.getComponent().getClassName());
            assertEquals(pages[i][2], page.getBundleExtra("bundle").getString("to_title_txt"));
        }

        Bundle order = new Bundle();
        order.putString("order", "PicXB1");
        OrderResultActivity result = Robolectric.buildActivity(OrderResultActivity.class,
                new Intent().putExtra("bundle", order)).setup().get();
        // The result screen needs only an order in its bundle to start; its back button finishes
        // it.
        tap(result.backButton);
        assertTrue(result.isFinishing());
    }
}
