/*
 * Receives WeChat SDK callbacks through the application's wxApi. A successful login authorisation
 * posts its code on EventBus as a LoginEventBean. The activity finishes after every response or
 * request.
 */
package com.ly.txb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.event.LoginEventBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调：授权成功后把 code 交给登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent is not one the SDK handles, there is nothing to wait for, so the activity
        // closes at once.
        if (!PicApplication.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent that was delivered most recently.
        setIntent(intent);
        PicApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an authorisation response with ERR_OK is forwarded; failed, cancelled or other
        // responses just close the activity.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new LoginEventBean("event_bus_str_app_login_login_finish_wx", ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
