/*
 * Binds each template of a topic to a card in a horizontal list. Each card gets a title, a cover
 * sized from the screen width and the template's height and width, and a Glide-loaded thumbnail.
 * Tapping a card reports a "recommend" event, sets the shared page source and opens the template
 * through HomeFragment.showStarTemplate. The owning TopicAdapter supplies the fragment that
 * provides the activity, strings and navigation.
 */
package app.home.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.picResponse.IndexTopicResponseBean;
import com.ly.txb.ui.fragment.appHome.HomeFragment;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import common.view.layout.util.LayoutUtils;
import app.util.EventReporter;

import java.util.List;
import java.util.Objects;

public class TemplateAdapter extends CommonAdapter {
    public final TopicAdapter topicAdapter;

    public TemplateAdapter(TopicAdapter topicAdapter, Context context, int i, List list) {
        super(context, i, list);
        this.topicAdapter = topicAdapter;
    }

    @Override
    public void convert(ViewHolder viewHolder, Object item, int position) {
        IndexTopicResponseBean.TemplateListBean bean = (IndexTopicResponseBean.TemplateListBean) item;
        viewHolder.setText(R.id.template_title, bean.getT_title());
        TextView textView = viewHolder.getView(R.id.template_title);
        ImageView imageView = viewHolder.getView(R.id.template_image);
        int h_size = bean.getH_size();
        int w_size = bean.getW_size();
        // Both h_size and w_size act as divisors below, so neither may be zero. For baseWidth 1080
        // and a portrait 1600x900 (h x w), the width is ((1080*900/1600)*2)/3 = (607*2)/3 = 404.
        // For landscape 900x1600 it is 1080*900/1600 = 607, and for a square it is 1080/2 = 540.
        int baseWidth = PicApplication.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Size the cover from the base width, keeping the template's aspect ratio
        layoutParams.width = h_size > w_size ? (((baseWidth * w_size) / h_size) * 2) / 3 : h_size < w_size ? (baseWidth * h_size) / w_size : ((baseWidth * w_size) / h_size) / 2;
        // Height is derived from the chosen width with the same integer ratio, so 404 wide on a
        // 1600x900 template becomes 404*1600/900 = 718 tall.
        layoutParams.height = (layoutParams.width * h_size) / w_size;
        imageView.setLayoutParams(layoutParams);
        // The title is capped at the cover's width, so it wraps under the card instead of widening
        // it.
        textView.setWidth(layoutParams.width);
        textView.setText(bean.getT_title());
        // requireNonNull throws if the fragment is no longer attached to an activity when the row
        // binds.
        Glide.with(Objects.requireNonNull(this.topicAdapter.fragment.getActivity())).load(bean.getThumb()).placeholder(R.drawable.ic_txb_default).into(imageView);
        // The lambda captures this row's bean, so a recycled card always opens the template it
        // currently shows.
        viewHolder.getView(R.id.template_card).setOnClickListener(view -> onTemplateClick(bean, view));
    }

    private void onTemplateClick(IndexTopicResponseBean.TemplateListBean bean, View view) {
        // Nothing happens unless LayoutUtils.isClickAllowed returns true.
        if (LayoutUtils.isClickAllowed()) {
            // The application-wide page source is set before the template screen is opened.
            PicApplication.pageSource = new StringBuffer("推荐");
            EventReporter.onEvent(this.topicAdapter.fragment.getActivity(), "recommend", bean.getT_title());
            HomeFragment.showStarTemplate(this.topicAdapter.fragment, bean.getThumb(), bean.getH_size(), bean.getW_size(), bean.getTid(), this.topicAdapter.fragment.getString(R.string.make_now), bean.getT_title());
        }
    }
}
