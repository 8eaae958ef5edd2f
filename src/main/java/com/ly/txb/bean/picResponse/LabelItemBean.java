/*
 * Pairs an int label_img with a String label_name. It implements Serializable, so instances can be
 * written through Java serialization.
 */
package com.ly.txb.bean.picResponse;

import java.io.Serializable;

public class LabelItemBean implements Serializable {
    public int label_img;
    public String label_name;

    public LabelItemBean(int label_img, String label_name) {
        this.label_img = label_img;
        this.label_name = label_name;
    }
    /**
     * Leaves label_img at its default of 0, so readers cannot tell it apart from an explicit 0.
     */
    public LabelItemBean(String label_name) {
        this.label_name = label_name;
    }

    public int getLabel_img() {
        return label_img;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_img(int label_img) {
        this.label_img = label_img;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }
}
