/*
 * Gson shape of the user info answer: a code plus data, where data takes every UserInfoBean field
 * through an empty subclass.
 */
package com.ly.txb.bean.noRxResponse;

import com.ly.txb.bean.db.UserInfoBean;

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

    public static class DataBean extends UserInfoBean {
    }
}
