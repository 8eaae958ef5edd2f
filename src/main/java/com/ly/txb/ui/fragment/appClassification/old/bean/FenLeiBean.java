/*
 * Holds the parsed "all categories" response: top-level categories, each with a list of
 * sub-categories that carry an app thumbnail and a background image.
 */
package com.ly.txb.ui.fragment.appClassification.old.bean;

import java.util.List;

/**
 * 全部分类 (cate_all)
 */
public class FenLeiBean {
    /**
     * One entry per top-level category, in response order.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int id;
        public String category_name;
        /**
         * The sub-categories under this top-level category.
         */
        public List<CenCategoryBean> cen_category;

        public int getId() {
            return id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public List<CenCategoryBean> getCen_category() {
            return cen_category;
        }
    }

    /**
     * A second-level category; it has no children of its own.
     */
    public static class CenCategoryBean {
        public int id;
        public String category_name;
        public String app_thumb;
        public String bg_thumb;

        public int getId() {
            return id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getApp_thumb() {
            return app_thumb;
        }

        public String getBg_thumb() {
            return bg_thumb;
        }
    }
}
