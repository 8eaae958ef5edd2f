/*
 * Keeps the left category list in step with the right grid: on every scroll it reads the first
 * visible grid item and, if that item carries a left-list index, scrolls the left list to it and
 * highlights it there. It works only through the fragment's sortItems, leftRecycler and
 * leftAdapter.
 */
package app.ui.click.fragment.classification.old;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.txb.ui.fragment.appClassification.old.SocialContactFragment;

import common.view.layout.util.LayoutUtils;

/***
 * @describe 右边的RecyclerView滑动事件
 */
public class ClassScrollListener extends RecyclerView.OnScrollListener {

    public final SocialContactFragment fragment;

    public ClassScrollListener(SocialContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        //dx水平滚动距离     dy垂直滚动距离
        int firstVisibleItemPosition = ((GridLayoutManager)
                fragment.rightRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        // An item whose position is -1 is linked to no left entry, so the left selection stays as
        // it was.
        if (fragment.sortItems.get(firstVisibleItemPosition).position != -1) {
            LayoutUtils.moveToPosition(fragment.leftRecycler, fragment.sortItems.get(firstVisibleItemPosition).position);
            fragment.leftAdapter.selectItem(fragment.sortItems.get(firstVisibleItemPosition).position);

        }
    }
}
