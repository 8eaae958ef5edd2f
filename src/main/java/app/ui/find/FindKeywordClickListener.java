/*
 * Turns a tap on a recommended keyword into a search. The keyword at the tapped position is
 * written to the activity's keyword field and search box, and the cursor moves to its end. Event
 * "1001" is then reported and the search runs.
 */
package app.ui.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ly.txb.ui.activity.find.FindActivity;
import com.ly.txb.utils.baseAdapter.MultiItemTypeAdapter;

import app.util.EventReporter;

public class FindKeywordClickListener implements MultiItemTypeAdapter.OnItemClickListener {

    public final FindActivity activity;

    public FindKeywordClickListener(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes recommendItems, so that list must match the adapter's row order.
        activity.keyword = activity.recommendItems.get(position).getKeywords();
        activity.searchEdit.setText(activity.keyword);
        activity.searchEdit.setSelection(activity.keyword.length());
        EventReporter.onEvent(activity, "1001", activity.keyword);
        activity.search(activity.keyword);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
