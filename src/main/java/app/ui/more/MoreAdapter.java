/*
 * Binds each MoreBean item to a grid cell. The image width comes from the item's height and width
 * through LayoutUtils.computeItemWidth, and the thumbnail loads with a placeholder. A tap opens
 * MoreActivity's share dialog, and no event is reported first.
 */
package app.ui.more;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.ly.txb.R;
import com.ly.txb.bean.noRxResponse.MoreBean;
import com.ly.txb.ui.activity.more.MoreActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import common.view.layout.util.LayoutUtils;

import java.util.List;

public class MoreAdapter extends CommonAdapter {

    public final MoreActivity activity;

    public MoreAdapter(MoreActivity activity, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        MoreBean.DataBeanX.DataBean dataBean = (MoreBean.DataBeanX.DataBean) o;
        ImageView v = holder.getView(R.id.drawing_sub_img_iv);
        int relaWidth = LayoutUtils.computeItemWidth(v, dataBean.getH_size(), dataBean.getW_size(), 12);
        Glide.with(context).load(dataBean.getThumb()).placeholder(R.drawable.gui_fang_icon).into(v);
        TextView text = holder.getView(R.id.ratio_tv);
        // The title gets the full computed width here, not a fraction of it.
        text.setWidth(relaWidth);
        text.setText(dataBean.getTitle());
        CardView con = holder.getView(R.id.card_con);
        con.setOnClickListener(view -> {
            // A tap rejected by LayoutUtils.isClickAllowed does nothing, which keeps quick
            // repeated taps from opening stacked dialogs.
            if (LayoutUtils.isClickAllowed()) {
                MoreActivity.showMoreDialog(activity, dataBean.getThumb(), dataBean.getH_size(),
                        dataBean.getW_size(), dataBean.getId(),
                        activity.getString(R.string.share_from_more),
                        dataBean.getTitle());
            }
        });

    }
}
