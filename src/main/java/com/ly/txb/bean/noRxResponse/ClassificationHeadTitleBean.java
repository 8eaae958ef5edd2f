/*
 * Gson shape of the subcategory answer: the list sits two levels down at data.data, each item
 * holding an id and a category name; absent keys stay null or 0.
 */
package com.ly.txb.bean.noRxResponse;

import java.util.List;

/**
 * 分类下的子分类 (cateinfo)
 */
public class ClassificationHeadTitleBean {
    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            public int id;
            public String category_name;

            public int getId() {
                return id;
            }

            public String getCategory_name() {
                return category_name;
            }
        }
    }
}
