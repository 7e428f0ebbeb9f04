package com.obretix.android.screenrecord.entity;

import app.db.DaoSession;
import app.db.SerializableData;

import h.b.b.a_2;
import h.b.b.f_2;

public class AppUserDao
  extends a_2<SerializableData, Long>
{
  public static final String TABLENAME = "app_user";
  
  public AppUserDao(h.b.b.c.a_2 config, DaoSession daoSession)
  {
    super(config, daoSession);
  }
  
  public static void createTable(h.b.b.a.a_2 db, boolean ifNotExists)
  {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // With ifNotExists, a repeated create is a no-op instead of an error. id auto-increments, and
    // name may be null.
    db.a("CREATE TABLE " + constraint + "\"app_user\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"name\" TEXT);");
  }
  
  public static void dropTable(h.b.b.a.a_2 db, boolean ifExists)
  {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_user\"";
    
    db.a(sql);
  }
  
  public static class Properties
  {
    /**
     * Indexes 0 and 1 match the column order (id, name) in createTable.
     */
    public static final f_2 idProperty = new f_2(0, Long.class, "id", true, "id");
    public static final f_2 nameProperty = new f_2(1, String.class, "name", false, "name");
  }
}
