/*
 * Binds each classification item row. The thumbnail loads through Glide with a gray placeholder,
 * and the caption gets the width that LayoutUtils computes from the item's height and width sizes.
 * A tap on the card, when LayoutUtils allows the click, starts ClassificationActivity for that
 * item.
 */
package app.ui.classification;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.ly.txb.R;
import com.ly.txb.bean.noRxResponse.ClassificationBean;
import com.ly.txb.ui.activity.classification.ClassificationActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import common.view.layout.util.LayoutUtils;

import java.util.List;

public class ClassificationListAdapter extends CommonAdapter {
    /**
     * Used to start the next screen and to read string resources; it is set once in the
     * constructor.
     */
    public final ClassificationActivity activity;

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        ClassificationBean.DataBeanX.DataBean bean = (ClassificationBean.DataBeanX.DataBean) o;
        ImageView image = holder.getView(R.id.image);
        // The returned width is applied to the caption below, so the caption lines up with the
        // image.
        int i_width = LayoutUtils.computeItemWidth(image, bean.getH_size(), bean.getW_size(), 12);
        Glide.with(context).load(bean.getThumb()).placeholder(R.drawable.gray).into(image);
        TextView icon = holder.getView(R.id.icon);
        icon.setWidth(i_width);
        icon.setText(bean.getTitle());
        CardView extraLayout = holder.getView(R.id.extra_layout);
        // A new listener is set on every bind and captures this row's bean, so a recycled view
        // always opens the item it now shows.
        extraLayout.setOnClickListener(v -> {
            if (LayoutUtils.isClickAllowed()) {
                // Passes the app name resource as one argument and the item's own title as the
                // last argument.
                ClassificationActivity.start(activity, bean.getThumb(), bean.getH_size(), bean.getW_size(), bean.getId(), activity.getString(R.string.app_name), bean.getTitle());
            }
        });
    }

    public ClassificationListAdapter(ClassificationActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.activity = activity;
    }
}
