/*
 * Switches the activity's list to the tapped category. It clears the keyword, returns to page 1,
 * records the chosen category id, empties the shown items and asks the activity to load the first
 * page again. All of this state lives in public fields of the activity, which this listener
 * changes directly.
 */
package app.ui.classification;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ly.txb.ui.activity.classification.ClassificationActivity;
import com.ly.txb.utils.baseAdapter.MultiItemTypeAdapter;

public class ClassificationItemClickListener implements MultiItemTypeAdapter.OnItemClickListener {
    public final ClassificationActivity activity;

    public ClassificationItemClickListener(ClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Taps that arrive while the item list is scrolling or flinging are ignored, so a scroll
        // gesture never starts a reload.
        if (activity.itemRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            activity.keyword = "";
            activity.currentPage = 1;
            // The position indexes headTitles, so that list must stay in the same order as the
            // header adapter's rows.
            activity.titleId = activity.headTitles.get(position).getId();
            // Old items are cleared and the adapter is notified before loading, so results from
            // the previous category do not stay on screen while the new page loads.
            if (activity.items != null && activity.items.size() > 0) {
                activity.items.clear();
                activity.itemAdapter.notifyDataSetChanged();
            }
            activity.loadItems(activity.titleId, activity.keyword, activity.currentPage, activity.orderType, true);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
