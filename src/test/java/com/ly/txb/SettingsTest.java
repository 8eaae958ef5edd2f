/*
 * Tests the settings that the me page reaches. The first test logs a user in by posting the
 * main-screen user-info event with a server token, and checks that the nickname and the stored
 * user appear. It then opens each settings entry through click(), which returns the intent the
 * click started, and logs out. After log-out, the user must be gone from memory and the database,
 * and the me page must show its defaults. The second test, which has no login, checks that the
 * cancellation page's submit toast is reused when the user submits twice.
 */
package com.ly.txb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.ui.activity.MainActivity;
import com.ly.txb.ui.activity.cancellation.CancellationActivity;
import com.ly.txb.ui.activity.setting.PrivacyNewActivity;
import com.ly.txb.ui.activity.setting.SettingActivity;
import com.ly.txb.ui.activity.setting.SettingNextActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.dao.PicDao;

/** The me page's settings: its pages, log-out, and account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks the view with this id and returns the next intent started by the activity, taking it
     * off Robolectric's queue so that each call sees only its own click's intent.
     */
    static Intent click(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsOpenTheirPagesAndLogOutResetsTheMePage() throws Exception {
        String token = TestSupport.token("settings");
        MainActivity main = MainScreenTest.main();
        main.bottomNav.findViewById(R.id.navigation_me).performClick();
        // Posting this event with a valid token makes the main screen fetch the user, which
        // arrives asynchronously, hence the wait below.
        EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_get_user_info", token, "登录成功"));
        TestSupport.await(() -> PicApplication.instance.userInfo != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String nickname = PicApplication.instance.userInfo.getNickname();
        assertEquals(nickname, main.meFragment.nicknameView.getText().toString());
        // The logged-in user is also persisted, with the same token, as the first UserInfoBean
        // row.
        assertEquals(token, PicDao.getSession().loadAll(UserInfoBean.class).get(0).getToken());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.meFragment.settingsButton.performClick();
        // Builds the settings screen from the intent the me page started, so it receives the same
        // extras.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("设置", settings.titleTextView.getText().toString());
        Intent page = click(settings, R.id.setting_user_agreement);
        assertEquals(SettingNextActivity.class.getName(), page.getComponent().getClassName());
        // Both the agreement page and the privacy page get their titles from the "to_title_txt"
        // entry inside the "bundle" extra.
        assertEquals("用户协议", page.getBundleExtra("bundle").getString("to_title_txt"));
        page = click(settings, R.id.setting_privacy);
        assertEquals(PrivacyNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getBundleExtra("bundle").getString("to_title_txt"));
        assertEquals(CancellationActivity.class.getName(),
                click(settings, R.id.setting_cancellation).getComponent().getClassName());

        // The log-out button shows only for a logged-in user; the second test sees it as GONE.
        assertEquals(View.VISIBLE, settings.logoutButton.getVisibility());
        settings.logoutButton.performClick();
        // Log-out closes the settings screen right away and clears the in-memory user and every
        // stored user row.
        assertTrue(settings.isFinishing());
        assertNull(PicApplication.instance.userInfo);
        assertTrue(PicDao.getSession().loadAll(UserInfoBean.class).isEmpty());
        // The me page returns to its logged-out texts for the nickname and the id lines.
        assertEquals(main.getString(R.string.string_login_to_view_personal_information),
                main.meFragment.nicknameView.getText().toString());
        assertEquals(main.getString(R.string.str_soft_description), main.meFragment.idView.getText().toString());
    }

    @Test
    public void cancellationSubmitShowsOneReusedToast() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // This test logs no user in, so the button is hidden.
        assertEquals(View.GONE, settings.logoutButton.getVisibility());
        CancellationActivity cancellation = Robolectric.buildActivity(CancellationActivity.class,
                click(settings, R.id.setting_cancellation)).setup().get();
        assertEquals("注销账号", cancellation.titleTextView.getText().toString());
        cancellation.submitButton.performClick();
        Toast first = ShadowToast.getLatestToast();
        assertEquals("已经提交申请,将在15-30工作日内处理", ShadowToast.getTextOfLatestToast());
        cancellation.submitButton.performClick();
        // The second submit shows the same Toast object again, so Robolectric counts two shows of
        // one toast.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
