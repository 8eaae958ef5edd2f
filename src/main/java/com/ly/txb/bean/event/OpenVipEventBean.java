/*
 * Event carrying one message string, set when it is constructed.
 */
package com.ly.txb.bean.event;

public class OpenVipEventBean {

    public String msg;

    public OpenVipEventBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
