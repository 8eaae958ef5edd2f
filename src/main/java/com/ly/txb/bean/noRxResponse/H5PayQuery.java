/*
 * Gson shape of the order query answer, reduced to a single code field.
 */
package com.ly.txb.bean.noRxResponse;

/**
 * 订单查询结果：code 为 1 表示已支付
 */
public class H5PayQuery {
    public int code;

    public int getCode() {
        return code;
    }
}
