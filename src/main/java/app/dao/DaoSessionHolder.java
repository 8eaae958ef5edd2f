/*
 * Lazily copies PicApplication.daoSession into a static field on the first getSession call with a
 * null field, then keeps returning that stored session.
 */
package app.dao;

import com.ly.txb.application.PicApplication;

import app.dao.schema.PicDaoSession;

public class DaoSessionHolder {
    public static PicDaoSession daoSession;

    public static synchronized PicDaoSession getSession() {
        if (daoSession == null) {
            daoSession = PicApplication.daoSession;
        }
        return daoSession;
    }
}
