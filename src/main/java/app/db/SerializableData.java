package app.db;

import java.io.Serializable;

/**
 * Entity class registered with {@link com.obretix.android.screenrecord.entity.AppUserDao} in {@link DaoSession}.
 */
public class SerializableData implements Serializable {
}
