/*
 * Binds each search result row. The thumbnail loads through Glide over a gray placeholder, and the
 * caption is sized to the width LayoutUtils computes from the result's height and width sizes.
 * Tapping the card opens FindActivity's dialog for that result when LayoutUtils allows the click.
 */
package app.ui.find;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.ly.txb.R;
import com.ly.txb.bean.noRxResponse.FindSearchBean;
import com.ly.txb.ui.activity.find.FindActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import common.view.layout.util.LayoutUtils;

import java.util.List;

public class FindSearchAdapter extends CommonAdapter {
    public final FindActivity activity;

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        FindSearchBean.DataBeanX.DataBean bean = (FindSearchBean.DataBeanX.DataBean) o;
        ImageView image = holder.getView(R.id.image);
        // The returned width is applied to the caption below, so the caption lines up with the
        // image.
        int i_width = LayoutUtils.computeItemWidth(image, bean.getH_size(), bean.getW_size(), 12);
        Glide.with(context).load(bean.getThumb()).placeholder(R.drawable.gray).into(image);
        TextView icon = holder.getView(R.id.icon);
        icon.setWidth(i_width);
        // The title is read from activity.searchResults at this position, so that list must stay
        // aligned with the adapter's items.
        icon.setText(activity.searchResults.get(position).getTitle());
        CardView extraLayout = holder.getView(R.id.extra_layout);
        // A new listener is set on every bind and captures this row's bean, so a recycled view
        // opens the result it now shows.
        extraLayout.setOnClickListener(v -> {
            if (LayoutUtils.isClickAllowed()) {
                FindActivity.showDialog(activity, bean.getThumb(), bean.getH_size(), bean.getW_size(), bean.getId(), activity.getString(R.string.app_name), bean.getTitle());
            }
        });
    }

    public FindSearchAdapter(FindActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.activity = activity;
    }
}
