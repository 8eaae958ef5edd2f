/*
 * The logged-in user kept in the local database: identifiers, nickname, avatar, VIP flag and end
 * time, status, token and a nested VIP type. The nested Converter turns the VIP type into JSON
 * text and back so it fits in one column, and the plain fields are filled from JSON by name.
 */
package com.ly.txb.bean.db;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 本地保存的登录用户（greenDAO 实体）
 */
public class UserInfoBean {

    /**
     * Local row key, separate from the id field below.
     */
    public long UserPicId;
    public int id;
    public String code;
    public String nickname;
    public String avater;
    public String wx_unionid;
    public int is_vip;
    public long vip_etime;
    public int status;
    public String token;
    /**
     * Stored in the database as JSON text through Converter.
     */
    public ViptypeBean viptype;

    public UserInfoBean() {
    }

    /**
     * Sets every field in the order they are declared.
     */
    public UserInfoBean(long UserPicId, int id, String code, String nickname, String avater, String wx_unionid,
                        int is_vip, long vip_etime, int status, String token, ViptypeBean viptype) {
        this.UserPicId = UserPicId;
        this.id = id;
        this.code = code;
        this.nickname = nickname;
        this.avater = avater;
        this.wx_unionid = wx_unionid;
        this.is_vip = is_vip;
        this.vip_etime = vip_etime;
        this.status = status;
        this.token = token;
        this.viptype = viptype;
    }

    public long getUserPicId() {
        return UserPicId;
    }

    public void setUserPicId(long UserPicId) {
        this.UserPicId = UserPicId;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvater() {
        return avater;
    }

    public String getWx_unionid() {
        return wx_unionid;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public long getVip_etime() {
        return vip_etime;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public ViptypeBean getViptype() {
        return viptype;
    }

    /**
     * 会员类型
     */
    public static class ViptypeBean {
        /**
         * Plain fields with no constructor, so Gson fills them by name and absent keys stay 0 or
         * null.
         */
        public int id;
        public int type;
        public int month;
        public String title;
        public String sub_title;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getMonth() {
            return month;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }
    }

    /**
     * 会员类型以 JSON 存入数据库
     */
    public static class Converter implements PropertyConverter<ViptypeBean, String> {
        @Override
        public ViptypeBean convertToEntityProperty(String databaseValue) {
            // Null passes through as null both ways; a new Gson is made on each call, and
            // malformed JSON makes fromJson throw.
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, ViptypeBean.class);
        }

        @Override
        public String convertToDatabaseValue(ViptypeBean entityProperty) {
            // Serializes every field of ViptypeBean by name.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
