/*
 * Handles taps in the left category list: it highlights and scrolls to the tapped entry, logs its
 * category name, and jumps the right grid to the matching section. The fragment's positionIndex is
 * read as a map from each left index to a grid position.
 */
package app.ui.click.fragment.classification.old;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ly.txb.ui.fragment.appClassification.old.SocialContactFragment;
import com.ly.txb.ui.fragment.appClassification.old.adapter.SimpleRecyclerAdapter;
import com.ly.txb.ui.fragment.appClassification.old.bean.SortBean;

import common.view.layout.util.LayoutUtils;

import app.util.EventReporter;

import java.util.Objects;

/***
 * @describe ----------------------左边的RecyclerView列表事件监听---------------------
 */
public class SortClickListener implements SimpleRecyclerAdapter.OnItemClickListener {

    public final SocialContactFragment fragment;

    public SortClickListener(SocialContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object data, int position) {
        SortBean bean = (SortBean) data;
        /*---- 记录当前被选中位置 ----*/
        fragment.leftAdapter.selectItem(position);
        LayoutUtils.moveToPosition(fragment.leftRecycler, position);
        EventReporter.onEvent(fragment.getActivity(), "class_list", bean.bigSortName);
        // Offset 0 puts that grid item at the top edge, e.g. tapping left index 2 scrolls to
        // positionIndex.get(2); requireNonNull throws if the grid has no layout manager yet.
        Objects.requireNonNull((GridLayoutManager) fragment.rightRecycler.getLayoutManager()).scrollToPositionWithOffset(fragment.positionIndex.get(position),
                0);
    }
}
