/*
 * Gson shape of search results: total, limit and the items under data.data, where each item reuses
 * MoreBean's template fields through an empty subclass.
 */
package com.ly.txb.bean.noRxResponse;

import java.util.List;

/**
 * 搜索结果 (searchdata)
 */
public class FindSearchBean {
    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        public int total;
        public int limit;
        public List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public int getLimit() {
            return limit;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean extends MoreBean.DataBeanX.DataBean {
        }
    }
}
