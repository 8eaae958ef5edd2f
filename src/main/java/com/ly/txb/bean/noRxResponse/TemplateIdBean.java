package com.ly.txb.bean.noRxResponse;

import com.ly.txb.ui.fragment.appClassification.old.bean.ZhuTiBean2;

/** The answer of /api/v4/store/createTemplate: the user's new design made from a template. */
public class TemplateIdBean {

    public int code;
    public ZhuTiBean2 data;

    public int getCode() {
        return code;
    }

    public ZhuTiBean2 getData() {
        return data;
    }
}
