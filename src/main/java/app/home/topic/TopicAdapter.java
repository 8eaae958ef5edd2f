package app.home.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.picResponse.IndexTopicResponseBean;
import com.ly.txb.ui.activity.more.MoreActivity;
import com.ly.txb.ui.fragment.appHome.HomeFragment;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.utils.baseAdapter.base.ViewHolder;
import com.ly.txb.widget.CommonItemDecoration;

import app.util.EventReporter;

import java.util.List;

public class TopicAdapter extends CommonAdapter {
    public final HomeFragment fragment;

    public TopicAdapter(HomeFragment fragment, Context context, int i, List list) {
        super(context, i, list);
        this.fragment = fragment;
    }

    @Override // com.ly.txb.utils.baseAdapter.CommonAdapter
    public void convert(ViewHolder viewHolder, Object obj, int i) {
        IndexTopicResponseBean dataBean = (IndexTopicResponseBean) obj;
        this.fragment.dismissLoading();
        viewHolder.setText(R.id.topic_title, dataBean.getTitle());
        viewHolder.getView(R.id.topic_more).setOnClickListener(view -> onMoreClick(dataBean, view));
        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.topic_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.fragment.getActivity(), 1, 0, false);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new CommonItemDecoration(16, 0, 16, 16, 16, 20));
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        HomeFragment homeFragment = this.fragment;
        homeFragment.templateAdapter = new TemplateAdapter(this, homeFragment.getActivity(), R.layout.item_home_template, dataBean.getTemplateList());
        recyclerView.setAdapter(this.fragment.templateAdapter);
        this.fragment.templateAdapter.onItemClickListener = new TemplateClickListener(this, dataBean);
    }

    private void onMoreClick(IndexTopicResponseBean dataBean, View view) {
        EventReporter.onEvent((Context) this.fragment.getActivity(), "more_recommend", dataBean.getTitle());
        PicApplication.pageSource = new StringBuffer("更多推荐");
        Bundle bundle = new Bundle();
        bundle.putInt("title_id", dataBean.getId());
        bundle.putString("to_title_txt", dataBean.getTitle());
        HomeFragment.navigateFrom(this.fragment, MoreActivity.class, bundle);
    }
}
