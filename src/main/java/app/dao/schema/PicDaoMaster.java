/*
 * Defines a greenDAO schema of three tables and builds sessions over it. CreateTablesOpenHelper
 * creates the tables and unique indexes when a database is first opened at SCHEMA_VERSION.
 * DropAllOpenHelper handles a version change by dropping all three tables and recreating them. The
 * constructor registers one DaoConfig per DAO class in daoConfigMap, and every session it creates
 * is built from that shared map.
 */
package app.dao.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ly.txb.db.gen.FindHistoryBeanDao;
import com.ly.txb.db.gen.StarBeanDao;
import com.ly.txb.db.gen.UserInfoBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class PicDaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helper; raising it makes an existing database run onUpgrade, which in
     * DropAllOpenHelper discards all stored rows.
     */
    public static final int SCHEMA_VERSION = 4;

    public static abstract class CreateTablesOpenHelper extends DatabaseOpenHelper {

        public CreateTablesOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The unique index on str makes a plain insert of an already stored str value fail
            // instead of adding a duplicate row.
            db.execSQL("CREATE TABLE " + "\"FIND_HISTORY_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"str\" TEXT);");
            db.execSQL("CREATE UNIQUE INDEX " + "IDX_FIND_HISTORY_BEAN_str ON \"FIND_HISTORY_BEAN\" (\"str\" ASC);");
            // This table's key column is starId, while the other two tables use _id.
            db.execSQL("CREATE TABLE " + "\"STAR_BEAN\" (\"starId\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,\"STAR_CODE_ID\" INTEGER NOT NULL ,\"STAR_TITLE\" TEXT,\"STAR_IMG\" TEXT,\"STAR_H\" INTEGER NOT NULL ,\"STAR_W\" INTEGER NOT NULL );");
            db.execSQL("CREATE TABLE " + "\"USER_INFO_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,\"id\" INTEGER NOT NULL ,\"CODE\" TEXT,\"NICKNAME\" TEXT,\"AVATER\" TEXT,\"WX_UNIONID\" TEXT,\"IS_VIP\" INTEGER NOT NULL ,\"VIP_ETIME\" INTEGER NOT NULL ,\"STATUS\" INTEGER NOT NULL ,\"token\" TEXT,\"VIPTYPE\" TEXT);");
            // Row key is the autoincrement _id; the separate unique index keeps two rows from
            // sharing the same id value.
            db.execSQL("CREATE UNIQUE INDEX " + "IDX_USER_INFO_BEAN_id ON \"USER_INFO_BEAN\" (\"id\" ASC);");
        }
    }

    /**
     * No migration: any upgrade loses every row in the three tables and starts from empty tables.
     */
    public static class DropAllOpenHelper extends CreateTablesOpenHelper {
        public DropAllOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            db.execSQL("DROP TABLE " + "IF EXISTS " + "\"FIND_HISTORY_BEAN\"");
            db.execSQL("DROP TABLE " + "IF EXISTS " + "\"STAR_BEAN\"");
            db.execSQL("DROP TABLE " + "IF EXISTS " + "\"USER_INFO_BEAN\"");
            // Recreating after the drops leaves the database as a fresh install at the new version
            // would have it.
            onCreate(db);
        }
    }

    /**
     * Wraps the raw SQLite handle in greenDAO's StandardDatabase; each DaoConfig built here is the
     * per-DAO template that sessions copy.
     */
    public PicDaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        daoConfigMap.put((Class) FindHistoryBeanDao.class, new DaoConfig(this.db, (Class) FindHistoryBeanDao.class));
        daoConfigMap.put((Class) StarBeanDao.class, new DaoConfig(this.db, (Class) StarBeanDao.class));
        daoConfigMap.put((Class) UserInfoBeanDao.class, new DaoConfig(this.db, (Class) UserInfoBeanDao.class));
    }

    @Override
    public PicDaoSession newSession() {
        // Default sessions use a session-scoped identity cache, so loading the same key twice in
        // one session yields the same object.
        return new PicDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public PicDaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose another identity scope, for example IdentityScopeType.None to
        // skip caching.
        return new PicDaoSession(db, type, daoConfigMap);
    }

}
