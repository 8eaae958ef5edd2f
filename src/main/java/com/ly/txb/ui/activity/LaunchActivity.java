package com.ly.txb.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.StarBean;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.bean.noRxResponse.LaunchBean;
import com.ly.txb.dialog.UserProtocolDialog;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.ui.activity.setting.PrivacyNewActivity;
import com.ly.txb.ui.activity.setting.SettingNextActivity;

import app.dao.PicDao;
import app.dao.StarDao;
import app.util.EditorCompat;
import app.util.EventReporter;
import common.log.LogHelper;
import e.k.a.e_2;
import f.a.a.e.b;
import l.d.g.q;
import l.d.g.t;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaunchActivity extends BaseActivity {

    //隐私弹窗是否同意
    public int userProtocolState;

    public LottieAnimationView loadingView;

    public UserProtocolDialog protocolDialog;

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_launch;
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void initImmersionBar(boolean isEditMode, boolean isKeyboardEnable, View immersionBarEditView, View immersionBarParentView) {
        super.initImmersionBar(isEditMode, false, immersionBarEditView, immersionBarParentView);
    }

    @Override
    public void initListener() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int addFlags = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        params.systemUiVisibility = addFlags;
        window.setAttributes(params);

        protocolDialog = new UserProtocolDialog();

        userProtocolState = getSharedPreferences("PIC_DATA", MODE_PRIVATE).getInt("sure_user_protocol", 0);
        loadingView = findViewById(R.id.lav_loading);

        List userInfoBeans;
        UserInfoBean userInfoBean = new UserInfoBean();
        try {
            userInfoBeans = PicDao.getInstance().queryAll(userInfoBean.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("PicDao", "查询本地所有数据失败：" + e.getMessage());
            userInfoBeans = null;
        }

        List starBeans = null;
        StarBean starBean = new StarBean();
        try {
            starBeans = StarDao.getInstance().queryAll(starBean.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("PicDao", "查询本地所有数据失败：" + e.getMessage());
        }
        PicApplication.instance.starList = starBeans;

        List finalUserInfoBeans = userInfoBeans;
        if (null != finalUserInfoBeans && finalUserInfoBeans.size() > 0) {
            loadingView.setAnimation("loading.json");
            loadingView.setRepeatCount(LottieDrawable.INFINITE);
            loadingView.e();
            String token = ((UserInfoBean) finalUserInfoBeans.get(0)).getToken();
            Map<String, String> map = new HashMap<>(2);
            map.put("token", token);
            t request = q.a("https://api.photo-app.example/api/v4/login/checkToken", new Object[0]);
            request.a_4.a(map);
            ((e_2) request.a().a(EventReporter.bindLifecycle(this)))
                    .a((b<String>) response -> {
                        LaunchBean checkTokenBean = EventReporter.parseJson(response, LaunchBean.class);
                        if (checkTokenBean.getCode() == 1) {
                            PicApplication.instance.userInfo = (UserInfoBean) finalUserInfoBeans.get(0);
                        } else {
                            PicDao.deleteLocalData(PicApplication.instance.userInfo);
                            showToast(this, getString(R.string.string_error_token));
                        }
                        jumpToMain();
                    }, (b<Throwable>) e -> {
                        if (userProtocolState == 1) {
                            jumpToMain();
                        } else {
                            showProtocolDialog();
                        }
                    });
        } else {
            if (userProtocolState == 1) {
                jumpToMain();
            } else {
                showProtocolDialog();
            }
        }
    }

    public final void jumpToMain() {
        new Handler().postDelayed(() -> {
            if (loadingView.d()) {
                loadingView.a();
            }
            startActivityWithBundle(MainActivity.class, null);
            finish();
        }, 1000L);
    }

    public final void showProtocolDialog() {
        protocolDialog.viewClickListener = view -> jumpToMain();
        protocolDialog.agreeListener = view -> {
            SharedPreferences.Editor editor = getSharedPreferences("PIC_DATA", MODE_PRIVATE).edit();
            editor.putInt("sure_user_protocol", 1);
            EditorCompat.apply(editor);
            jumpToMain();
        };
        protocolDialog.refuseListener = view -> finish();
        Bundle bundle1 = new Bundle();
        protocolDialog.userAgreementListener = view -> {
            bundle1.putString("to_title_txt", getString(R.string.user_privacy_policy));
            startActivityWithBundle(SettingNextActivity.class, bundle1);
        };
        protocolDialog.privacyPolicyListener = view -> {
            bundle1.putString("to_title_txt", getString(R.string.user_privacy_rights));
            startActivityWithBundle(PrivacyNewActivity.class, bundle1);
        };
        protocolDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackKeyPressed() {

    }
}
