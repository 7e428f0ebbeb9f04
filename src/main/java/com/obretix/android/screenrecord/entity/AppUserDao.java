/*
 * Maps the app_user table (an autoincrement id and a text name) to SerializableData for greenDAO.
 * The static createTable and dropTable methods manage the schema. Binding only clears the
 * statement, and the key methods report that an entity has no key.
 */
package com.obretix.android.screenrecord.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.SerializableData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppUserDao
  extends AbstractDao<SerializableData, Long>
{
  public static final String TABLENAME = "app_user";
  
  public AppUserDao(DaoConfig config, DaoSession daoSession)
  {
    super(config, daoSession);
  }
  
  public static void createTable(Database db, boolean ifNotExists)
  {
    // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS "app_user" (...), so
    // running it again does not fail.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    db.execSQL("CREATE TABLE " + constraint + "\"app_user\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"name\" TEXT);");
  }
  
  public static void dropTable(Database db, boolean ifExists)
  {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_user\"";
    
    db.execSQL(sql);
  }
  
  // SerializableData holds no fields: rows read back carry nothing, and no key is kept on it.
  @Override
  public Long readKey(Cursor cursor, int offset)
  {
    // A NULL in the id column gives null; otherwise the long at that offset is returned.
    return cursor.isNull(offset) ? null : cursor.getLong(offset);
  }
  
  @Override
  public SerializableData readEntity(Cursor cursor, int offset)
  {
    return new SerializableData();
  }
  
  @Override
  public void readEntity(Cursor cursor, SerializableData entity, int offset) {}
  
  @Override
  public void bindValues(DatabaseStatement stmt, SerializableData entity)
  {
    // No values are bound, and SQLite treats unbound parameters as NULL. A NULL id makes SQLite
    // assign the next rowid.
    stmt.clearBindings();
  }
  
  @Override
  public void bindValues(SQLiteStatement stmt, SerializableData entity)
  {
    stmt.clearBindings();
  }
  
  @Override
  public Long updateKeyAfterInsert(SerializableData entity, long rowId)
  {
    // The new rowid is returned as the key without being stored on the entity.
    return rowId;
  }
  
  @Override
  public Long getKey(SerializableData entity)
  {
    return null;
  }
  
  @Override
  public boolean hasKey(SerializableData entity)
  {
    return false;
  }
  
  @Override
  public boolean isEntityUpdateable()
  {
    return true;
  }
  
  public static class Properties
  {
    /**
     * Ordinals 0 and 1 match the column order in createTable; id is flagged as the primary key.
     */
    public static final Property idProperty = new Property(0, Long.class, "id", true, "id");
    public static final Property nameProperty = new Property(1, String.class, "name", false, "name");
  }
}
