/*
 * Gson shape of recommended search keywords: a list under data, each entry holding one keywords
 * string.
 */
package com.ly.txb.bean.noRxResponse;

import java.util.List;

/**
 * 推荐搜索关键词 (recommond)
 */
public class FindRecommendBean {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String keywords;

        public String getKeywords() {
            return keywords;
        }
    }
}
