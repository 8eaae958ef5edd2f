/*
 * Holds one topic: an int id, a title and a list of TemplateListBean entries, each with a thumb
 * string, a tid, two int sizes and a t_title. Every field is public and also has a plain getter
 * and setter.
 */
package com.ly.txb.bean.picResponse;

import java.util.List;

public class IndexTopicResponseBean {

    public int id;
    public String title;
    /**
     * Stays null until setTemplateList is called or the field is assigned. The getter returns this
     * same list object, so changes made to it through the getter show up here.
     */
    public List<TemplateListBean> templateList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<TemplateListBean> getTemplateList() {
        return templateList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTemplateList(List<TemplateListBean> templateList) {
        this.templateList = templateList;
    }

    /**
     * Declared static, so entries can be created without an IndexTopicResponseBean instance.
     */
    public static class TemplateListBean {

        public String thumb;
        public int tid;
        /**
         * h_size and w_size default to 0 when never set.
         */
        public int h_size;
        public int w_size;
        public String t_title;

        public String getThumb() {
            return thumb;
        }

        public int getTid() {
            return tid;
        }

        public int getH_size() {
            return h_size;
        }

        public int getW_size() {
            return w_size;
        }

        public String getT_title() {
            return t_title;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setH_size(int h_size) {
            this.h_size = h_size;
        }

        public void setW_size(int w_size) {
            this.w_size = w_size;
        }

        public void setT_title(String t_title) {
            this.t_title = t_title;
        }
    }
}
