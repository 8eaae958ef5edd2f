/*
 * Event carrying one message string, set when it is constructed.
 */
package com.ly.txb.bean.event;

public class StarHomeEventBean {

    public String msg;

    public StarHomeEventBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
