/*
 * Event for the main screen that names its source in from, e.g. the logout string SettingActivity
 * posts; the three-argument form also carries a token and a toast text.
 */
package com.ly.txb.bean.event;

/**
 * 发往首页 MainActivity 的事件
 */
public class MainEventBean {

    public String from;
    public String token;
    public String toastStr;

    public MainEventBean(String from) {
        this.from = from;
    }

    public MainEventBean(String from, String token, String toastStr) {
        this.from = from;
        this.token = token;
        this.toastStr = toastStr;
    }

    public String getFrom() {
        return from;
    }

    public String getToken() {
        return token;
    }

    public String getToastStr() {
        return toastStr;
    }
}
