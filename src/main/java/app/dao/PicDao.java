package app.dao;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.UserInfoBean;

import app.dao.schema.PicDaoSession;
import e.j.a.e_2;

public class PicDao {
    public static PicDaoSession daoSession;

    public static synchronized PicDaoSession getSession() {
        if (daoSession == null) {
            daoSession = PicApplication.daoSession;
        }
        return daoSession;
    }

    //Delete all local data
    public static void deleteLocalData(UserInfoBean user) {
        try {
            getSession().a(user.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            e_2.a("PicDao", "删除本地所有数据失败：" + e);
        }
    }

}
