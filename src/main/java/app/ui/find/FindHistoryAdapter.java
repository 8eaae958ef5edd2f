/*
 * Binds each saved search entry as a clickable title. A tap copies the entry's text into the
 * activity's keyword and search box, reports event "1001" with that keyword through EventReporter,
 * and then runs the search.
 */
package app.ui.find;

import android.content.Context;
import android.widget.TextView;

import com.ly.txb.R;
import com.ly.txb.bean.db.FindHistoryBean;
import com.ly.txb.ui.activity.find.FindActivity;
import com.ly.txb.utils.baseAdapter.CommonAdapter;
import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import app.util.EventReporter;

import java.util.List;

public class FindHistoryAdapter extends CommonAdapter {
    public final FindActivity activity;

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        FindHistoryBean item = (FindHistoryBean) o;
        TextView titleView = holder.getView(R.id.title);
        titleView.setText(item.getEVString());
        // The listener captures this row's item, so a recycled view searches the text it currently
        // shows.
        titleView.setOnClickListener(v -> {
            activity.keyword = item.getEVString();
            activity.searchEdit.setText(activity.keyword);
            // Using the keyword's length as the selection puts the cursor after its last
            // character.
            activity.searchEdit.setSelection(activity.keyword.length());
            EventReporter.onEvent(activity, "1001", activity.keyword);
            activity.search(activity.keyword);
        });
    }

    public FindHistoryAdapter(FindActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.activity = activity;
    }
}
