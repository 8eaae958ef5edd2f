/*
 * Maps UserInfoBean objects to USER_INFO_BEAN rows for greenDAO, with eleven columns in Properties
 * ordinal order: ordinal n is statement parameter n+1 and cursor column offset+n. The primitive
 * long UserPicId in column "_id" is the key, separate from the int field id stored in column "id".
 * The viptype field is a ViptypeBean that the DAO's converter turns into a String for the last
 * column and back again when reading. Number fields are always bound, while String fields and
 * viptype are bound only when non-null, so a null one is written as NULL and read back as null.
 */
package com.ly.txb.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ly.txb.bean.db.UserInfoBean;

import app.dao.schema.PicDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserInfoBeanDao extends AbstractDao {

    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the row key, while ordinal 1 (id) is an ordinary int column. Code that
         * looks a user up by key must use UserPicId, not Id.
         */
        public final static Property UserPicId = new Property(0, long.class, "UserPicId", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "id");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Avater = new Property(4, String.class, "avater", false, "AVATER");
        public final static Property Wx_unionid = new Property(5, String.class, "wx_unionid", false, "WX_UNIONID");
        public final static Property Is_vip = new Property(6, int.class, "is_vip", false, "IS_VIP");
        public final static Property Vip_etime = new Property(7, long.class, "vip_etime", false, "VIP_ETIME");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        /**
         * Most column names are upper case, but "_id", "id" and "token" are not, so hand-written
         * SQL must match these exact names.
         */
        public final static Property Token = new Property(9, String.class, "token", false, "token");
        /**
         * Declared as String because the column stores the converter's String form, not the
         * ViptypeBean itself.
         */
        public final static Property Viptype = new Property(10, String.class, "viptype", false, "VIPTYPE");
    }

    /**
     * A single converter per DAO instance serves both bindValues overloads and both readEntity
     * overloads. On each side it is called only for non-null values, so it never receives null
     * from this class.
     */
    public final UserInfoBean.Converter converter = new UserInfoBean.Converter();


    public UserInfoBeanDao(DaoConfig config, PicDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * @Describe 操作插入的数据,indexOne参照 Properties的属性列表。
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Object o) {
        UserInfoBean entity = (UserInfoBean) o;
        // Needed because skipped null fields must end up NULL instead of keeping values bound for
        // an earlier entity on the same statement.
        stmt.clearBindings();
        // The key is always bound from the entity, unlike FindHistoryBeanDao where a null key is
        // left unbound.
        stmt.bindLong(1, entity.getUserPicId());
        stmt.bindLong(2, entity.getId());
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        String avater = entity.getAvater();
        if (avater != null) {
            stmt.bindString(5, avater);
        }
        String wx_unionid = entity.getWx_unionid();
        if (wx_unionid != null) {
            stmt.bindString(6, wx_unionid);
        }
        // is_vip and status are ints widened to long for binding; vip_etime is bound with its full
        // long value.
        stmt.bindLong(7, entity.getIs_vip());
        stmt.bindLong(8, entity.getVip_etime());
        stmt.bindLong(9, entity.getStatus());

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }

        // The converter output goes to parameter 11, matching Viptype's ordinal 10. A null viptype
        // skips the converter and leaves the column NULL.
        UserInfoBean.ViptypeBean viptype = entity.getViptype();
        if (viptype != null) {
            stmt.bindString(11, converter.convertToDatabaseValue(viptype));
        }
    }

    @Override
    public void bindValues(DatabaseStatement stmt, Object o) {
        // Mirrors the SQLiteStatement overload parameter for parameter, including the converter
        // step; the two must stay in step.
        UserInfoBean entity = (UserInfoBean) o;
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserPicId());
        stmt.bindLong(2, entity.getId());
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        String avater = entity.getAvater();
        if (avater != null) {
            stmt.bindString(5, avater);
        }
        String wx_unionid = entity.getWx_unionid();
        if (wx_unionid != null) {
            stmt.bindString(6, wx_unionid);
        }
        stmt.bindLong(7, entity.getIs_vip());
        stmt.bindLong(8, entity.getVip_etime());
        stmt.bindLong(9, entity.getStatus());

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
        UserInfoBean.ViptypeBean viptype = entity.getViptype();
        if (viptype != null) {
            stmt.bindString(11, converter.convertToDatabaseValue(viptype));
        }
    }

    /**
     * @Describe 读取主键
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is read straight from column offset, with no null check, because it is a
        // primitive long.
        return cursor.getLong(offset + 0);
    }

    /**
     * @Describe 对数据库中的数据进行读取，indexOne参照 Properties的属性列表。
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {

        // Constructor arguments follow ordinal order. With offset 0, token comes from column 9 and
        // viptype from column 10, and a NULL in column 10 gives null without calling the
        // converter.
        UserInfoBean entity = new UserInfoBean(
                cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avater
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // wx_unionid
                cursor.getInt(offset + 6), // is_vip
                cursor.getLong(offset + 7), // vip_etime
                cursor.getInt(offset + 8), // status
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // token
                cursor.isNull(offset + 10) ? null : converter.convertToEntityProperty(cursor.getString(offset + 10)) //viptype
        );

        return entity;
    }


    /**
     * 对唯一键进行操作
     */
    @Override
    public Object updateKeyAfterInsert(Object o, long rowId) {
        UserInfoBean entity = (UserInfoBean) o;
        // Overwrites UserPicId with the row id the database reports and returns it boxed.
        entity.setUserPicId(rowId);
        return rowId;
    }

    @Override
    public Object getKey(Object o) {
        UserInfoBean entity = (UserInfoBean) o;
        if (entity != null) {
            // Boxes the primitive key; null is returned only for a null entity.
            return Long.valueOf(entity.getUserPicId());
        }
        return null;
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        UserInfoBean entity = (UserInfoBean) o;
        // Refills an existing instance field by field, bypassing the setters, in the same column
        // order as the constructor call above.
        entity.UserPicId = cursor.getLong(offset + 0);
        entity.id = cursor.getInt(offset + 1);
        entity.code = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.nickname = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.avater = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.wx_unionid = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.is_vip = cursor.getInt(offset + 6);
        entity.vip_etime = cursor.getLong(offset + 7);
        entity.status = cursor.getInt(offset + 8);
        entity.token = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        // Same null rule as on insert: the converter runs only when column offset+10 holds a
        // value.
        entity.viptype = cursor.isNull(offset + 10) ? null : converter.convertToEntityProperty(cursor.getString(offset + 10));
    }

    @Override
    public boolean hasKey(Object o) {
        // Every UserInfoBean carries a primitive key, so this method throws; callers must not ask
        // this DAO whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
