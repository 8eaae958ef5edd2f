package com.ly.txb.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.noRxResponse.MoreBean;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.umeng.umzid.R;

import app.ui.dialog.StarTemplateDialog;
import app.ui.more.MoreAdapter;
import app.util.EventReporter;
import e.m.a.b.b.a.f_2;
import e.m.a.b.b.c.e_2;
import e.m.a.b.b.c.g_2;

import f.a.a.e.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import l.d.g.q;
import l.d.g.t;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

    public f_2 refreshLayout;
    public RecyclerView recyclerView;
    public int page = 1;
    public int lastPage = 1;
    public CommonAdapter adapter;
    public List<MoreBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    public Bundle bundle;
    public int titleId;
    public StarTemplateDialog loadingDialog3;


    public static void showMoreDialog(MoreActivity from, String imgId, int enc, int accu, int showType, String url, String cid) {
        String token = PicApplication.session.token;
        if(token == null){//未登录
            from.startActivityWithBundle(LoginActivity.class, null);
            return;
        }
        from.loadingDialog3 = new StarTemplateDialog(from, from, 2131755743,
                imgId,enc,accu,showType,url,cid);
        from.loadingDialog3.show();
    }


    @Override
    public void initBundle() {
        layoutId = 2131427370;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initLayout() {
        bundle = getIntent().getBundleExtra("bundle");
    }

    @Override
    public void initListener() {
        refreshLayout = (f_2) findViewById(R.id.refresh_layout_);
        recyclerView = (RecyclerView) findViewById(R.id.rv_viewpager1_home);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        titleId = bundle.getInt("title_id", 0);
        loadTopicPage(titleId, page);

        adapter = new MoreAdapter(this, getApplicationContext(), 2131427413, dataList);
        recyclerView.setAdapter(adapter);

        //设置 Header 为 经典 样式
        refreshLayout.a(new ClassicsHeader(this));

        //设置 Footer 为 经典 样式
        refreshLayout.a(new ClassicsFooter(this));

        /* 下拉刷新 */
        refreshLayout.a((g_2) refreshlayout -> {
            page = 1;
            EventReporter.resetPage(getApplicationContext());

            dataList.clear();
            loadTopicPage(titleId, page);
            refreshlayout.c();
        });
        /* 上拉加载 */
        refreshLayout.a((e_2) refreshLayout1 -> {
            page += 1;
            if(page <= lastPage){
                loadTopicPage(titleId, page);
                refreshLayout1.a();
            }else {
                refreshLayout1.d();
            }
        });

    }

    @Override
    public void initData() {

    }

    public final void loadTopicPage(int tid, int page) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("t_id", tid);
        params.put("page", page);

        t request = q.a("https://api.backend.example" + "/api/v4/topic/get_topic", new Object[0]);
        request.a_4.a(params);
        ((e.k.a.e_2) request.a().a(EventReporter.lifecycle((LifecycleOwner) this)))
                .a((b<String>) response -> {
                    MoreBean moreBean = EventReporter.parseJson(response, MoreBean.class);
                    lastPage = moreBean.getData().getLast_page();
                    if (null == moreBean.getData().getData()) {
                        return;
                    }
                    dataList.addAll(moreBean.getData().getData());

                    adapter.notifyItemInserted(dataList.size());
                    adapter.notifyDataSetChanged();
                }, (b<Throwable>) throwable -> {
                    showToast(this, getString(2131689615));
                });
    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public void setupTitleText(TextView tvTitleContent) {
        tvTitleContent.setText(bundle.getString("to_title_txt", ""));
    }

    @Override
    public void onClick(View v) {

    }
}
