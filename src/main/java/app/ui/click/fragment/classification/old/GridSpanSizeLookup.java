/*
 * Sets how many grid spans each right-hand item takes: entries in the fragment's sortItems with
 * viewType 0 take 3 spans, and every other item takes 1.
 */
package app.ui.click.fragment.classification.old;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ly.txb.ui.fragment.appClassification.old.SocialContactFragment;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final SocialContactFragment fragment;

    public GridSpanSizeLookup(SocialContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // The position indexes sortItems directly, so that list must match the adapter's items one
        // to one.
        if (fragment.sortItems.get(position).viewType == 0) {
            return 3;
        }
        return 1;
    }
}
