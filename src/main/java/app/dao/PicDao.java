/*
 * Exposes the application's greenDAO session through a static field kept in step with
 * PicApplication.daoSession. It also offers a helper that clears a whole entity table, logging any
 * failure instead of throwing it.
 */
package app.dao;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.UserInfoBean;

import app.dao.schema.PicDaoSession;
import common.log.LogHelper;

public class PicDao {
    public static PicDaoSession daoSession;

    public static synchronized PicDaoSession getSession() {
        // Compares by reference on every call, so a replaced application session is picked up, not
        // just the first one.
        if (daoSession != PicApplication.daoSession) {
            daoSession = PicApplication.daoSession;
        }
        return daoSession;
    }

    //Delete all local data
    public static void deleteLocalData(UserInfoBean user) {
        try {
            // Deletes every row of the table mapped to the argument's runtime class, not just this
            // user; a null user throws inside the try and is only logged.
            getSession().deleteAll(user.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("PicDao", "删除本地所有数据失败：" + e);
        }
    }

}
