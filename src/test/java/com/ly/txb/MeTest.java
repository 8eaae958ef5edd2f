/*
 * Tests MeFragment inside MainActivity. Entries that need a user open LoginActivity until
 * TestSupport.login has run, and open their own pages after it. A paid membership changes the vip
 * button, hint, title and badge. The customer service dialog either dials a number or, within
 * service hours and with storage granted, starts a chat activity. Orders are paid through the test
 * server's pay URL and markPaid. The time of day is set by moving the default time zone. Click
 * helpers and the per-test prepare come from LoginTest.
 */
package com.ly.txb;

import static com.ly.txb.LoginTest.assertStarts;
import static com.ly.txb.LoginTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.ui.activity.MainActivity;
import com.ly.txb.ui.activity.feedback.FeedbackActivity;
import com.ly.txb.ui.activity.history.HistoryActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.openVip.OpenVipActivity;
import com.ly.txb.ui.activity.setting.SettingActivity;
import com.ly.txb.ui.activity.starHome.StarHomeActivity;
import com.ly.txb.ui.fragment.appMe.MeFragment;
import com.moor.imkf.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import app.ui.dialog.list.BottomListDialog;

/** The me page: its entries before and after a login, a member's look, the contact lines, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * The storage permissions granted before customer service may open.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        LoginTest.prepare();
    }

    static MeFragment mePage() throws Exception {
        MainActivity main = MainScreenTest.main();
        click(main.bottomNav.findViewById(R.id.navigation_me));
        return main.meFragment;
    }

    /** Picks the bottom list's row with the text; returns the activity it started, or null. */
    static Intent pick(BottomListDialog list, String text) {
        // Fails early if the dialog the caller expects is not showing.
        assertTrue(list.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // Clicks the first row whose text contains the given text.
        shadowOf(list.listView).clickFirstItemContainingText(text);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** A default time zone in which now is hour:mm (MeFragment reads the real clock in the default zone). */
    static void localHour(int hour) {
        // The offset is hour minus the current UTC hour, wrapped into -11..12 so ZoneOffset
        // accepts it. For hour 3 at UTC 20: 3 - 20 + 11 = -6, floorMod 24 gives 18, minus 11 gives
        // 7, and UTC+7 reads 27, which is 3 o'clock. Minutes are left as they are.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 11, 24) - 11;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    @Test
    public void entriesAskForALoginThenOpenTheirPages() throws Exception {
        MeFragment me = mePage();
        // Before a login each of these five entries opens LoginActivity instead of its page.
        for (View entry : new View[]{me.avatarView, me.userInfoLayout, me.historyItem, me.starItem, me.feedbackItem}) {
            assertStarts(LoginActivity.class, click(entry));
        }
        // The vip and settings buttons open their pages with no user.
        assertStarts(OpenVipActivity.class, click(me.vipButton));
        assertStarts(SettingActivity.class, click(me.settingsButton));

        TestSupport.login("me-entries");
        // Once logged in, the avatar starts nothing and shows the already-logged-in toast.
        assertNull(click(me.avatarView));
        assertEquals(me.getString(R.string.already_login), ShadowToast.getTextOfLatestToast());
        assertStarts(HistoryActivity.class, click(me.historyItem));
        assertStarts(StarHomeActivity.class, click(me.starItem));
        assertStarts(FeedbackActivity.class, click(me.feedbackItem));
    }

    @Test
    public void memberShowsRenewalAndTheBadgeOfItsPlan() throws Exception {
        MeFragment me = mePage();
        UserInfoBean user = TestSupport.login("me-vip");
        // Plan 16, then plan 14, for the same user: the second purchase must replace the first
        // plan's title and badge.
        for (int vip : new int[]{16, 14}) {
            String order = "T4ME" + vip;
            // Opening the pay URL for the order at the test server comes first. markPaid then
            // settles the order, and the get-user-info event makes the app reload the user.
            new URL(TestSupport.server().baseUrl() + "/api/v4/pay/h5_pay?pay_type=1&vip_id=" + vip + "&outTradeNo=" + order
                    + "&token=" + user.getToken()).openStream().close();
            assertTrue(TestSupport.server().markPaid(order));
            EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_get_user_info", user.getToken(), "登录成功"));
            // Waits until the reloaded user is a member, is_vip 2, of exactly this plan.
            TestSupport.await(() -> PicApplication.instance.userInfo.getIs_vip() == 2
                    && PicApplication.instance.userInfo.getViptype().getId() == vip);
            assertEquals("立即续费", me.vipButton.getText().toString());
            assertEquals(View.GONE, me.vipHint.getVisibility());
            // Plan 16 gets the svip title and badge, plan 14 the other pair.
            assertEquals(vip == 16 ? "超级会员" : "季度会员", me.vipTitleView.getText().toString());
            assertEquals(vip == 16 ? R.mipmap.vip_mark_svip : R.mipmap.vip_mark_normal,
                    shadowOf(me.vipBadge.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void contactUsCallsOrOpensCustomerServiceInItsHours() throws Exception {
        MeFragment me = mePage();
        MainActivity main = (MainActivity) me.requireActivity();
        UserInfoBean user = TestSupport.login("me-service");
        click(me.serviceItem);
        // The phone row starts ACTION_DIAL, which opens the dialer without needing a call
        // permission.
        Intent dial = pick(me.serviceDialog, "客服电话：12300000000");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12300000000", dial.getDataString());

        TimeZone zone = TimeZone.getDefault();
        Intent chat;
        try {
            // At 3 o'clock, outside the hours the toast names, the online row starts nothing and
            // no chat config is built.
            localHour(3);
            click(me.serviceItem);
            assertNull(pick(me.serviceDialog, "在线客服"));
            assertEquals("服务时间9点到23点", ShadowToast.getTextOfLatestToast());
            assertNull(main.moorConfig);

            localHour(12);
            // At noon, with storage granted, the online row can start the chat.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            click(me.serviceItem);
            chat = pick(me.serviceDialog, "在线客服");
        } finally {
            // Restored even on failure, since later tests read the clock in the default zone.
            TimeZone.setDefault(zone);
        }
        chat = chat != null ? chat : TestSupport.started(main); // the chat starts from the SDK's own thread
        assertStarts(ChatActivity.class, chat);
        // The chat gets the logged-in user's id and nickname, and the access key constant from
        // MainActivity.
        assertEquals(String.valueOf(user.getId()), chat.getStringExtra("userId"));
        assertEquals(user.getNickname(), chat.getStringExtra("userName"));
        assertEquals(MainActivity.MOOR_ACCESS_KEY, chat.getStringExtra("accessKey"));
        // the loading dialog was shown while the chat started, and ended with it
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void customerServiceNeedsStorageAndANetwork() throws Exception {
        MainActivity main = MainScreenTest.main();
        main.openMoorService();
        shadowOf(Looper.getMainLooper()).idle();
        // With no user logged in, the config uses the visitor id.
        assertEquals("visitor", main.moorConfig.userId);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Both storage permissions denied: no chat, a toast instead.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("权限不足！", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(main).clearNextStartedActivities();
        // Permissions granted but no active network: the no-network toast, and no activity starts.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.openMoorService();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
