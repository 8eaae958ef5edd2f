/*
 * Decides where the app goes at startup. It reads the saved privacy-consent flag and loads any
 * locally stored user and favourites. When a user row exists, it checks that user's token with the
 * server before moving on. initListener drives the whole flow, and every path ends either in
 * jumpToMain or in showProtocolDialog. jumpToMain opens MainActivity after a one-second delay and
 * finishes this screen; the dialog's buttons lead to jumpToMain, to finish, or to the policy
 * pages. The consent flag lives in the "PIC_DATA" preferences under "sure_user_protocol", where 1
 * means agreed.
 */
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
import app.util.EditorCompat;
import app.util.EventReporter;
import common.log.LogHelper;
import http.client.request.HttpRequest;
import http.client.request.RequestFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaunchActivity extends BaseActivity {

    //隐私弹窗是否同意
    public int userProtocolState;

    /**
     * Lottie view that only animates while the token check runs; jumpToMain stops it before
     * leaving the screen.
     */
    public LottieAnimationView loadingView;

    /**
     * Created in initListener but configured only in showProtocolDialog, so showProtocolDialog
     * depends on initListener having run first.
     */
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
        // Forces keyboard handling off whatever the caller asked; the other arguments are passed
        // through unchanged.
        super.initImmersionBar(isEditMode, false, immersionBarEditView, immersionBarParentView);
    }

    @Override
    public void initListener() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Immersive mode with the navigation bar hidden, so the splash fills the screen.
        int addFlags = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        params.systemUiVisibility = addFlags;
        window.setAttributes(params);

        protocolDialog = new UserProtocolDialog();

        // Reads 0 when the key was never written, so a first launch counts as not agreed.
        userProtocolState = getSharedPreferences("PIC_DATA", MODE_PRIVATE).getInt("sure_user_protocol", 0);
        loadingView = findViewById(R.id.lav_loading);

        List userInfoBeans;
        UserInfoBean userInfoBean = new UserInfoBean();
        try {
            // A load failure is logged and treated like an empty table, which sends the flow to
            // the consent branch below.
            userInfoBeans = PicDao.getSession().loadAll(userInfoBean.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("PicDao", "查询本地所有数据失败：" + e.getMessage());
            userInfoBeans = null;
        }

        List starBeans = null;
        StarBean starBean = new StarBean();
        try {
            // On failure starBeans stays null, and that null is still published to the application
            // on the next line.
            starBeans = PicDao.getSession().loadAll(starBean.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("PicDao", "查询本地所有数据失败：" + e.getMessage());
        }
        PicApplication.instance.starList = starBeans;

        List finalUserInfoBeans = userInfoBeans;
        // Only the first stored user is used; its token decides whether that user stays logged in.
        if (null != finalUserInfoBeans && finalUserInfoBeans.size() > 0) {
            loadingView.setAnimation("loading.json");
            loadingView.setRepeatCount(LottieDrawable.INFINITE);
            loadingView.playAnimation();
            String token = ((UserInfoBean) finalUserInfoBeans.get(0)).getToken();
            Map<String, String> map = new HashMap<>(2);
            map.put("token", token);
            HttpRequest request = RequestFactory.create("https://api.photo-app.example/api/v4/login/checkToken");
            request.param.addAll(map);
            request.asString().to(EventReporter.bindLifecycle(this))
                    .subscribe(response -> {
                        LaunchBean checkTokenBean = EventReporter.parseJson(response, LaunchBean.class);
                        // Code 1 keeps the stored user as the global session user; any other code
                        // deletes that local row and shows the expired-token message. Either way
                        // the app proceeds to the main screen without showing the consent dialog.
                        if (checkTokenBean.getCode() == 1) {
                            PicApplication.instance.userInfo = (UserInfoBean) finalUserInfoBeans.get(0);
                        } else {
                            PicDao.deleteLocalData((UserInfoBean) finalUserInfoBeans.get(0));
                            showToast(this, getString(R.string.string_error_token));
                        }
                        jumpToMain();
                    }, e -> {
                        if (userProtocolState == 1) {
                            jumpToMain();
                        } else {
                            showProtocolDialog();
                        }
                    });
        } else {
            // With no stored user, 1 means the user already agreed; any other value shows the
            // dialog.
            if (userProtocolState == 1) {
                jumpToMain();
            } else {
                showProtocolDialog();
            }
        }
    }

    public final void jumpToMain() {
        // The one-second delay keeps the splash visible; the animation is cancelled first so it
        // does not keep running after the screen finishes.
        new Handler().postDelayed(() -> {
            if (loadingView.isAnimating()) {
                loadingView.cancelAnimation();
            }
            startActivityWithBundle(MainActivity.class, null);
            finish();
        }, 1000L);
    }

    public final void showProtocolDialog() {
        // Tapping the dialog's general view continues to the main screen without saving consent,
        // so the dialog appears again on the next launch.
        protocolDialog.viewClickListener = view -> jumpToMain();
        protocolDialog.agreeListener = view -> {
            // Saves 1 before navigating so that later launches skip the dialog.
            SharedPreferences.Editor editor = getSharedPreferences("PIC_DATA", MODE_PRIVATE).edit();
            editor.putInt("sure_user_protocol", 1);
            EditorCompat.applyOrCommit(editor);
            jumpToMain();
        };
        // Refusing closes the splash screen without ever opening the main screen.
        protocolDialog.refuseListener = view -> finish();
        // Both link listeners share this one bundle and overwrite the same title key, so each page
        // receives the title set by the latest tap.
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
