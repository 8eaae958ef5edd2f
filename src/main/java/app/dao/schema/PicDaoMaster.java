package app.dao.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ly.txb.db.gen.FindHistoryBeanDao;
import com.ly.txb.db.gen.StarBeanDao;
import com.ly.txb.db.gen.UserInfoBeanDao;

import j.a.b.f.f_2;

public class PicDaoMaster extends j.a.b.b {
    public static final int SCHEMA_VERSION = 4;

    public static abstract class CreateTablesOpenHelper extends j.a.b.f.b {

        public CreateTablesOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void a(j.a.b.f.a db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            db.a("CREATE TABLE " + "\"FIND_HISTORY_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"str\" TEXT);");
            db.a("CREATE UNIQUE INDEX " + "IDX_FIND_HISTORY_BEAN_str ON \"FIND_HISTORY_BEAN\" (\"str\" ASC);");
            db.a("CREATE TABLE " + "\"STAR_BEAN\" (\"starId\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,\"STAR_CODE_ID\" INTEGER NOT NULL ,\"STAR_TITLE\" TEXT,\"STAR_IMG\" TEXT,\"STAR_H\" INTEGER NOT NULL ,\"STAR_W\" INTEGER NOT NULL );");
            db.a("CREATE TABLE " + "\"USER_INFO_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,\"id\" INTEGER NOT NULL ,\"CODE\" TEXT,\"NICKNAME\" TEXT,\"AVATER\" TEXT,\"WX_UNIONID\" TEXT,\"IS_VIP\" INTEGER NOT NULL ,\"VIP_ETIME\" INTEGER NOT NULL ,\"STATUS\" INTEGER NOT NULL ,\"token\" TEXT,\"VIPTYPE\" TEXT);");
            db.a("CREATE UNIQUE INDEX " + "IDX_USER_INFO_BEAN_id ON \"USER_INFO_BEAN\" (\"id\" ASC);");
        }
    }

    public static class DropAllOpenHelper extends CreateTablesOpenHelper {
        public DropAllOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void a(j.a.b.f.a db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            db.a("DROP TABLE " + "IF EXISTS " + "\"FIND_HISTORY_BEAN\"");
            db.a("DROP TABLE " + "IF EXISTS " + "\"STAR_BEAN\"");
            db.a("DROP TABLE " + "IF EXISTS " + "\"USER_INFO_BEAN\"");
            a(db);
        }
    }

    public PicDaoMaster(SQLiteDatabase db) {
        super(new f_2(db), SCHEMA_VERSION);
        b.put(FindHistoryBeanDao.class, new j.a.b.h.a(a, FindHistoryBeanDao.class));
        b.put(StarBeanDao.class, new j.a.b.h.a(a, StarBeanDao.class));
        b.put(UserInfoBeanDao.class, new j.a.b.h.a(a, UserInfoBeanDao.class));
    }

}
