/*
 * Builds one greenDAO session holding a DAO for each of the three entity types. Each DAO gets its
 * own copy of the master's DaoConfig, with an identity scope set up for this session. registerDao
 * then maps the entity classes to those DAOs, so generic session calls such as insert, delete or
 * deleteAll reach the right table.
 */
package app.dao.schema;

import com.ly.txb.bean.db.FindHistoryBean;
import com.ly.txb.bean.db.StarBean;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.db.gen.FindHistoryBeanDao;
import com.ly.txb.db.gen.StarBeanDao;
import com.ly.txb.db.gen.UserInfoBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class PicDaoSession extends AbstractDaoSession {

    public final DaoConfig findHistoryBeanDaoConfig;
    public final DaoConfig starBeanDaoConfig;
    public final DaoConfig userInfoBeanDaoConfig;

    public final FindHistoryBeanDao findHistoryBeanDao;
    public final StarBeanDao starBeanDao;
    public final UserInfoBeanDao userInfoBeanDao;

    public PicDaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
        daoConfigMap) {
        super(db);

        // Copying the config keeps this session's identity cache apart from other sessions built
        // from the same map.
        findHistoryBeanDaoConfig = new DaoConfig(daoConfigMap.get(FindHistoryBeanDao.class));
        findHistoryBeanDaoConfig.initIdentityScope(identityScopeType);

        starBeanDaoConfig = new DaoConfig(daoConfigMap.get(StarBeanDao.class));
        starBeanDaoConfig.initIdentityScope(identityScopeType);

        userInfoBeanDaoConfig = new DaoConfig(daoConfigMap.get(UserInfoBeanDao.class));
        userInfoBeanDaoConfig.initIdentityScope(identityScopeType);

        findHistoryBeanDao = new FindHistoryBeanDao(findHistoryBeanDaoConfig, this);
        starBeanDao = new StarBeanDao(starBeanDaoConfig, this);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);

        // Without these registrations, session calls given a StarBean, FindHistoryBean or
        // UserInfoBean would find no DAO for that class.
        registerDao(FindHistoryBean.class, findHistoryBeanDao);
        registerDao(StarBean.class, starBeanDao);
        registerDao(UserInfoBean.class, userInfoBeanDao);
    }

}
