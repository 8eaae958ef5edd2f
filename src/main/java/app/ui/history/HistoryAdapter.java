/*
 * Binds each history record to a grid cell. It sizes the cell and its title from the record's
 * height and width, loads the thumbnail, opens a share dialog on tap and sends a delete request
 * from the delete button. One width from LayoutUtils.computeItemWidth drives both the container
 * and the title, and delete results go back to HistoryActivity.
 */
package app.ui.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.noRxResponse.HistoryBean;
import com.ly.txb.ui.activity.history.HistoryActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import app.util.EventReporter;
import common.view.layout.util.LayoutUtils;

import java.util.HashMap;
import java.util.List;

import http.client.request.HttpRequest;
import http.client.request.RequestFactory;

public class HistoryAdapter extends CommonAdapter {

    public final HistoryActivity activity;

    public HistoryAdapter(HistoryActivity activity, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // Items must be HistoryBean.DataBeanX.DataBean; any other type in the list throws
        // ClassCastException here.
        HistoryBean.DataBeanX.DataBean dataBeanX = (HistoryBean.DataBeanX.DataBean) o;
        int relaWidth;
        ImageView v = holder.getView(R.id.drawing_sub_img_iv);
        relaWidth = LayoutUtils.computeItemWidth(v,
                dataBeanX.getH_size(), dataBeanX.getW_size(), 12);
        Glide.with(context).load(dataBeanX.getThumb()).placeholder(R.drawable.gui_fang_icon).into(v);
        LinearLayout ll = holder.getView(R.id.ll);
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        layoutParams.width = relaWidth;
        ll.setLayoutParams(layoutParams);

        TextView radio = holder.getView(R.id.ratio_tv);
        // Integer division runs first, so a width of 303 gives 303 / 5 = 60, then 240, not 242.
        radio.setWidth(relaWidth / 5 * 4);
        radio.setText(dataBeanX.getTitle());
        View con = holder.getView(R.id.card_con);
        con.setOnClickListener(view -> {
            // A tap rejected by LayoutUtils.isClickAllowed neither logs the event nor opens the
            // dialog.
            if (LayoutUtils.isClickAllowed()) {
                EventReporter.onEvent(activity, "draw_record", dataBeanX.getTitle());
                HistoryActivity.showDialog(activity, dataBeanX.getThumb(), dataBeanX.getH_size(), dataBeanX.getW_size(), dataBeanX.getId(), activity.getString(R.string.share_from_history), dataBeanX.getTitle());
            }
        });
        View deleteTv = holder.getView(R.id.delete_tv);
        deleteTv.setOnClickListener(v1 -> {
            // 请求服务器删除该条记录，结果交给页面处理
            int id = activity.designs.get(position).getId();
            String token = PicApplication.instance.userInfo.getToken();
            HashMap<String, Object> map = new HashMap<>(2);
            map.put("t_id", id);
            map.put("token", token);
            HttpRequest request = RequestFactory.create("https://api.app.example" + "/api/v4/design/deleteFinal");
            request.param.addAll(map);
            // The server's reply string and the bound position go to activity.removeItem, and
            // failures go to onLoadError.
            request.asString().to(EventReporter.bindLifecycle(activity))
                    .subscribe(result -> activity.removeItem(position, result),
                            error -> activity.onLoadError(error));
        });

    }
}
