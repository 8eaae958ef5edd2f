package com.ly.txb.bean.noRxResponse;

/** The answer of /api/v4/login/checkToken: code 1 while the token is valid. */
public class LaunchBean {

    public int code;

    public int getCode() {
        return code;
    }
}
