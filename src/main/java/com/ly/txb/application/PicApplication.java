/*
 * Starts the app: on creation it publishes itself in instance, opens the local database and loads
 * the saved favorites, registers with the WeChat SDK, adds a log adapter, starts an image preload
 * thread and routes undelivered RxJava errors to EventReporter.logError. Other code reads the
 * static fields and the userInfo and starList fields through instance, so they are ready only once
 * onCreate has run.
 */
package com.ly.txb.application;

import android.app.Application;

import com.ly.txb.R;
import com.ly.txb.bean.db.StarBean;
import com.ly.txb.bean.db.UserInfoBean;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import app.dao.schema.PicDaoMaster;
import app.dao.schema.PicDaoSession;
import app.prefetch.ImagePreloader;
import app.prefetch.SilentPrefetcher;
import app.util.EventReporter;

/**
 * 应用入口：全局用户、收藏、本地数据库与微信 SDK
 */
public class PicApplication extends Application {

    public static final String APP_ID = "wx0000000000000000";
    public static final String DB_NAME = "pic_txb.db";

    public static PicApplication instance;
    public static PicDaoSession daoSession;
    public static IWXAPI wxApi;

    //统计用的页面来源
    public static StringBuffer pageSource = new StringBuffer();
    public static StringBuffer vipPageSource = new StringBuffer();
    public static StringBuffer payPageSource = new StringBuffer();
    public static StringBuffer pagePath = new StringBuffer();
    public static StringBuffer editSource = new StringBuffer();
    public static StringBuffer currentTemplate = new StringBuffer();

    public static String eventPrefix = "txb";
    public static String appName;
    public static String channelId = "official";

    //当前登录用户，未登录为 null
    public UserInfoBean userInfo;
    //本地收藏
    public List<StarBean> starList;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the steps below and getScreenWidth can reach the application.
        instance = this;
        appName = getString(R.string.app_name);
        // Opens a writable database file named DB_NAME and starts the single session shared
        // through daoSession.
        daoSession = new PicDaoMaster(new PicDaoMaster.DropAllOpenHelper(this, DB_NAME).getWritableDatabase()).newSession();
        // Every stored StarBean row is loaded into memory once, here.
        starList = daoSession.loadAll(StarBean.class);
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxApi.registerApp(APP_ID);
        Logger.addLogAdapter(new SilentPrefetcher(this, PrettyFormatStrategy.newBuilder().build()));
        // Preloading runs on its own thread so it does not hold up startup.
        new Thread(new ImagePreloader()).start();
        //统计请求不处理失败（如无网络），其错误只记日志
        RxJavaPlugins.setErrorHandler(EventReporter::logError);
    }

    public static int getScreenWidth() {
        return instance.getResources().getDisplayMetrics().widthPixels;
    }
}
