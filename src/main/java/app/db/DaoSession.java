package app.db;

import com.obretix.android.screenrecord.entity.AppUserDao;

import h.b.b.b.d_2;

import java.util.Map;

public class DaoSession extends h.b.b.c_2 {

    public final AppUserDao appUserDao;
    public final h.b.b.c.a_2 identityScope;

    public DaoSession(h.b.b.a.a_2 db, d_2 type, Map<Class<? extends h.b.b.a_2<?, ?>>, h.b.b.c.a_2> daoConfigMap) {
        super(db);

        // Cloned so this session gets its own copy of the AppUserDao config, with the identity
        // scope type set for this session only.
        identityScope = daoConfigMap.get(AppUserDao.class).clone();
        identityScope.a(type);

        // The DAO is built on the session's own config copy and not on the master's.
        appUserDao = new AppUserDao(identityScope, this);

        a(SerializableData.class, appUserDao);
    }

}
