/*
 * Checks two network behaviours of MainActivity against the test server. A user-info request whose
 * screen is destroyed before the answer changes no user, row or toast. EventReporter sends a
 * startup count once per process and an active count on each MainActivity start.
 */
package com.ly.txb;

import static org.junit.Assert.*;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.dao.PicDao;
import app.util.EventReporter;
import server.AppServer;

/** Requests bound to their screen, and the stats counts MainActivity sends to the server's /count.do. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    static void waitMillis(long millis) {
        // Waits in real time, polling through TestSupport.await until the wall clock passes end.
        long end = System.currentTimeMillis() + millis;
        TestSupport.await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void screenDestroyedBeforeItsAnswerGetsNothing() throws Exception {
        String token = TestSupport.token("network");
        TestSupport.clearEvents();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        synchronized (TestSupport.server()) { // the server answers once the screen is gone
            EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_get_user_info", token, "登录成功"));
            controller.pause().stop().destroy();
        }
        // A second of real time gives a late answer room to arrive; none of its effects may show.
        waitMillis(1000);
        assertNull(PicApplication.instance.userInfo);
        assertTrue(PicDao.getSession().loadAll(UserInfoBean.class).isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startupCountOncePerProcessActiveCountOnEveryMainStart() throws Exception {
        AppServer server = TestSupport.server();
        // Clearing the static flag makes the next MainActivity the first of its process.
        EventReporter.sendStarted = false; // a new process
        int startup = server.count("startup");
        int active = server.count("active");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.await(() -> EventReporter.sendStarted && server.count("active") > active);
        assertTrue(server.count("startup") > startup);

        // Baselines taken after the first start, so only counts from the second start are
        // compared.
        int started = server.count("startup");
        int activeAfter = server.count("active");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.await(() -> server.count("active") > activeAfter);
        // 300 ms gives a duplicate startup count time to arrive before it is checked to be absent.
        waitMillis(300);
        assertEquals(started, server.count("startup"));
    }
}
