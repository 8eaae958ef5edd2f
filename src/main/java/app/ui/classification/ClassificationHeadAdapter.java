/*
 * Binds each category header row by casting the list item to the header title bean and writing its
 * category name into the row's title view.
 */
package app.ui.classification;

import android.content.Context;

import com.ly.txb.R;
import com.ly.txb.bean.noRxResponse.ClassificationHeadTitleBean;
import com.ly.txb.ui.activity.classification.ClassificationActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import java.util.List;

public class ClassificationHeadAdapter extends CommonAdapter {
    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // Every item must be a ClassificationHeadTitleBean.DataBeanX.DataBean; any other type
        // makes this cast throw ClassCastException.
        holder.setText(R.id.title, ((ClassificationHeadTitleBean.DataBeanX.DataBean) item).getCategory_name());
    }

    public ClassificationHeadAdapter(ClassificationActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
    }
}
