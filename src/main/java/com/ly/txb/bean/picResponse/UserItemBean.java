/*
 * Pairs an int user_img with a String user_name. It implements Serializable, so instances can be
 * written through Java serialization.
 */
package com.ly.txb.bean.picResponse;

import java.io.Serializable;

public class UserItemBean implements Serializable {

    public int user_img;
    public String user_name;

    public UserItemBean(int user_img, String user_name) {
        this.user_img = user_img;
        this.user_name = user_name;
    }
    /**
     * Leaves user_img at its default of 0, the same value as an explicit 0.
     */
    public UserItemBean(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_img() {
        return user_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_img(int user_img) {
        this.user_img = user_img;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
