/*
 * Flexbox layout manager built from the given direction and wrap mode that reports vertical
 * scrolling as allowed, so the RecyclerView using it can scroll vertically.
 */
package app.ui.find;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.ly.txb.ui.activity.find.FindActivity;

public class FindScrollLayoutManager extends FlexboxLayoutManager {
    public FindScrollLayoutManager(FindActivity activity, Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
