/*
 * Drives LoginActivity under Robolectric with the test standing in for WeChat. It installs a
 * package signed the way the SDK checks, reads the SendAuth request the app sends, and replays
 * WeChat's answer into WXEntryActivity. A login is seen in PicApplication.instance.userInfo, the
 * stored user row, a toast and the me page. The helpers prepare, click, assertStarts and
 * installWeChat are reused by other test classes, and prepare must run before each test so state
 * from earlier tests cannot leak in.
 */
package com.ly.txb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.bean.event.LoginEventBean;
import com.ly.txb.ui.activity.MainActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.setting.PrivacyNewActivity;
import com.ly.txb.ui.activity.setting.SettingNextActivity;
import com.ly.txb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import app.dao.PicDao;
import common.view.layout.util.LayoutUtils;

/** WeChat login (the test plays WeChat: an installed WeChat and its answer), its rules, the QQ event. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    /** The server, no subscribers left from earlier tests, and the static click guard spent now: each test's clock
     * starts over, and its clicks (each a second apart) could fall within the guard's interval of an earlier test's. */
    static void prepare() throws Exception {
        TestSupport.server();
        TestSupport.clearEvents();
        // The result is ignored: only the call's effect on the guard's last-click time matters.
        LayoutUtils.isClickAllowed();
    }

    /** A click past the click guard; returns the activity the click started, or null. */
    static Intent click(View view) {
        // Advancing the main looper clock a second before every click keeps consecutive clicks
        // outside the guard's interval, so none is swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clearing first means the intent returned can only come from this click. A click that
        // starts nothing yields null.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        // Runs what the click posted to the main thread before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertStarts(Class<? extends Activity> page, Intent intent) {
        // Compares by class name only, so extras and flags on the intent are checked separately
        // where they matter.
        assertEquals(page.getName(), intent.getComponent().getClassName());
    }

    /** WeChat installed, signed as the SDK checks. */
    static void installWeChat() throws Exception {
        // The signature the SDK compares against is read from its own private constant by
        // reflection, so the fake package passes whatever that value is.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer to SendAuth as WeChat hands it to the app: the response and its channel's token and checksum. */
    static Intent weChatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes the response fields under the keys the SDK reads back in
        // WXEntryActivity.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The content, SDK version and package name in these extras are the same three values the
        // checksum extra is computed from, so all four must stay in step.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    static WXEntryActivity answer(int errCode, String code) {
        // setup runs create, start and resume, so the answer has been handled before the activity
        // is returned.
        return Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(errCode, code)).setup().get();
    }

    @Test
    public void weChatLoginFromTheMePageFillsIt() throws Exception {
        MainActivity main = MainScreenTest.main();
        click(main.bottomNav.findViewById(R.id.navigation_me));
        Intent toLogin = click(main.meFragment.avatarView);
        assertStarts(LoginActivity.class, toLogin);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // WeChat is installed only after the login page exists and before the click that needs it.
        installWeChat();
        click(login.agreeCheckBox);
        Intent toWeChat = click(login.wxLoginLayout);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        // The state must be pic plus five letters or digits, at least two of those five being
        // digits. The failure message shows the actual state.
        assertTrue(req.state, req.state.matches("pic[0-9A-Za-z]{5}") && req.state.replaceAll("\\D", "").length() >= 2);

        // WXEntryActivity finishes at once; the login itself completes asynchronously, hence the
        // await on userInfo.
        assertTrue(answer(BaseResp.ErrCode.ERR_OK, "me-page").isFinishing());
        TestSupport.await(() -> PicApplication.instance.userInfo != null);
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserInfoBean user = PicApplication.instance.userInfo;
        // The union id follows from the code sent back: code me-page gives union_me-page.
        assertEquals("union_me-page", user.getWx_unionid());
        assertEquals(user.getToken(), PicDao.getSession().loadAll(UserInfoBean.class).get(0).getToken());
        // The me page already open in MainActivity shows the new nickname and ID: plus the user
        // id, so the login reached it without reopening it.
        assertEquals(Arrays.asList(user.getNickname(), "ID:" + user.getId()), Arrays.asList(
                main.meFragment.nicknameView.getText().toString(), main.meFragment.idView.getText().toString()));
    }

    @Test
    public void loginNeedsTheAgreementANetworkAndWeChatsConsent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        installWeChat();
        // Without the agreement ticked, the click starts nothing and only shows a toast.
        assertNull(click(login.wxLoginLayout));
        assertEquals("请阅读并勾选同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        click(login.agreeCheckBox);
        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline, so the click is refused
        // again.
        shadowOf(network).setActiveNetworkInfo(null);
        assertNull(click(login.wxLoginLayout));
        assertEquals(login.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

        // refused in WeChat: no login; the login server unreachable: the request-failed toast, the page stays
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL, "refused").isFinishing());
        // Port 1 on localhost refuses connections, so the login request fails. The finally puts
        // the test server back for later tests.
        System.setProperty("txb.server", "http://127.0.0.1:1");
        try {
            answer(BaseResp.ErrCode.ERR_OK, "offline");
            TestSupport.await(() -> login.getString(R.string.request_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("txb.server", TestSupport.server().baseUrl());
        }
        // A failed request leaves the login page open and no user logged in.
        assertFalse(login.isFinishing());
        assertNull(PicApplication.instance.userInfo);

        Intent page = click(login.userAgreementView);
        assertStarts(SettingNextActivity.class, page);
        assertEquals("用户协议", page.getBundleExtra("bundle").getString("to_title_txt"));
        page = click(login.privacyView);
        assertStarts(PrivacyNewActivity.class, page);
        assertEquals("隐私政策", page.getBundleExtra("bundle").getString("to_title_txt"));
        // The cancel view closes the login page.
        click(login.findViewById(R.id.iv_cancel_));
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqLoginEventLogsInThroughAndroidQq() throws Exception {
        // MainScreenTest.main resets the server and event subscribers and builds the main screen
        // before LoginActivity registers for the event.
        MainScreenTest.main();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The from string selects the QQ branch. The fields set below are kept by the login as
        // nickname and avatar, as the assertions after it show.
        LoginEventBean qq = new LoginEventBean("event_bus_str_app_login_login_finish_qq", null);
        qq.openID = "qq-openid-1";
        qq.nickname = "QQ小白";
        qq.figureurl_2 = "http://q.example/a.png";
        EventBus.getDefault().post(qq);
        TestSupport.await(() -> PicApplication.instance.userInfo != null);
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("QQ小白", "http://q.example/a.png"), Arrays.asList(
                PicApplication.instance.userInfo.getNickname(), PicApplication.instance.userInfo.getAvater()));
        assertEquals("QQ小白", PicDao.getSession().loadAll(UserInfoBean.class).get(0).getNickname());
    }
}
