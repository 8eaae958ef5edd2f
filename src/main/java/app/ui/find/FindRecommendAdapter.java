/*
 * Binds each recommended keyword into the row's title view.
 */
package app.ui.find;

import android.content.Context;

import com.ly.txb.R;
import com.ly.txb.bean.noRxResponse.FindRecommendBean;
import com.ly.txb.ui.activity.find.FindActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import java.util.List;

public class FindRecommendAdapter extends CommonAdapter {
    public final FindActivity activity;

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        FindRecommendBean.DataBean item = (FindRecommendBean.DataBean) o;
        // The text comes from the activity's recommendItems at this position, so that list must
        // stay in step with the adapter's items.
        holder.setText(R.id.title, activity.recommendItems.get(position).getKeywords());
    }

    public FindRecommendAdapter(FindActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.activity = activity;
    }
}
