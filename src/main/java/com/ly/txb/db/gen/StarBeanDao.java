package com.ly.txb.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ly.txb.bean.db.StarBean;

import app.dao.schema.PicDaoSession;

import j.a.b.a;
import j.a.b.e_2;
import j.a.b.f.c;

public class StarBeanDao extends a {

    public static final String TABLENAME = "STAR_BEAN";

    /**
     * Properties of entity StarBean.
     */
    public static class Properties {
        public final static e_2 StarId = new e_2(0, long.class, "starId", true, "starId");
        public final static e_2 StarCodeId = new e_2(1, int.class, "starCodeId", false, "STAR_CODE_ID");
        public final static e_2 StarTitle = new e_2(2, String.class, "starTitle", false, "STAR_TITLE");
        public final static e_2 StarImg = new e_2(3, String.class, "starImg", false, "STAR_IMG");
        public final static e_2 StarH = new e_2(4, int.class, "starH", false, "STAR_H");
        public final static e_2 StarW = new e_2(5, int.class, "starW", false, "STAR_W");
    }

    public StarBeanDao(j.a.b.h.a config, PicDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * @Describe 操作插入的数据,indexOne参照 Properties的属性列表。
     */
    @Override
    public void a(SQLiteStatement stmt, Object o) {
        StarBean entity = (StarBean) o;
        stmt.clearBindings();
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

    @Override
    public void a(c stmt, Object o) {
        StarBean entity = (StarBean) o;
        stmt.a();
        stmt.a(1, entity.getStarId());
        stmt.a(2, entity.getStarCodeId());

        String starTitle = entity.getStarTitle();
        if (starTitle != null) {
            stmt.a(3, starTitle);
        }
        String starImg = entity.getStarImg();
        if (starImg != null) {
            stmt.a(4, starImg);
        }
        stmt.a(5, entity.getStarH());
        stmt.a(6, entity.getStarW());
    }

    /**
     * @Describe 读取主键
     */
    @Override
    public Object b(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * @Describe 对数据库中的数据进行读取，indexOne参照 Properties的属性列表。
     */
    @Override
    public Object a(Cursor cursor, int offset) {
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
    public Object a(Object o, long rowId) {
        StarBean entity = (StarBean) o;
        entity.setStarId(rowId);
        return rowId;
    }

    @Override
    public Object b(Object o) {
        StarBean entity = (StarBean) o;
        if (entity != null) {
            return Long.valueOf(entity.getStarId());
        }
        return null;
    }
}
