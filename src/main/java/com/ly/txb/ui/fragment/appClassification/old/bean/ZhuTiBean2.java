/*
 * Plain data holder for a template: its id, title, thumb string and w_size and h_size values. Each
 * field is public and also has a getter and setter pair, so callers can read or write it either
 * way with the same effect.
 */
package com.ly.txb.ui.fragment.appClassification.old.bean;

public class ZhuTiBean2 {
    public int h_size;
    public String t_title;
    public int template_id;
    public String thumb;
    public int w_size;

    public int getH_size() {
        return h_size;
    }

    public void setH_size(int h_size) {
        this.h_size = h_size;
    }

    public String getT_title() {
        return t_title;
    }

    public void setT_title(String t_title) {
        this.t_title = t_title;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getW_size() {
        return w_size;
    }

    public void setW_size(int w_size) {
        this.w_size = w_size;
    }
}
