/*
 * Checks that rows written through the greenDAO session outlive a second Application.onCreate,
 * which swaps in a new session that PicApplication and PicDao then both hand out. Deletions are
 * checked the same way, with a further restart.
 */
package com.ly.txb;

import static org.junit.Assert.*;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.FindHistoryBean;
import com.ly.txb.bean.db.StarBean;
import com.ly.txb.bean.db.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.dao.PicDao;
import app.dao.schema.PicDaoSession;

/** PicApplication's greenDAO session over the app's database: what it keeps across a restart of the app. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Test
    public void userWithVipFavouritesAndHistorySurviveARestart() {
        UserInfoBean.ViptypeBean vip = new UserInfoBean.ViptypeBean();
        vip.id = 16;
        vip.month = 12;
        vip.title = "年度会员";
        PicDao.getSession().insertOrReplace(new UserInfoBean(7, 7, "TXB7", "小白", "a", "u", 2, 99L, 1, "tok", vip));
        // Same keys with a new token. insertOrReplace keeps one row, so after the restart exactly
        // one user with tok2 is expected.
        PicDao.getSession().insertOrReplace(new UserInfoBean(7, 7, "TXB7", "小白", "a", "u", 2, 99L, 1, "tok2", vip));
        PicDao.getSession().insert(new StarBean(5, 50, "生日快乐贺卡", "img", 900, 600));
        PicDao.getSession().insert(new FindHistoryBean(null, "表情包"));

        PicDaoSession before = PicApplication.daoSession;
        RuntimeEnvironment.getApplication().onCreate(); // the app starts again over its database
        // The restart must build a new session object, and PicDao must return the same one
        // PicApplication now holds.
        assertNotSame(before, PicDao.getSession());
        assertSame(PicApplication.daoSession, PicDao.getSession());

        List<UserInfoBean> users = PicDao.getSession().loadAll(UserInfoBean.class);
        assertEquals(1, users.size());
        assertEquals("tok2", users.get(0).getToken());
        assertEquals("小白", users.get(0).getNickname());
        assertEquals(16, users.get(0).getViptype().getId());
        assertEquals("年度会员", users.get(0).getViptype().getTitle());
        List<StarBean> stars = PicApplication.instance.starList;
        // The probe shares only the value 50 with the stored star, so contains passes only if
        // StarBean equality matches on that value.
        assertTrue(stars.contains(new StarBean(0, 50, null, null, 0, 0)));
        assertEquals("生日快乐贺卡", stars.get(0).getStarTitle());
        assertEquals("表情包", PicDao.getSession().loadAll(FindHistoryBean.class).get(0).getEVString());

        PicDao.getSession().delete(stars.get(0));
        // deleteLocalData takes the user. After the next restart both the star list and the user
        // table must be empty.
        PicDao.deleteLocalData(users.get(0));
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(PicApplication.instance.starList.isEmpty());
        assertTrue(PicDao.getSession().loadAll(UserInfoBean.class).isEmpty());
    }
}
