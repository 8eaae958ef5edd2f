package com.ly.txb.bean.noRxResponse;

/** The answer of /api/v4/user/getUserInfo: the logged-in user. */
public class UserBean {

    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public int id;
        public String code;
        public String nickname;
        public String avater;
        public String wx_unionid;
        public int is_vip;
        public long vip_etime;
        public int status;
        public String token;
        public ViptypeBean viptype;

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

        public static class ViptypeBean {
            public int id;
            public int type;
            public int month;
            public String title;
            public String sub_title;
        }
    }
}
