package com.ly.txb.bean.noRxResponse;

/**
 * 分类内容项 (cate_detail)：与专题分页同形
 */
public class ClassificationBean extends MoreBean {
}
