/*
 * Acts as the greenDAO schema master for version 1 with one DAO, AppUserDao. The static helpers
 * create or drop that DAO's table. OpenHelper builds the tables when a database is created, and
 * DevOpenHelper upgrades by dropping and rebuilding them, so stored rows are lost. A DaoMaster
 * built on an open Database registers AppUserDao, which puts its config into daoConfigMap for
 * newSession to hand to each DaoSession.
 */
package app.db;

import android.content.Context;
import android.util.Log;

import com.obretix.android.screenrecord.entity.AppUserDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * This version goes to both the open helper and the base master; raising it makes
     * DevOpenHelper's onUpgrade wipe and rebuild every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createTables(Database db, boolean ifNotExists) {
        AppUserDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropTables(Database db, boolean ifExists) {
        AppUserDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because onUpgrade, abstract in SQLiteOpenHelper, must come from a subclass
     * such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false here is fine because onCreate runs only on a newly created database,
            // where no table exists yet.
            createTables(db, false);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppUserDao.class);
    }

    public DaoSession newSession() {
        // The Session scope makes the same row, loaded twice in one session, come back as the same
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true so a missing table does not fail the upgrade, then
            // recreates through onCreate.
            dropTables(db, true);
            onCreate(db);
        }
    }

}
