/*
 * Handles item clicks on a topic's template list. It looks up the template at the clicked position
 * in the topic's own list, reports a "recommend" event, sets the page source and opens that
 * template through HomeFragment.showStarTemplate. Long clicks are left unconsumed.
 */
package app.home.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.picResponse.IndexTopicResponseBean;
import com.ly.txb.ui.fragment.appHome.HomeFragment;
import com.ly.txb.utils.baseAdapter.MultiItemTypeAdapter;

import common.view.layout.util.LayoutUtils;
import app.util.EventReporter;

public class TemplateClickListener implements MultiItemTypeAdapter.OnItemClickListener {
    public final IndexTopicResponseBean dataBean;
    public final TopicAdapter topicAdapter;

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
        // Returning false leaves the long click unhandled, so it can fall through to other
        // handlers.
        return false;
    }

    public TemplateClickListener(TopicAdapter topicAdapter, IndexTopicResponseBean dataBean) {
        this.topicAdapter = topicAdapter;
        this.dataBean = dataBean;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        if (LayoutUtils.isClickAllowed()) {
            // position indexes dataBean's template list directly, so it must refer to the same
            // list the template adapter displays; an index past its end throws.
            EventReporter.onEvent(this.topicAdapter.fragment.getActivity(), "recommend", this.dataBean.getTemplateList().get(position).getT_title());
            PicApplication.pageSource = new StringBuffer("推荐");
            // The template is looked up once per field from the same position, so every argument
            // describes one entry.
            HomeFragment.showStarTemplate(this.topicAdapter.fragment, this.dataBean.getTemplateList().get(position).getThumb(), this.dataBean.getTemplateList().get(position).getH_size(), this.dataBean.getTemplateList().get(position).getW_size(), this.dataBean.getTemplateList().get(position).getTid(), this.topicAdapter.fragment.getString(R.string.make_now), this.dataBean.getTemplateList().get(position).getT_title());
        }
    }
}
