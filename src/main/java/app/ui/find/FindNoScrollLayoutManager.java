/*
 * Flexbox layout manager built from the given direction and wrap mode that reports it cannot
 * scroll vertically, so the RecyclerView using it never scrolls vertically itself.
 */
package app.ui.find;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.ly.txb.ui.activity.find.FindActivity;

public class FindNoScrollLayoutManager extends FlexboxLayoutManager {
    public FindNoScrollLayoutManager(FindActivity activity, Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
