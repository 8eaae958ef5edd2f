/*
 * Binds each saved StarBean to a grid cell. It computes the cell width from the stored height and
 * width, loads the saved image with a placeholder and sizes the title to that width. On a tap it
 * reports a my_collect event and opens StarHomeActivity's share dialog.
 */
package app.ui.starhome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.txb.R;
import com.ly.txb.bean.db.StarBean;
import com.ly.txb.ui.activity.starHome.StarHomeActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import app.util.EventReporter;
import common.view.layout.util.LayoutUtils;

import java.util.List;

public class StarHomeAdapter extends CommonAdapter {

    public final StarHomeActivity activity;

    public StarHomeAdapter(StarHomeActivity activity, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }


    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        StarBean starBean = (StarBean) o;
        ImageView image = holder.getView(R.id.drawing_sub_img_iv);
        int realWidth = LayoutUtils.computeItemWidth(image, starBean.getStarH(), starBean.getStarW(), 12);
        Glide.with(context).load(starBean.getStarImg()).placeholder(R.drawable.gui_fang_icon).into(image);
        TextView ratioTv = holder.getView(R.id.ratio_tv);
        // Setting the width through layout params replaces whatever width the layout file gave the
        // title.
        ViewGroup.LayoutParams layoutParams = ratioTv.getLayoutParams();
        layoutParams.width = realWidth;
        ratioTv.setLayoutParams(layoutParams);
        ratioTv.setText(starBean.getStarTitle());
        View con = holder.getView(R.id.card_con);
        con.setOnClickListener(view -> {
            // A tap rejected by LayoutUtils.isClickAllowed neither reports the event nor opens the
            // dialog.
            if (LayoutUtils.isClickAllowed()) {
                EventReporter.onEvent(activity,"my_collect",starBean.getStarTitle());
                // The (int) cast narrows the code id, so a value outside int range would reach the
                // dialog altered.
                StarHomeActivity.showStarDialog(activity, starBean.getStarImg(),
                        starBean.getStarH(), starBean.getStarW(), (int) starBean.getStarCodeId(), activity.getString(R.string.share_from_my_home), starBean.getStarTitle());
            }
        });
    }
}
