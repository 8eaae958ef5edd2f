/*
 * One entry of the bottom list dialog: name is shown as the row text, id becomes the row id.
 */
package com.ly.txb.bean.dialog;

/**
 * 底部列表对话框的一项
 */
public class DialogCommonDataBean {
    public String name;
    public int id;

    public DialogCommonDataBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
