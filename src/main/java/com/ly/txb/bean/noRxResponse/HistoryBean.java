package com.ly.txb.bean.noRxResponse;

/** The answer of /api/v4/design/mydesign: one page of the user's designs, shaped as a topic's page. */
public class HistoryBean extends MoreBean {
}
