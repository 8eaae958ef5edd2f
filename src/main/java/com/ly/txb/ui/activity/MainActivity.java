/*
 * Hosts the three bottom-navigation tabs and the app-wide reactions to event-bus messages.
 * initListener sends the startup and active counters and registers for events. It then builds the
 * home, social and me fragments in tab order, wires the navigation to showFragment and
 * updateStatusBar, and requests storage permissions after a series of request checks. mainEvent
 * handles logout, tab switching and refreshing the logged-in user, whose result is stored in the
 * application, the local database and the me tab. openMoorService asks for storage permissions and
 * feeds the outcome to onActivityResult, which starts the customer-service chat; onDestroy
 * unregisters from the bus and drops the activity reference held by moorConfig.
 */
package com.ly.txb.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.ManifestRegisterException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.PermissionUtils;
import com.hjq.permissions.XXPermissions;
import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.bean.event.OpenVipEventBean;
import com.ly.txb.bean.noRxResponse.UserBean;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.ui.activity.openVip.OpenVipActivity;
import com.ly.txb.ui.fragment.appClassification.old.SocialContactFragment;
import com.ly.txb.ui.fragment.appHome.HomeFragment;
import com.ly.txb.ui.fragment.appMe.MeFragment;
import com.moor.imkf.ChatStartThread;
import com.moor.imkf.KfStartHelper;
import com.moor.imkf.MoorConfig;
import com.moor.imkf.utils.LogUtils;
import com.moor.imkf.utils.MoorUtils;
import com.umeng.analytics.MobclickAgent;

import app.common.ExitTimeHolder;
import app.dao.PicDao;
import app.util.EventReporter;
import app.util.FlagSetConsumer;
import common.log.LogHelper;


import com.google.gson.Gson;

import http.client.request.HttpRequest;
import http.client.request.RequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    public BottomNavigationView bottomNav;

    /**
     * Order matters: index 0 is home, 1 social and 2 me, matching the navigation branches and the
     * tab numbers used by updateStatusBar.
     */
    public List<Fragment> fragments;
    /**
     * Index of the visible fragment; it starts at 0, so the first showFragment(0) hides and then
     * shows the same home fragment.
     */
    public int currentIndex;

    /**
     * Starts true because home, the first tab, uses dark status-bar text; updateStatusBar changes
     * it only when the wanted colour differs.
     */
    public boolean statusDarkFont = true;
    public HomeFragment homeFragment;
    public SocialContactFragment socialFragment;
    public MeFragment meFragment;
    /**
     * Set by openMoorService and read by onActivityResult; while it is null, permission results
     * are ignored.
     */
    public MoorConfig moorConfig;
    public static final String MOOR_ACCESS_KEY = "txb-moor-access-key";

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_main;
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void initImmersionBar(boolean isEditMode, boolean isKeyboardEnable, View immersionBarEditView, View immersionBarParentView) {
        // Ignores the passed arguments: no edit mode, keyboard handling on and no views.
        super.initImmersionBar(false, true, null, null);
    }

    @Override
    public void initListener() {
        // The startup counter is sent only while EventReporter.sendStarted is false;
        // FlagSetConsumer receives the response and errors go to EventReporter.logError.
        if (!EventReporter.sendStarted) {
            Map<String, String> mapSta = EventReporter.buildParam("startup");
            String encryptSta = EventReporter.encodeParam(mapSta);
            String startApi = EventReporter.baseUrl + "/count.do?sc=" + encryptSta;
            RequestFactory.create(startApi).asString()
                    .to(EventReporter.bindLifecycle(this))
                    .subscribe(FlagSetConsumer.INSTANCE, EventReporter::logError);
        }

        // The active counter is sent on every call, with neither a result nor an error handler.
        Map<String, String> mapActive = EventReporter.buildParam("active");
        String encryptActive = EventReporter.encodeParam(mapActive);
        String activeApi = EventReporter.baseUrl + "/count.do?sc=" + encryptActive;
        RequestFactory.create(activeApi).asString()
                .to(EventReporter.bindLifecycle(this))
                .subscribe();

        EventReporter.onEvent(this, "Open", "打开软件");
        MobclickAgent.onEvent(this, "Open_main");

        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        homeFragment = new HomeFragment();
        socialFragment = new SocialContactFragment();
        meFragment = new MeFragment();

        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(socialFragment);
        fragments.add(meFragment);

        bottomNav = findViewById(R.id.bottom_navigation);

        bottomNav.setItemIconTintList(null);
        // Each item first adjusts the status-bar text colour, then switches fragments; returning
        // true marks the item selected. Unknown ids still return true without changing anything.
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    updateStatusBar(0);
                    showFragment(0);
                    break;
                case R.id.navigation_social:
                    updateStatusBar(1);
                    showFragment(1);
                    break;
                case R.id.navigation_me:
                    updateStatusBar(2);
                    showFragment(2);
                    break;
            }
            return true;
        });
        // Shows home at start directly, without going through the navigation listener.
        showFragment(0);

        // Asks for write and read external storage together; a null list from asArrayList falls
        // back to the read list alone.
        List<String> permissions = PermissionUtils.asArrayList(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        List<String> readPermissions = PermissionUtils.asArrayList(new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        if (permissions == null) {
            permissions = readPermissions;
        } else {
            permissions.addAll(readPermissions);
        }
        OnPermissionCallback callback = new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {

            }
        };
        // The whole request is skipped when the activity is already finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            if (permissions == null || permissions.isEmpty()) {
                throw new IllegalArgumentException("The requested permission cannot be empty");
            }
            // debugMode is filled once from the app's debuggable flag when nothing has set it yet;
            // later calls reuse the stored value.
            if (XXPermissions.debugMode == null) {
                XXPermissions.debugMode = getApplicationInfo() != null
                        && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
            // Adjusts the list for permissions that pair with others. Asking for the storage pair
            // together with all-files access is an error, and below Android 11 all-files access
            // adds the pair. Below Android 10, answering calls adds outgoing-call processing, and
            // activity recognition adds body sensors.
            if (permissions.contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                if (permissions.contains("android.permission.READ_EXTERNAL_STORAGE")
                        || permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    throw new IllegalArgumentException("Please do not apply for these two permissions dynamically");
                }
                if (!PermissionUtils.isAndroid11()) {
                    permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                    permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }
            if (permissions.contains("android.permission.ANSWER_PHONE_CALLS")) {
                if (permissions.contains("android.permission.PROCESS_OUTGOING_CALLS")) {
                    throw new IllegalArgumentException("Please do not apply for these two permissions dynamically");
                }
                if (!PermissionUtils.isAndroid10() && !permissions.contains("android.permission.PROCESS_OUTGOING_CALLS")) {
                    permissions.add("android.permission.PROCESS_OUTGOING_CALLS");
                }
            }
            if (permissions.contains("android.permission.ACTIVITY_RECOGNITION") && !PermissionUtils.isAndroid10()
                    && !permissions.contains("android.permission.BODY_SENSORS")) {
                permissions.add("android.permission.BODY_SENSORS");
            }
            // Debug builds only: checks the target SDK and the manifest declarations and throws,
            // so mistakes surface during development.
            if (XXPermissions.debugMode) {
                // lowest targetSdkVersion the requested permissions need
                int requiredTargetSdk;
                // Branches are checked in this order: 30, then 28, then 29, then 26 or 23. With
                // just the two storage permissions asked for here, no earlier branch matches and
                // 23 is required.
                if (permissions.contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    requiredTargetSdk = 30;
                } else if (permissions.contains("android.permission.ACCEPT_HANDOVER")) {
                    requiredTargetSdk = 28;
                } else if (!permissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")
                        && !permissions.contains("android.permission.ACTIVITY_RECOGNITION")
                        && !permissions.contains("android.permission.ACCESS_MEDIA_LOCATION")) {
                    if (!permissions.contains("android.permission.REQUEST_INSTALL_PACKAGES")
                            && !permissions.contains("android.permission.ANSWER_PHONE_CALLS")
                            && !permissions.contains("android.permission.READ_PHONE_NUMBERS")) {
                        requiredTargetSdk = 23;
                    } else {
                        requiredTargetSdk = 26;
                    }
                } else {
                    requiredTargetSdk = 29;
                }
                if (getApplicationInfo().targetSdkVersion < requiredTargetSdk) {
                    throw new RuntimeException("The targetSdkVersion SDK must be " + requiredTargetSdk + " or more");
                }
                // An empty or unreadable manifest permission list fails at once, before any
                // per-permission check.
                List<String> manifestPermissions = PermissionUtils.getManifestPermissions(this);
                if (manifestPermissions == null || manifestPermissions.isEmpty()) {
                    throw new ManifestRegisterException();
                }
                int minSdkVersion;
                // ApplicationInfo.minSdkVersion exists only from Android N; older devices assume
                // 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    minSdkVersion = getApplicationInfo().minSdkVersion;
                } else {
                    minSdkVersion = 23;
                }
                // Every requested permission must be declared in the manifest, as must the
                // companions that a minimum SDK below the given level still needs.
                // Notification-policy access is exempt from the declaration check.
                for (String permission : permissions) {
                    if (minSdkVersion < 30 && "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
                        if (!manifestPermissions.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                            throw new ManifestRegisterException("android.permission.READ_EXTERNAL_STORAGE");
                        }
                        if (!manifestPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            throw new ManifestRegisterException("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    }
                    if (minSdkVersion < 29 && "android.permission.ACTIVITY_RECOGNITION".equals(permission)
                            && !manifestPermissions.contains("android.permission.BODY_SENSORS")) {
                        throw new ManifestRegisterException("android.permission.BODY_SENSORS");
                    }
                    if (minSdkVersion < 26) {
                        if ("android.permission.ANSWER_PHONE_CALLS".equals(permission)
                                && !manifestPermissions.contains("android.permission.PROCESS_OUTGOING_CALLS")) {
                            throw new ManifestRegisterException("android.permission.PROCESS_OUTGOING_CALLS");
                        }
                        if ("android.permission.READ_PHONE_NUMBERS".equals(permission)
                                && !manifestPermissions.contains("android.permission.READ_PHONE_STATE")) {
                            throw new ManifestRegisterException("android.permission.READ_PHONE_STATE");
                        }
                    }
                    if (!"android.permission.ACCESS_NOTIFICATION_POLICY".equals(permission)
                            && !manifestPermissions.contains(permission)) {
                        throw new ManifestRegisterException(permission);
                    }
                }
            }
            // Requests only when at least one permission is missing; the callback ignores both
            // outcomes.
            if (!PermissionUtils.isGrantedPermissions(this, permissions)) {
                PermissionFragment.beginRequest(this, new ArrayList<>(permissions), callback);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(MainEventBean mainEventBean) {
        // Runs on the main thread; a from value matching no case does nothing.
        switch (mainEventBean.getFrom()) {
            //登录退出
            case "event_bus_str_app_main_login_out":
                // The me tab's views are updated only once that fragment has reached CREATED.
                if (meFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    meFragment.avatarView.setImageResource(R.mipmap.icon_default_head_img);
                    meFragment.nicknameView.setText(R.string.string_login_to_view_personal_information);
                    meFragment.idView.setText(R.string.str_soft_description);
                    meFragment.vipTitleView.setText(R.string.string_nav_vip);
                    meFragment.vipBadge.setVisibility(View.VISIBLE);
                }
                break;
            //改变tab
            case "event_bus_str_app_main_tab_home":
                // Selecting the item in code triggers the navigation listener, which updates the
                // status bar and shows the matching fragment.
                EventReporter.hideKeyboard(this);
                bottomNav.setSelectedItemId(R.id.navigation_home);
                break;
            case "event_bus_str_app_main_tab_classification":
                EventReporter.hideKeyboard(this);
                bottomNav.setSelectedItemId(R.id.navigation_social);
                break;
            //获取用户信息并赋值全局
            case "event_bus_str_app_main_get_user_info":
                // The token comes from the event, not from the stored user.
                String token = mainEventBean.getToken();
                Map<String, String> map = new HashMap<>(2);
                map.put("token", token);
                HttpRequest request = RequestFactory.create("https://api.photo-app.example/api/v4/user/getUserInfo");
                request.param.addAll(map);
                request.asString().to(EventReporter.bindLifecycle(this))
                        .subscribe(response -> {
                            UserBean userBean = EventReporter.parseJson(response, UserBean.class);
                            // Only code 1 changes anything; other codes end silently. The VIP type
                            // defaults to an empty bean and, when present, is copied into the
                            // local type by serialising it to JSON and parsing it back.
                            if (userBean.getCode() == 1) {
                                UserInfoBean.ViptypeBean viptypeBean = new UserInfoBean.ViptypeBean();
                                if (null != userBean.getData().getViptype()) {
                                    UserBean.DataBean.ViptypeBean bean = userBean.getData().getViptype();
                                    String viptypeJson = new Gson().toJson(bean);
                                    viptypeBean = EventReporter.parseJson(viptypeJson, UserInfoBean.ViptypeBean.class);
                                }
                                showToast(getApplicationContext(), mainEventBean.getToastStr());
                                // The user id is passed twice, as both the first and second
                                // constructor arguments.
                                UserInfoBean bean = new UserInfoBean(userBean.getData().getId(), userBean.getData().getId(),
                                        userBean.getData().getCode(), userBean.getData().getNickname(),
                                        userBean.getData().getAvater(), userBean.getData().getWx_unionid(),
                                        userBean.getData().getIs_vip(), userBean.getData().getVip_etime(),
                                        userBean.getData().getStatus(), userBean.getData().getToken(), viptypeBean);
                                // The global user is replaced before the database write, so a
                                // failed write still leaves this session logged in.
                                PicApplication.instance.userInfo = bean;
                                try {
                                    PicDao.getSession().insertOrReplace(bean);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    LogHelper.error("PicDao", "插入或替换本地数据失败：" + e1.getMessage());
                                }

                                // The me tab is refreshed only once it has reached CREATED;
                                // otherwise the new user is visible only through the application.
                                if (meFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                                    meFragment.bindUserInfo(bean);
                                }

                                // Posts an event so a listening VIP screen can reload the user
                                // info.
                                if (!EventBus.getDefault().isRegistered(OpenVipActivity.class)) {
                                    OpenVipEventBean eventBean = new OpenVipEventBean("event_bus_str_app_open_get_user_info");
                                    EventBus.getDefault().post(eventBean);
                                }
                            }
                        }, e -> {
                            // On failure the error is logged and the user is asked to try later;
                            // the current user is left unchanged.
                            Log.e(tag, "mainEvent: " + e.getMessage());
                            showToast(this, getString(R.string.string_try_again_later));
                        });
                break;
        }
    }

    // 在线客服：以登录用户配置客服 SDK，先申请它需要的存储权限
    public void openMoorService() {
        // Without a logged-in user, the chat is configured as a visitor.
        UserInfoBean user = PicApplication.instance.userInfo;
        moorConfig = new MoorConfig();
        moorConfig.userId = user != null ? String.valueOf(user.getId()) : "visitor";
        moorConfig.userName = user != null ? user.getNickname() : "游客";
        moorConfig.accessKey = MOOR_ACCESS_KEY;
        moorConfig.activity = this;
        // Chat logging follows debugMode; a null debugMode counts as off.
        moorConfig.logSwitch = Boolean.TRUE.equals(XXPermissions.debugMode);
        // The permission outcome is passed to onActivityResult as request 201 and result 200, with
        // a "result" extra of 0 when all were granted and -1 when denied. A grant with all false
        // sends nothing from onGranted.
        PermissionFragment.beginRequest(this, new ArrayList<>(PermissionUtils.asArrayList(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"})), new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    onActivityResult(201, 200, new Intent().putExtra("result", 0));
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                onActivityResult(201, 200, new Intent().putExtra("result", -1));
            }
        });
    }

    // 客服 SDK 的权限请求结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MoorConfig moorConfig = this.moorConfig;
        if (null != moorConfig) {
            // Acts only on the 201/200 result produced by openMoorService; other results pass
            // through to super alone.
            if (requestCode == 201 && resultCode == 200 && data != null) {
                // A missing "result" extra also reads as 0 and is treated as granted.
                if (data.getIntExtra("result", 0) == 0) {
                    Log.d("TAG", "initMoorSdk");
                    KfStartHelper helper = new KfStartHelper(moorConfig.activity);
                    // The chat SDK's global log switch mirrors the flag chosen in openMoorService.
                    if (moorConfig.logSwitch) {
                        LogUtils.sLogSwitch = true;
                    } else {
                        LogUtils.sLogSwitch = false;
                    }
                    String accessKey = moorConfig.accessKey;
                    String userName = moorConfig.userName;
                    String userId = moorConfig.userId;
                    helper.accessKey = accessKey;
                    helper.userName = userName;
                    helper.userId = userId;
                    // Without a network connection only a toast is shown; otherwise the loading
                    // dialog appears and ChatStartThread starts the chat on its own thread.
                    if (!MoorUtils.isNetWorkConnected(helper.context)) {
                        Toast.makeText(helper.context, R.string.no_network, Toast.LENGTH_SHORT).show();
                    } else {
                        helper.loadingDialog.show(helper.activity.getFragmentManager(), "");
                        new ChatStartThread(helper).start();
                    }
                } else {
                    Toast.makeText(moorConfig.activity, "权限不足！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initListener so the bus stops delivering events to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (null != moorConfig) {
            // Clears the activity reference so moorConfig does not keep this destroyed activity.
            moorConfig.activity = null;
        }
    }

    @Override
    public void onBackAction() {
        // Two presses within 2000 ms exit. A press at 10,000 ms shows the toast and records the
        // time. A press at 11,500 ms is 1,500 ms later and runs the default back action; one at
        // 12,500 ms would show the toast again.
        if (System.currentTimeMillis() - ExitTimeHolder.lastBackTime > 2000L) {
            showToast(getApplicationContext(), getString(R.string.string_press_again_to_exit));
            ExitTimeHolder.lastBackTime = System.currentTimeMillis();
        } else {
            super.onBackAction();
        }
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

    /**
     * Hides the current tab and shows the requested one in a single transaction, so the other
     * fragments stay alive. When the target has not been added yet, a separate transaction first
     * removes any leftover instance. The target is then added to fl_main, with its lifecycle
     * allowed up to RESUMED. Both commits allow state loss, so a switch after the state is saved
     * does not throw but may not be restored.
     */
    public final void showFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment nowShowFragment = fragments.get(position);
        Fragment hideFragment = fragments.get(currentIndex);
        // Updated before the commit, so the next call hides this fragment.
        currentIndex = position;
        transaction.hide(hideFragment);
        if (!nowShowFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .remove(nowShowFragment)
                    .commitAllowingStateLoss();
            transaction.add(R.id.fl_main, nowShowFragment);
            transaction.setMaxLifecycle(nowShowFragment, Lifecycle.State.RESUMED);
        }
        transaction.show(nowShowFragment).commitAllowingStateLoss();
    }

    /**
     * Tabs 0 and 1 want dark text and tab 2 light text, and it returns early when the current
     * state already matches. Going from home to me: statusDarkFont is true and tabIndex is 2, so
     * it becomes false and the immersion bar is rebuilt. Going back to social sets it to true
     * again.
     */
    public final void updateStatusBar(int tabIndex) {
        //tabIndex 0:首页  1:分类  2:我的
        boolean darkFont;
        if (tabIndex != 2) {
            if (statusDarkFont) {
                return;
            }
            darkFont = true;
        } else {
            if (!statusDarkFont) {
                return;
            }
            darkFont = false;
        }
        statusDarkFont = darkFont;
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(this.statusDarkFont);
        immersionBar.init();
    }
}
