package com.ly.txb.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ly.txb.bean.db.FindHistoryBean;

import app.dao.schema.PicDaoSession;

import j.a.b.a;
import j.a.b.e_2;
import j.a.b.f.c;

public class FindHistoryBeanDao extends a {

    public static final String TABLENAME = "FIND_HISTORY_BEAN";

    /**
     * Properties of entity FindHistoryBean.
     */
    public static class Properties {
        public final static e_2 FindHistoryId = new e_2(0, Long.class, "FindHistoryId", true, "_id");
        public final static e_2 EVString = new e_2(1, String.class, "EVString", false, "str");
    }

    public FindHistoryBeanDao(j.a.b.h.a config, PicDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * @Describe 操作插入的数据,indexOne参照 Properties的属性列表。
     */
    @Override
    public void a(SQLiteStatement stmt, Object o) {
        FindHistoryBean entity = (FindHistoryBean) o;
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
    public void a(c stmt, Object o) {
        FindHistoryBean entity = (FindHistoryBean) o;
        stmt.a();

        Long FindHistoryId = entity.getFindHistoryId();
        if (FindHistoryId != null) {
            stmt.a(1, FindHistoryId.longValue());
        }

        String EVString = entity.getEVString();
        if (EVString != null) {
            stmt.a(2, EVString);
        }
    }

    /**
     * @Describe 读取主键，为Null时返回null
     */
    @Override
    public Object b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * @Describe 对数据库中的数据进行读取，indexOne参照 Properties的属性列表。
     */
    @Override
    public Object a(Cursor cursor, int offset) {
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
    public Object a(Object o, long rowId) {
        FindHistoryBean entity = (FindHistoryBean) o;
        entity.setFindHistoryId(rowId);
        return rowId;
    }

    @Override
    public Object b(Object o) {
        FindHistoryBean entity = (FindHistoryBean) o;
        if (entity != null) {
            return entity.getFindHistoryId();
        }
        return null;
    }
}
