/*
 * Builds a per-session DAO for app users. It clones the master's AppUserDao config and gives the
 * clone an identity scope of the requested type. It then creates the DAO on that config and
 * registers it under SerializableData as the entity class.
 */
package app.db;

import com.obretix.android.screenrecord.entity.AppUserDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final AppUserDao appUserDao;
    public final DaoConfig appUserDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps each session's identity cache separate from other sessions sharing the
        // same master map.
        appUserDaoConfig = daoConfigMap.get(AppUserDao.class).clone();
        appUserDaoConfig.initIdentityScope(type);

        appUserDao = new AppUserDao(appUserDaoConfig, this);

        registerDao(SerializableData.class, appUserDao);
    }

}
