package com.ly.txb.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ly.txb.bean.db.UserInfoBean;

import app.dao.schema.PicDaoSession;

import j.a.b.a;
import j.a.b.e_2;
import j.a.b.f.c;

public class UserInfoBeanDao extends a {

    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.
     */
    public static class Properties {
        public final static e_2 UserPicId = new e_2(0, long.class, "UserPicId", true, "_id");
        public final static e_2 Id = new e_2(1, int.class, "id", false, "id");
        public final static e_2 Code = new e_2(2, String.class, "code", false, "CODE");
        public final static e_2 Nickname = new e_2(3, String.class, "nickname", false, "NICKNAME");
        public final static e_2 Avater = new e_2(4, String.class, "avater", false, "AVATER");
        public final static e_2 Wx_unionid = new e_2(5, String.class, "wx_unionid", false, "WX_UNIONID");
        public final static e_2 Is_vip = new e_2(6, int.class, "is_vip", false, "IS_VIP");
        public final static e_2 Vip_etime = new e_2(7, long.class, "vip_etime", false, "VIP_ETIME");
        public final static e_2 Status = new e_2(8, int.class, "status", false, "STATUS");
        public final static e_2 Token = new e_2(9, String.class, "token", false, "token");
        public final static e_2 Viptype = new e_2(10, String.class, "viptype", false, "VIPTYPE");
    }

    public final UserInfoBean.Converter converter = new UserInfoBean.Converter();


    public UserInfoBeanDao(j.a.b.h.a config, PicDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * @Describe 操作插入的数据,indexOne参照 Properties的属性列表。
     */
    @Override
    public void a(SQLiteStatement stmt, Object o) {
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

    @Override
    public void a(c stmt, Object o) {
        UserInfoBean entity = (UserInfoBean) o;
        stmt.a();
        stmt.a(1, entity.getUserPicId());
        stmt.a(2, entity.getId());
        String code = entity.getCode();
        if (code != null) {
            stmt.a(3, code);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.a(4, nickname);
        }
        String avater = entity.getAvater();
        if (avater != null) {
            stmt.a(5, avater);
        }
        String wx_unionid = entity.getWx_unionid();
        if (wx_unionid != null) {
            stmt.a(6, wx_unionid);
        }
        stmt.a(7, entity.getIs_vip());
        stmt.a(8, entity.getVip_etime());
        stmt.a(9, entity.getStatus());

        String token = entity.getToken();
        if (token != null) {
            stmt.a(10, token);
        }
        UserInfoBean.ViptypeBean viptype = entity.getViptype();
        if (viptype != null) {
            stmt.a(11, converter.convertToDatabaseValue(viptype));
        }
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
    public Object a(Object o, long rowId) {
        UserInfoBean entity = (UserInfoBean) o;
        entity.setUserPicId(rowId);
        return rowId;
    }

    @Override
    public Object b(Object o) {
        UserInfoBean entity = (UserInfoBean) o;
        if (entity != null) {
            return Long.valueOf(entity.getUserPicId());
        }
        return null;
    }
}
