/*
 * Maps FindHistoryBean objects to rows of the FIND_HISTORY_BEAN table for greenDAO. The Properties
 * ordinals fix each field's position: ordinal n is statement parameter n+1 in bindValues and
 * cursor column offset+n in readKey and readEntity. The key is a nullable Long in column "_id".
 * When the key is null on insert it is left unbound, and updateKeyAfterInsert then copies the row
 * id the database reports into the entity.
 */
package com.ly.txb.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ly.txb.bean.db.FindHistoryBean;

import app.dao.schema.PicDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FindHistoryBeanDao extends AbstractDao {

    public static final String TABLENAME = "FIND_HISTORY_BEAN";

    /**
     * Properties of entity FindHistoryBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Ordinal 1 keeps the entity's EVString in the column named
         * "str", so hand-written SQL must use "str" rather than the property name.
         */
        public final static Property FindHistoryId = new Property(0, Long.class, "FindHistoryId", true, "_id");
        public final static Property EVString = new Property(1, String.class, "EVString", false, "str");
    }

    public FindHistoryBeanDao(DaoConfig config, PicDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * @Describe 操作插入的数据,indexOne参照 Properties的属性列表。
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Object o) {
        FindHistoryBean entity = (FindHistoryBean) o;
        // Clearing first matters because null fields are skipped. A skipped parameter is then NULL
        // instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();

        Long findHistoryId = entity.getFindHistoryId();
        if (findHistoryId != null) {
            stmt.bindLong(1, findHistoryId);
        }

        String EVString = entity.getEVString();
        if (EVString != null) {
            stmt.bindString(2, EVString);
        }
    }

    @Override
    public void bindValues(DatabaseStatement stmt, Object o) {
        FindHistoryBean entity = (FindHistoryBean) o;
        stmt.clearBindings();

        Long FindHistoryId = entity.getFindHistoryId();
        // Same parameter order and null handling as the SQLiteStatement overload, so the two must
        // change together.
        if (FindHistoryId != null) {
            stmt.bindLong(1, FindHistoryId.longValue());
        }

        String EVString = entity.getEVString();
        if (EVString != null) {
            stmt.bindString(2, EVString);
        }
    }

    /**
     * @Describe 读取主键，为Null时返回null
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; with offset 3, the
        // key comes from column 3.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * @Describe 对数据库中的数据进行读取，indexOne参照 Properties的属性列表。
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        FindHistoryBean entity = new FindHistoryBean(
                cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // FindHistoryId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // EVString
        );
        return entity;
    }


    /**
     * 对唯一键进行操作
     */
    @Override
    public Object updateKeyAfterInsert(Object o, long rowId) {
        FindHistoryBean entity = (FindHistoryBean) o;
        // The id the database assigned is written back, so the same object now has a key and
        // getKey returns it.
        entity.setFindHistoryId(rowId);
        return rowId;
    }

    @Override
    public Object getKey(Object o) {
        FindHistoryBean entity = (FindHistoryBean) o;
        if (entity != null) {
            return entity.getFindHistoryId();
        }
        return null;
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        FindHistoryBean entity = (FindHistoryBean) o;
        // Refills an existing instance in place through its fields, in the same column order as
        // the constructor call above.
        entity.findHistoryId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.EVString = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public boolean hasKey(Object o) {
        // A null key means the entity has no row id yet.
        return ((FindHistoryBean) o).getFindHistoryId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
