/*
 * "Me" tab screen that shows the stored user's avatar, nickname, ID and VIP state, and routes menu
 * taps to other pages. parseArguments fills menuItems with four icon and label pairs. initData
 * then binds them by index 0 to 3, so parseArguments must run first and its add order must match
 * the bind calls. initData also starts an endless wobble animation on the VIP button, which
 * onDestroyView cancels. onClick sends guests to the login page for most entries, and the contact
 * item opens a bottom list offering online service or a phone dial.
 */
package com.ly.txb.ui.fragment.appMe;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.bean.dialog.DialogCommonDataBean;
import com.ly.txb.bean.picResponse.UserItemBean;
import com.ly.txb.ui.BaseFragment;
import com.ly.txb.ui.activity.MainActivity;
import com.ly.txb.ui.activity.feedback.FeedbackActivity;
import com.ly.txb.ui.activity.history.HistoryActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.openVip.OpenVipActivity;
import com.ly.txb.ui.activity.setting.SettingActivity;
import com.ly.txb.ui.activity.starHome.StarHomeActivity;
import com.ly.txb.utils.JumpToNextPageItem;

import common.view.layout.util.LayoutUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ui.dialog.list.BottomListDialog;
import app.util.EventReporter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * "我的"
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    public SuperTextView vipButton;
    public CircleImageView avatarView;
    public LinearLayout userInfoLayout;
    public TextView nicknameView, idView, vipTitleView, vipSubtitleView, vipHint;
    public ImageView vipBadge, settingsButton;
    /**
     * Filled by parseArguments. initData reads entries by fixed index, so it needs at least four
     * items in this order.
     */
    public List<UserItemBean> menuItems = new ArrayList<>();
    /**
     * Menu rows that initData binds from menuItems and initListeners makes clickable.
     */
    public JumpToNextPageItem historyItem, starItem, serviceItem, feedbackItem;
    public BottomListDialog serviceDialog;
    /**
     * Kept so onDestroyView can cancel the infinite animation, which otherwise keeps running
     * against the button.
     */
    public ObjectAnimator vipAnimator;

    @Override
    public void parseArguments(Bundle savedInstanceState) {
        // Order matters: index 0 is history, 1 is favorite stars, 2 is feedback and 3 is contact,
        // matching the bind calls in initData.
        menuItems.add(new UserItemBean(R.mipmap.history_icon, getString(R.string.lately_browse)));
        menuItems.add(new UserItemBean(R.mipmap.star_collect, getString(R.string.my_favorite_star)));
        menuItems.add(new UserItemBean(R.mipmap.feedback, getString(R.string.feedback)));
        menuItems.add(new UserItemBean(R.mipmap.customer_service, getString(R.string.contact_us)));
    }

    @Override
    public void initData() {
        // Reports a main_my event each time the view is set up.
        EventReporter.onEvent(getActivity(), "main_my", "我的");

        avatarView = findView(R.id.cv_user_head);
        userInfoLayout = findView(R.id.ll_user_info);
        nicknameView = findView(R.id.tv_user_name);
        idView = findView(R.id.tv_user_no);
        vipSubtitleView = findView(R.id.tv_pro_vip_end_time);
        vipTitleView = findView(R.id.tv_pro_vip_name);
        vipBadge = findView(R.id.iv_user_pro_vip);
        settingsButton = findView(R.id.iv_setting);
        vipButton = findView(R.id.stv_pro_vip);
        // The animation is built only when the layout contains the VIP button.
        if (vipButton != null) {
            // Over each 2000 ms cycle the button shrinks to 0.9 at the quarter mark (500 ms) and
            // is back to full size by the half mark (1000 ms). It holds full scale for the rest of
            // the cycle.
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(.25f, 0.9f),
                    Keyframe.ofFloat(.5f, 1f),
                    Keyframe.ofFloat(.75f, 1f),
                    Keyframe.ofFloat(1f, 1f));

            PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(.25f, 0.9f),
                    Keyframe.ofFloat(.5f, 1f),
                    Keyframe.ofFloat(.75f, 1f),
                    Keyframe.ofFloat(1f, 1f));
            // Rotation alternates between -4 and 4 degrees at every tenth of the cycle. That gives
            // nine swings per 2000 ms, one about every 200 ms, and it ends at 0 so repeats join
            // without a jump.
            PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0f, 0),
                    Keyframe.ofFloat(.1f, -4f),
                    Keyframe.ofFloat(.2f, 4f),
                    Keyframe.ofFloat(.3f, -4f),
                    Keyframe.ofFloat(.4f, 4f),
                    Keyframe.ofFloat(.5f, -4f),
                    Keyframe.ofFloat(.6f, 4f),
                    Keyframe.ofFloat(.7f, -4f),
                    Keyframe.ofFloat(.8f, 4f),
                    Keyframe.ofFloat(.9f, -4f),
                    Keyframe.ofFloat(1f, 0f));
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(vipButton, scaleX, scaleY, rotation);
            objectAnimator.setDuration(2000);
            // Repeats forever; only the cancel in onDestroyView stops it.
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.start();
            vipAnimator = objectAnimator;
        }
        historyItem = findView(R.id.jpi_lately_browse);
        starItem = findView(R.id.jpi_collect_star);
        serviceItem = findView(R.id.jpi_contact_us);
        feedbackItem = findView(R.id.jpi_feedback);
        vipHint = findView(R.id.tv_non_vip_hint);
        //绑定数据
        historyItem.bind(menuItems.get(0).getUser_img(), menuItems.get(0).getUser_name());
        starItem.bind(menuItems.get(1).getUser_img(), menuItems.get(1).getUser_name());
        // Feedback takes index 2 and contact takes index 3, matching the add order in
        // parseArguments rather than the order the views were found.
        feedbackItem.bind(menuItems.get(2).getUser_img(), menuItems.get(2).getUser_name());
        serviceItem.bind(menuItems.get(3).getUser_img(), menuItems.get(3).getUser_name());
        // Fills the header only when a user is already stored; otherwise the layout defaults stay.
        if (PicApplication.instance.userInfo != null)
            bindUserInfo(PicApplication.instance.userInfo);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initListeners() {
        historyItem.setOnClickListener(this);
        starItem.setOnClickListener(this);
        serviceItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        // One dialog instance is created here and reused; each contact tap passes a new two-item
        // list to addList.
        serviceDialog = new BottomListDialog(getContext(), R.style.dialog);
    }

    @Override
    public void onClick(View view) {
        if (!LayoutUtils.isClickAllowed()) {
            return;
        }
        // Each case either sets targetPage for the single start call at the end or returns early.
        // The default case returns, so a null targetPage is never started.
        Class targetPage = null;
        switch (view.getId()) {
            // Avatar and user info share one case: a logged-in user only gets a toast, and a guest
            // goes to login.
            case R.id.cv_user_head:
            case R.id.ll_user_info:
                if (PicApplication.instance.userInfo != null) {
                    showToast(getContext(), getString(R.string.already_login));
                    return;
                } else {
                    targetPage = LoginActivity.class;
                }
                break;
            case R.id.iv_setting:
                targetPage = SettingActivity.class;
                break;
            case R.id.stv_pro_vip:
                // Records the member center on the Me tab as the source of both the VIP page and
                // the pay page, then opens OpenVipActivity.
                PicApplication.vipPageSource = new StringBuffer("我的-会员中心");
                EventReporter.onEvent(getActivity(), "Paypage", "我的-会员中心");
                PicApplication.payPageSource = new StringBuffer("我的-会员中心");
                targetPage = OpenVipActivity.class;
                break;
            // History, favorite stars and feedback all need a stored user and send guests to
            // LoginActivity instead.
            case R.id.jpi_lately_browse:
                if (PicApplication.instance.userInfo != null) {
                    PicApplication.pageSource = new StringBuffer("我的");
                    targetPage = HistoryActivity.class;
                } else {
                    targetPage = LoginActivity.class;
                }
                break;
            case R.id.jpi_collect_star:
                if (PicApplication.instance.userInfo != null) {
                    PicApplication.pageSource = new StringBuffer("我的");
                    targetPage = StarHomeActivity.class;
                } else {
                    targetPage = LoginActivity.class;
                }
                break;
            case R.id.jpi_contact_us:
                // Item ids tie the labels to actions: 1 is online service and 2 dials the phone
                // number.
                List<DialogCommonDataBean> items = new ArrayList<>();
                items.add(new DialogCommonDataBean("在线客服", 1));
                items.add(new DialogCommonDataBean("客服电话：12300000000", 2));
                serviceDialog.addList(items, new BottomListDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(DialogCommonDataBean item) {
                        if (item.getId() == 2) {
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call.
                            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                    Uri.parse("tel:" + "12300000000"));
                            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(phoneIntent);
                        } else if (item.getId() == 1) {
                            // Builds today's 09:00:00 and 23:00:00 from the current time string.
                            // The first 10 characters of yyyy-MM-dd HH:mm:ss are the yyyy-MM-dd
                            // part, so a value ending 14:30:00 keeps only its date, and the window
                            // runs from 09:00 to 23:00 that day.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            long times = System.currentTimeMillis();
                            Date dateNow = new Date(times);
                            String today = df.format(dateNow);
                            today = today.substring(0, 10);
                            Date beginTime = null;
                            Date endTime = null;
                            try {
                                beginTime = df.parse(today + " 09:00:00");
                                endTime = df.parse(today + " 23:00:00");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Both ends are exclusive, so a tap at exactly 09:00:00 or 23:00:00
                            // counts as outside. At 22:59 the service opens; at 23:10 the service
                            // hours toast shows instead.
                            boolean isEffectiveDate = dateNow.after(beginTime) && dateNow.before(endTime);
                            // Inside the window the context is cast to MainActivity to open the
                            // service, which requires the fragment to be hosted by MainActivity.
                            if (isEffectiveDate) {
                                ((MainActivity) Objects.requireNonNull(getContext())).openMoorService();
                            } else {
                                showToast(getContext(), "服务时间9点到23点");
                            }
                        }
                    }
                });
                // Returns right after showing, so the shared start call below is skipped.
                serviceDialog.show();
                return;
            case R.id.jpi_feedback:
                if (PicApplication.instance.userInfo != null) {
                    targetPage = FeedbackActivity.class;
                } else {
                    targetPage = LoginActivity.class;
                }
                break;
            default:
                return;
        }
        startActivityWithBundle(targetPage, null);
    }

    /**
     * Fills the header from a user bean: the avatar with the logo as placeholder, the nickname,
     * and the id prefixed with "ID:". The VIP views change only when is_vip is 2; any other value
     * leaves them as the layout set them.
     */
    public void bindUserInfo(UserInfoBean userInfoBean) {
        //设置头像
        Glide.with(this).load(userInfoBean.getAvater()).placeholder(R.mipmap.logo).into(avatarView);
        //设置昵称
        nicknameView.setText(userInfoBean.getNickname());
        //设置ID
        idView.setText("ID:" + userInfoBean.getId());
        if (userInfoBean.getIs_vip() == 2) {
            vipButton.setText(R.string.renewal_now);
            vipHint.setVisibility(View.GONE);
            vipButton.setTextColor(ContextCompat.getColor(activity, R.color.amber_600));
            // Title, subtitle and badge are set only when the VIP type has a positive month count.
            if (userInfoBean.getViptype().getMonth() > 0) {
                vipSubtitleView.setText(userInfoBean.getViptype().getSub_title());
                vipTitleView.setText(userInfoBean.getViptype().getTitle());
                // For type 1, ids 14 and 15 get the normal badge and 16 gets the super badge;
                // other ids leave the badge unchanged. Any other type gets the normal badge.
                if (userInfoBean.getViptype().getType() == 1) {
                    switch (userInfoBean.getViptype().getId()) {
                        case 14:
                        case 15:
                            vipBadge.setImageResource(R.mipmap.vip_mark_normal);
                            break;
                        case 16:
                            vipBadge.setImageResource(R.mipmap.vip_mark_svip);
                            break;
                    }
                } else {
                    vipBadge.setImageResource(R.mipmap.vip_mark_normal);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the infinite animator when the view goes away. vipAnimator is null when the
        // layout had no VIP button.
        if (vipAnimator != null) {
            vipAnimator.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
