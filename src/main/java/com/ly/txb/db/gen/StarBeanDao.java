/*
 * Maps StarBean objects to STAR_BEAN rows for greenDAO. Unlike FindHistoryBeanDao, the key starId
 * is a primitive long kept in a column also named "starId", so bindValues always binds it and
 * readKey and readEntity read it without a null check. Positions follow the Properties ordinals:
 * ordinal n is statement parameter n+1 and cursor column offset+n. For example, starImg, ordinal
 * 3, is parameter 4 and column offset+3. Only the two String fields can be written as NULL; the
 * four number fields are always bound.
 */
package com.ly.txb.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ly.txb.bean.db.StarBean;

import app.dao.schema.PicDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StarBeanDao extends AbstractDao {

    public static final String TABLENAME = "STAR_BEAN";

    /**
     * Properties of entity StarBean.
     */
    public static class Properties {
        public final static Property StarId = new Property(0, long.class, "starId", true, "starId");
        /**
         * Column names are upper-case forms of the property names, except the key, whose column
         * keeps the mixed-case name "starId".
         */
        public final static Property StarCodeId = new Property(1, int.class, "starCodeId", false, "STAR_CODE_ID");
        public final static Property StarTitle = new Property(2, String.class, "starTitle", false, "STAR_TITLE");
        public final static Property StarImg = new Property(3, String.class, "starImg", false, "STAR_IMG");
        public final static Property StarH = new Property(4, int.class, "starH", false, "STAR_H");
        public final static Property StarW = new Property(5, int.class, "starW", false, "STAR_W");
    }

    public StarBeanDao(DaoConfig config, PicDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * @Describe 操作插入的数据,indexOne参照 Properties的属性列表。
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Object o) {
        StarBean entity = (StarBean) o;
        // Clears leftovers from earlier use of the statement, so a null starTitle or starImg ends
        // up NULL instead of an older value.
        stmt.clearBindings();
        // The key is always bound from the entity, so the row is written with whatever starId the
        // object holds.
        stmt.bindLong(1, entity.getStarId());
        stmt.bindLong(2, entity.getStarCodeId());

        String starTitle = entity.getStarTitle();
        if (starTitle != null) {
            stmt.bindString(3, starTitle);
        }
        String starImg = entity.getStarImg();
        if (starImg != null) {
            stmt.bindString(4, starImg);
        }
        // int fields are widened to long for binding; no value is lost.
        stmt.bindLong(5, entity.getStarH());
        stmt.bindLong(6, entity.getStarW());
    }

    @Override
    public void bindValues(DatabaseStatement stmt, Object o) {
        StarBean entity = (StarBean) o;
        stmt.clearBindings();
        // Mirrors the SQLiteStatement overload parameter for parameter; the two must stay in step.
        stmt.bindLong(1, entity.getStarId());
        stmt.bindLong(2, entity.getStarCodeId());

        String starTitle = entity.getStarTitle();
        if (starTitle != null) {
            stmt.bindString(3, starTitle);
        }
        String starImg = entity.getStarImg();
        if (starImg != null) {
            stmt.bindString(4, starImg);
        }
        stmt.bindLong(5, entity.getStarH());
        stmt.bindLong(6, entity.getStarW());
    }

    /**
     * @Describe 读取主键
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Unlike FindHistoryBeanDao, there is no isNull check here, because the key is a primitive
        // long.
        return cursor.getLong(offset + 0);
    }

    /**
     * @Describe 对数据库中的数据进行读取，indexOne参照 Properties的属性列表。
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order: key, starCodeId, starTitle, starImg, starH,
        // starW. With offset 0, starTitle comes from column 2, and a NULL there becomes null.
        StarBean entity = new StarBean(
                cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5)
        );
        return entity;
    }


    /**
     * 对唯一键进行操作
     */
    @Override
    public Object updateKeyAfterInsert(Object o, long rowId) {
        StarBean entity = (StarBean) o;
        // Overwrites starId with the row id the database reports and returns it boxed as a Long.
        entity.setStarId(rowId);
        return rowId;
    }

    @Override
    public Object getKey(Object o) {
        StarBean entity = (StarBean) o;
        if (entity != null) {
            // Boxes the primitive key; null is returned only when the entity itself is null.
            return Long.valueOf(entity.getStarId());
        }
        return null;
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        StarBean entity = (StarBean) o;
        // Overwrites all six fields directly, bypassing the setters, in the same order as the
        // constructor call above.
        entity.starId = cursor.getLong(offset + 0);
        entity.starCodeId = cursor.getInt(offset + 1);
        entity.starTitle = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.starImg = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.starH = cursor.getInt(offset + 4);
        entity.starW = cursor.getInt(offset + 5);
    }

    @Override
    public boolean hasKey(Object o) {
        // Every StarBean carries a primitive key, so this method throws instead of answering; any
        // caller of hasKey on this DAO gets an exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
