/*
 * Gson shape of a third-party login answer; the token is read as data.token, and data stays null
 * when the answer has no data object.
 */
package com.ly.txb.bean.noRxResponse;

/**
 * 第三方（微信、QQ）登录结果，data 带登录令牌
 */
public class LoginOtherBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String token;

        public String getToken() {
            return token;
        }
    }
}
