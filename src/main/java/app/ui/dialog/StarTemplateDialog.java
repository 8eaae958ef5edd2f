/*
 * Bottom-anchored dialog that previews one template image, lets the user toggle its collected
 * (starred) state and starts editing it. The constructor sizes the preview from the screen and
 * image dimensions, loads it with Glide, and records whether the template is already in
 * PicApplication.instance.starList. onClick handles the collect toggle, close and edit. Editing
 * from HistoryActivity opens the web editor directly; other owners go through createTemplate,
 * which asks the server for a template id and then opens the editor or the login screen. onStop
 * writes any change in collected state to starList and the database.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.StarBean;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.bean.event.StarHomeEventBean;
import com.ly.txb.bean.noRxResponse.TemplateIdBean;
import com.ly.txb.ui.activity.history.HistoryActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.starHome.StarHomeActivity;
import com.ly.txb.ui.activity.webEdit.WebEditActivity;
import com.umeng.analytics.MobclickAgent;

import app.dao.PicDao;
import app.dialog.loading.LoadingDialog2;
import app.util.EventReporter;
import app.view.dialog.loading.LoadingDialog;
import common.log.LogHelper;
import common.view.layout.util.LayoutUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import http.client.request.HttpRequest;
import http.client.request.RequestFactory;

public class StarTemplateDialog extends ThemedDialog implements View.OnClickListener {
    public ScrollView scrollView;
    public LifecycleOwner owner;
    public ImageView collectIcon;
    public ImageView previewImg;
    public ImageView closeBtn;
    public TextView editBtn;
    public TextView tmpName;
    public String imgUrl;

    public String name;
    public String title;
    public LoadingDialog2 loadingView;
    public int imgWidth;
    public int imgHeight;
    public int templateId;
    public int drawableId;
    public StarBean star;
    /**
     * Current collected choice in this dialog; the collect click keeps it equal to collectIcon's
     * selected state.
     */
    public boolean collected;
    public LoadingDialog loadingDialog;
    /**
     * Collected state when the dialog opened; onStop compares it with collected to decide whether
     * anything must be written.
     */
    public boolean initCollected;
    public List<String> imgUrlList = new ArrayList<>();

    public StarTemplateDialog(@NonNull Context context, LifecycleOwner lifecycleOwner, int themeResId,
                              String imgUrl, int imgHeight, int imgWidth, int templateId, String title,
                              String tmp_name) {
        super(context, themeResId);
        this.templateId = templateId;
        owner = lifecycleOwner;
        this.imgHeight = imgHeight;
        this.imgWidth = imgWidth;
        this.imgUrl = imgUrl;
        this.title = title;
        name = tmp_name;
        // templateId fills both of the first two constructor arguments; the starList.contains
        // check below finds this bean through StarBean.equals.
        star = new StarBean(templateId, templateId, tmp_name, imgUrl, imgHeight, imgWidth);
        loadingDialog = new LoadingDialog(getContext());
        setContentView(R.layout.layout_dailog_star_template);
        // requireNonNull throws if the dialog has no window; bottom gravity plus full width makes
        // it sit at the bottom edge.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView = findViewById(R.id.scroll_view);
        collectIcon = findViewById(R.id.iv_collect_icon);
        tmpName = findViewById(R.id.tv_name);
        previewImg = findViewById(R.id.iv_preview_img);
        closeBtn = findViewById(R.id.iv_close_icon);
        editBtn = findViewById(R.id.tv_edit_btn);
        tmpName.setText(name);
        editBtn.setText(title);
        // Exact class-name match, so a subclass of HistoryActivity would still show the collect
        // icon.
        if (owner.getClass().getName().equals(HistoryActivity.class.getName())) {
            collectIcon.setVisibility(View.GONE);
        }
        if (PicApplication.instance.starList.contains(star)) {
            collectIcon.setSelected(true);
            initCollected = true;
            collected = true;
        } else {
            initCollected = false;
            collected = false;
        }
        previewImg.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        int screenWidth = PicApplication.getScreenWidth();
        int screenHeight = PicApplication.instance.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams previewImgLP = previewImg.getLayoutParams();
        ViewGroup.LayoutParams scrollViewLP = scrollView.getLayoutParams();
        // Both branches give width screenWidth / 2, since equal sides make screenWidth * w / h / 2
        // just screenWidth / 2; they differ only in placeholder. Example: screen 1080, image 400
        // wide and 800 high gives 540 by 1080. An imgWidth of zero throws ArithmeticException.
        if (imgHeight == imgWidth) {
            previewImgLP.width = screenWidth * imgWidth / imgHeight / 2;
            previewImgLP.height = previewImgLP.width * imgHeight / imgWidth;
            drawableId = R.drawable.placeholder_img;
        } else {
            previewImgLP.width = screenWidth / 2;
            previewImgLP.height = previewImgLP.width * imgHeight / imgWidth;
            drawableId = R.drawable.placeholder_bg;
        }
        // Caps only the scroll view at 70% of screen height, so a taller preview scrolls inside
        // it; screen height 2000 gives a cap of 1400, and the 1080-high preview above stays
        // uncapped.
        if (previewImgLP.height > (screenHeight * 7 / 10)) {
            scrollViewLP.height = screenHeight * 7 / 10;
        }
        scrollView.setLayoutParams(scrollViewLP);
        previewImg.setLayoutParams(previewImgLP);
        Glide.with(getContext())
                .load(imgUrl)
                .apply(new RequestOptions()
                        .placeholder(drawableId)
                        .priority(Priority.IMMEDIATE))
                .into(previewImg);
        imgUrlList.add(this.imgUrl);
        loadingView = new LoadingDialog2(getContext());
    }


    @Override
    public void onClick(View view) {
        // Clicks refused by LayoutUtils.isClickAllowed are dropped before any handling.
        if (!LayoutUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_collect_icon:
                // Reads the old selection before flipping it, so collected ends equal to the new
                // selected state.
                collected = !collectIcon.isSelected();
                collectIcon.setSelected(!collectIcon.isSelected());
                break;
            case R.id.tv_edit_btn://开始制作模板
                // Counts a collection event whenever the flag is on at edit time, even for a
                // template already collected when the dialog opened.
                if (collected) {
                    //收藏事件统计
                    MobclickAgent.onEvent(PicApplication.instance, "收藏", templateId + name);
                    EventReporter.onEvent(PicApplication.instance, "Collection", templateId + name);
                }
                //开始制作事件统计
                EventReporter.onEvent(getContext(), "Edit", templateId + name);
                // The template key is templateId and name joined as text, so 12 and "Cat" give
                // "12Cat"; the same key is sent with the events above.
                PicApplication.currentTemplate = new StringBuffer(templateId + name);
                loadingDialog.setThemeResource(R.style.XDialog);
                loadingDialog.setMessage("模板生成中...");
                //创建模板
                if (owner.getClass().getName().equals(HistoryActivity.class.getName())) {
                    //Home-历史事件统计
                    PicApplication.editSource = new StringBuffer("我的-历史");
                    // From history the editor opens at once on the existing templateId, with no
                    // server call; the return below skips createTemplate.
                    EventReporter.reportEntry(owner, 1002);
                    UserInfoBean bean = PicApplication.instance.userInfo;//本地缓存User表信息
                    if (bean == null) {
                        //unAccess，去登陆
                        openActivity(LoginActivity.class, null);
                    } else {
                        //access，进编辑页
                        String token = bean.getToken();
                        String url = "https://app.templates.example" + "/h5/editor.html"
                                + "?token=" + token + "&template_id=" + templateId + "&from=android";
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("bundle_web_top_txt_str", name);
                        openActivity(WebEditActivity.class, bundle);
                    }
                    // Both the loading dialog and this dialog close on either branch before
                    // returning.
                    loadingDialog.dialog.dismiss();
                    dismiss();
                    return;
                } else if (owner.getClass().getName().equals(StarHomeActivity.class.getName())) {
                    //Me_Home-收藏事件统计
                    PicApplication.editSource = new StringBuffer("我的-收藏");
                    EventReporter.reportEntry(owner, 1003);
                } else {
                    //Home-选取事件统计
                    PicApplication.editSource = new StringBuffer("新建模板编辑");
                    EventReporter.reportEntry(owner, 1001);
                }
                // StarHomeActivity and every other owner reach the editor only through a
                // server-created template.
                createTemplate();
                break;
            case R.id.iv_close_icon:
                dismiss();
                break;
        }
    }

    //创建模板
    public final void createTemplate() {
        if (PicApplication.instance.userInfo == null) { // 未登录，去登录
            openActivity(LoginActivity.class, null);
            loadingDialog.dialog.dismiss();
            dismiss();
            return;
        }
        // The token is read once and captured by the success callback, so the editor URL carries
        // the same token that was sent.
        String token = PicApplication.instance.userInfo.getToken();
        HttpRequest request = RequestFactory.create(
                "https://app.templates.example" + "/api/v4/store/createTemplate");
        // Capacity 2 matches the two parameters, token and t_id.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("token", token);
        map.put("t_id", templateId);
        request.param.addAll(map);
        request.asString()
                .to(EventReporter.bindLifecycle(owner))
                .subscribe(response -> {
                    TemplateIdBean bean = EventReporter.parseJson(response, TemplateIdBean.class);
                    // Code 1 means success, and the editor opens on the server's returned
                    // template_id rather than templateId; any other code is handled as a failed
                    // login.
                    if (bean.getCode() == 1) {
                        String url = "https://app.templates.example" + "/h5/editor.html"
                                + "?token=" + token + "&template_id=" + bean.getData().getTemplate_id()
                                + "&from=android";
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("bundle_web_top_txt_str", name);
                        EventReporter.onEvent(PicApplication.instance, "make", PicApplication.eventPrefix
                                + "-" + templateId + name);
                        openActivity(WebEditActivity.class, bundle);
                    } else {
                        // deleteAll on the user's class clears the whole user table; then the
                        // token_id message shows and login opens.
                        PicDao.deleteLocalData(PicApplication.instance.userInfo);
                        Toast.makeText(getContext(), getContext().getString(R.string.token_id), Toast.LENGTH_SHORT).show();
                        openActivity(LoginActivity.class, null);
                    }
                    // Both dialogs close after either server outcome.
                    loadingDialog.dialog.dismiss();
                    dismiss();
                }, throwable -> {
                    loadingDialog.dialog.dismiss();
                    Toast.makeText(getContext(), getContext().getString(R.string.network_error), Toast.LENGTH_SHORT)
                            .show();
                });
    }

    @Override
    public void onStop() {
        // Writes only a net change: toggling twice brings collected back to initCollected and
        // nothing is stored.
        if (collected != initCollected) {
            // The icon's final selected state decides: selected adds to starList and inserts a
            // row, unselected removes both.
            if (collectIcon.isSelected()) {
                PicApplication.instance.starList.add(star);
                try {
                    // starList has already been updated and stays so, even if this insert throws
                    // and is only logged.
                    PicDao.getSession().insert(star);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LogHelper.error("PicDao", "插入或替换本地数据失败：" + ex);
                }
            } else {
                // Only when opened from StarHomeActivity, and subject to the isRegistered check, a
                // StarHomeEventBean carrying the update key is posted for that screen.
                if (owner.getClass().getName().equals(StarHomeActivity.class.getName())) {
                    //取消收藏时通知更新适配器
                    if (!EventBus.getDefault().isRegistered(StarHomeActivity.class)) {
                        String updateData = "event_bus_str_app_star_home_update_adapter";
                        EventBus.getDefault().post(
                                new StarHomeEventBean(updateData));
                    }
                }
                // Removal from starList relies on StarBean.equals; the database delete that
                // follows is not in a try, so its errors leave onStop before super.onStop runs.
                PicApplication.instance.starList.remove(star);
                //按主键删除本地收藏
                PicDao.getSession().delete(star);
            }
        }
        super.onStop();
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    /**
     * Starts pClass from the dialog's context; a non-null bundle travels as one extra under the
     * key "bundle".
     */
    public void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(getContext(), pClass);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        getContext().startActivity(intent);
    }
}
