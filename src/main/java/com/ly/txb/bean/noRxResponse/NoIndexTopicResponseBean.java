package com.ly.txb.bean.noRxResponse;

import com.ly.txb.bean.picResponse.IndexTopicResponseBean;

import java.util.List;

/** The answer of /api/v4/topic/index_topic: the home page's topics, each with its templates. */
public class NoIndexTopicResponseBean {

    public List<IndexTopicResponseBean> data;

    public List<IndexTopicResponseBean> getData() {
        return data;
    }
}
