/*
 * Tests LaunchActivity, which either shows the user protocol dialog or checks a stored user's
 * token, then goes on to MainActivity. Agreement is kept as the sure_user_protocol int in the
 * PIC_DATA preferences, 1 once agreed, and a later launch in the same test reads it back. A stored
 * UserInfoBean whose token the server accepts becomes the app's user. A rejected token deletes the
 * stored user. A check that cannot reach the server falls back to the first-launch dialog and
 * keeps the stored row.
 */
package com.ly.txb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.dialog.UserProtocolDialog;
import com.ly.txb.ui.activity.LaunchActivity;
import com.ly.txb.ui.activity.MainActivity;
import com.ly.txb.ui.activity.setting.PrivacyNewActivity;
import com.ly.txb.ui.activity.setting.SettingNextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.dao.PicDao;

/** LaunchActivity: the protocol dialog of a first launch, and the token check of a returning user. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    static LaunchActivity launch() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Idles the main looper so work the activity posted during setup, such as showing the
        // dialog, has run before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return launch;
    }

    static void assertMain(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchAgreeOpensMainThenLaterLaunchGoesStraightThere() {
        LaunchActivity launch = launch();
        UserProtocolDialog dialog = launch.protocolDialog;
        assertTrue(dialog.getDialog().isShowing());
        Spanned text = (Spanned) dialog.withTextView.getText();
        assertTrue(text.toString().startsWith("欢迎使用图小白"));
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The two clickable spans, in text order, cover the agreement title and the privacy title,
        // brackets included.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        dialog.agreeButton.performClick();
        // Agreeing without ticking the checkbox only toasts: the dialog stays and nothing is
        // saved.
        assertEquals("请阅读并勾选同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(0, launch.getSharedPreferences("PIC_DATA", 0).getInt("sure_user_protocol", 0));

        dialog.agreeCheckBox.performClick();
        dialog.agreeButton.performClick();
        assertEquals(1, launch.getSharedPreferences("PIC_DATA", 0).getInt("sure_user_protocol", 0));
        // Main is started 1000 ms after agreeing: nothing at 900 ms, then after 100 ms more it is
        // started and the launch page finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertMain(shadowOf(launch).getNextStartedActivity());
        assertTrue(launch.isFinishing());

        LaunchActivity again = launch();
        // The saved 1 makes the next launch skip the dialog and go straight to main.
        assertFalse(again.protocolDialog.isAdded());
        assertMain(TestSupport.started(again));
    }

    @Test
    public void protocolLinksOpenTheirPagesBackGoesOnRefuseLeaves() {
        LaunchActivity launch = launch();
        UserProtocolDialog dialog = launch.protocolDialog;
        Spanned text = (Spanned) dialog.withTextView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first span opens SettingNextActivity showing the agreement. The privacy text view
        // opens PrivacyNewActivity, whose content differs from the agreement's.
        links[0].onClick(dialog.withTextView);
        Intent page = shadowOf(launch).getNextStartedActivity();
        assertEquals(SettingNextActivity.class.getName(), page.getComponent().getClassName());
        SettingNextActivity agreement = Robolectric.buildActivity(SettingNextActivity.class, page).setup().get();
        assertEquals("用户协议", agreement.titleTextView.getText().toString());
        assertTrue(agreement.contentText.getText().length() > 0);
        dialog.privacyPolicyText.performClick();
        page = shadowOf(launch).getNextStartedActivity();
        assertEquals(PrivacyNewActivity.class.getName(), page.getComponent().getClassName());
        PrivacyNewActivity privacy = Robolectric.buildActivity(PrivacyNewActivity.class, page).setup().get();
        assertEquals("隐私政策", privacy.titleTextView.getText().toString());
        assertNotEquals(agreement.contentText.getText().toString(), privacy.contentText.getText().toString());

        // back in the dialog goes on to the main screen, the protocol not kept as agreed
        assertTrue(dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The dialog consumes back. Within a second it is removed and main is started, with the
        // preference still 0 so the next launch asks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isAdded());
        assertMain(shadowOf(launch).getNextStartedActivity());
        assertEquals(0, launch.getSharedPreferences("PIC_DATA", 0).getInt("sure_user_protocol", 0));

        LaunchActivity refused = launch();
        // Refuse finishes the launch page, and nothing is started even two seconds later.
        refused.protocolDialog.refuseButton.performClick();
        assertTrue(refused.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void returningUserWithValidTokenBecomesTheUser() throws Exception {
        // TestSupport.token gives a token the test server accepts; of the bean's fields, only the
        // token is checked here.
        String token = TestSupport.token("launch-valid");
        PicDao.getSession().insert(new UserInfoBean(1, 1, "c", "n", "a", "u", 1, 0, 1, token, null));
        LaunchActivity launch = launch();
        assertMain(TestSupport.started(launch));
        assertEquals(token, PicApplication.instance.userInfo.getToken());
        // The row stays and the dialog is never added, because the token check succeeded.
        assertEquals(1, PicDao.getSession().loadAll(UserInfoBean.class).size());
        assertFalse(launch.protocolDialog.isAdded());
    }

    @Test
    public void staleTokenDeletesTheUserAndFailedCheckActsAsFirstLaunch() throws Exception {
        TestSupport.server();
        // A token the server rejects.
        PicDao.getSession().insert(new UserInfoBean(1, 1, "c", "n", "a", "u", 1, 0, 1, "stale", null));
        LaunchActivity launch = launch();
        assertMain(TestSupport.started(launch));
        assertNull(PicApplication.instance.userInfo);
        assertTrue(PicDao.getSession().loadAll(UserInfoBean.class).isEmpty());
        // The rejected token leaves userInfo null, deletes the stored row and toasts
        // string_error_token, yet main still opens.
        assertEquals(launch.getString(R.string.string_error_token), ShadowToast.getTextOfLatestToast());

        PicDao.getSession().insert(new UserInfoBean(1, 1, "c", "n", "a", "u", 1, 0, 1, "any", null));
        // Keeps the current server property so the finally can put it back.
        String server = System.getProperty("txb.server");
        System.setProperty("txb.server", "http://127.0.0.1:1");
        try {
            LaunchActivity failed = launch();
            // When the check cannot reach the server, the launch shows the protocol dialog as on a
            // first launch, and the stored row is kept.
            TestSupport.await(() -> failed.protocolDialog.isAdded());
            assertNull(PicApplication.instance.userInfo);
            assertEquals(1, PicDao.getSession().loadAll(UserInfoBean.class).size());
        } finally {
            System.setProperty("txb.server", server);
        }
    }
}
