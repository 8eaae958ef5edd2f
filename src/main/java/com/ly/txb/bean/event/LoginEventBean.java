/*
 * Carries a third-party login result to the login screen; the constructor sets only type and code,
 * and openID, nickname and figureurl_2 stay null until assigned.
 */
package com.ly.txb.bean.event;

/**
 * 第三方登录的结果，发往 LoginActivity
 */
public class LoginEventBean {

    public String type;
    public String code;
    public String openID;
    public String nickname;
    public String figureurl_2;

    public LoginEventBean(String type, String code) {
        this.type = type;
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getOpenID() {
        return openID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_2() {
        return figureurl_2;
    }
}
