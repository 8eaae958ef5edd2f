package app.dao.schema;

import com.ly.txb.bean.db.FindHistoryBean;
import com.ly.txb.bean.db.StarBean;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.db.gen.FindHistoryBeanDao;
import com.ly.txb.db.gen.StarBeanDao;
import com.ly.txb.db.gen.UserInfoBeanDao;

import j.a.b.c;
import j.a.b.g.d_2;

import java.util.Map;

public class PicDaoSession extends c {

    public final j.a.b.h.a findHistoryBeanDaoConfig;
    public final j.a.b.h.a starBeanDaoConfig;
    public final j.a.b.h.a userInfoBeanDaoConfig;

    public final FindHistoryBeanDao findHistoryBeanDao;
    public final StarBeanDao starBeanDao;
    public final UserInfoBeanDao userInfoBeanDao;

    public PicDaoSession(j.a.b.f.a db, d_2 identityScopeType, Map<Class<? extends j.a.b.a<?, ?>>, j.a.b.h.a>
        daoConfigMap) {
        super(db);

        findHistoryBeanDaoConfig = new j.a.b.h.a(daoConfigMap.get(FindHistoryBeanDao.class));
        findHistoryBeanDaoConfig.a(identityScopeType);

        starBeanDaoConfig = new j.a.b.h.a(daoConfigMap.get(StarBeanDao.class));
        starBeanDaoConfig.a(identityScopeType);

        userInfoBeanDaoConfig = new j.a.b.h.a(daoConfigMap.get(UserInfoBeanDao.class));
        userInfoBeanDaoConfig.a(identityScopeType);

        findHistoryBeanDao = new FindHistoryBeanDao(findHistoryBeanDaoConfig, this);
        starBeanDao = new StarBeanDao(starBeanDaoConfig, this);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);

        a_4.put(FindHistoryBean.class, findHistoryBeanDao);
        a_4.put(StarBean.class, starBeanDao);
        a_4.put(UserInfoBean.class, userInfoBeanDao);
    }

}
