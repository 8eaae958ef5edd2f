/*
 * Binds each topic row: the title, a "more" button that opens MoreActivity for that topic, and a
 * nested horizontal list of its templates. Each bind builds a fresh TemplateAdapter over the
 * topic's template list, attaches it, and then installs a TemplateClickListener over the same
 * topic. The fragment's templateAdapter field is overwritten on every bind, so it holds the
 * adapter of whichever row bound last.
 */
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

    @Override
    public void convert(ViewHolder viewHolder, Object item, int position) {
        IndexTopicResponseBean dataBean = (IndexTopicResponseBean) item;
        // The loading indicator is dismissed on every row bind, so it closes as soon as the first
        // topic appears.
        this.fragment.dismissLoading();
        viewHolder.setText(R.id.topic_title, dataBean.getTitle());
        viewHolder.getView(R.id.topic_more).setOnClickListener(view -> onMoreClick(dataBean, view));
        RecyclerView recyclerView = viewHolder.getView(R.id.topic_recycler);
        // One span in horizontal orientation lays the templates out as a single scrolling row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.fragment.getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        // Rows are recycled, and adding a decoration on each bind would stack extra spacing, so it
        // is added only when none exists yet.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new CommonItemDecoration(16, 0, 16, 16, 16, 20));
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        // A new adapter is created on each bind rather than reused, so a recycled row never shows
        // the previous topic's templates.
        this.fragment.templateAdapter = new TemplateAdapter(this, this.fragment.getActivity(), R.layout.item_home_template, dataBean.getTemplateList());
        recyclerView.setAdapter(this.fragment.templateAdapter);
        // The listener wraps the same dataBean whose template list feeds the adapter, keeping
        // click positions aligned with the displayed items.
        this.fragment.templateAdapter.onItemClickListener = new TemplateClickListener(this, dataBean);
    }

    private void onMoreClick(IndexTopicResponseBean dataBean, View view) {
        EventReporter.onEvent(this.fragment.getActivity(), "more_recommend", dataBean.getTitle());
        PicApplication.pageSource = new StringBuffer("更多推荐");
        Bundle bundle = new Bundle();
        // MoreActivity receives the topic id under "title_id" and its title under "to_title_txt".
        bundle.putInt("title_id", dataBean.getId());
        bundle.putString("to_title_txt", dataBean.getTitle());
        HomeFragment.navigateFrom(this.fragment, MoreActivity.class, bundle);
    }
}
