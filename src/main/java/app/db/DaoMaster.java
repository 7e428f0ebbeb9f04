package app.db;

import android.content.Context;
import android.util.Log;

import com.obretix.android.screenrecord.entity.AppUserDao;

import h.b.b.b.d_2;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends h.b.b.b_2 {

    /**
     * Passed both to the open helper and to the base class. Raising it makes DevOpenHelper run its
     * upgrade path.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createTables(h.b.b.a.a_2 db, boolean ifNotExists) {
        AppUserDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropTables(h.b.b.a.a_2 db, boolean ifExists) {
        AppUserDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends h.b.b.a.b_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Called when the database is first created. Tables are created without the if-not-exists
         * guard because the database is new.
         */
        @Override
        public void a(h.b.b.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createTables(db, false);
        }
    }

    public DaoMaster(h.b.b.a.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Registers the DAO so that its config is available to every session created from this
        // master.
        a(AppUserDao.class);
    }

    public DaoSession a() {
        return new DaoSession(a, d_2.Session, c_4);
    }

    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Any version change drops every table and recreates the schema, so all stored rows are
         * lost.
         */
        @Override
        public void a(h.b.b.a.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropTables(db, true);
            a(db);
        }
    }

}
