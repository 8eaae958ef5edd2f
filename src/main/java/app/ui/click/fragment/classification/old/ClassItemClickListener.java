/*
 * Handles taps on items in the right-hand category grid: it logs the tap, sets the page source,
 * and, once the click throttle allows it, fills the fragment's shared bundle with a title
 * position, an id and a top title before opening ClassificationActivity. Header items (viewType 0)
 * and child items (viewType 1) differ only in which id and which position they store.
 */
package app.ui.click.fragment.classification.old;

import com.ly.txb.application.PicApplication;
import com.ly.txb.ui.activity.classification.ClassificationActivity;
import com.ly.txb.ui.fragment.appClassification.old.SocialContactFragment;
import com.ly.txb.ui.fragment.appClassification.old.adapter.SimpleRecyclerAdapter;
import com.ly.txb.ui.fragment.appClassification.old.bean.SortItem;

import common.view.layout.util.LayoutUtils;

import app.util.EventReporter;

/***
 * @describe 内容item单击事件
 */
public class ClassItemClickListener implements SimpleRecyclerAdapter.OnItemClickListener {

    public final SocialContactFragment fragment;

    public ClassItemClickListener(SocialContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object data, int position) {
        SortItem bean = (SortItem) data;

        EventReporter.onEvent(fragment.getActivity(), "class_list_item", bean.name);
        // The page source is set before the throttle check, so a rapid tap that is then rejected
        // still logs the event and resets the source.
        PicApplication.pageSource = new StringBuffer("分类");
        if (!LayoutUtils.isClickAllowed()) {
            return;
        }

        int type = bean.viewType;

        if (type == 0) {
            // For a header the stored position is the type itself, 0, and the parent id p_id is
            // used.
            fragment.bundle.putInt("bundle_classification_title_position", type);
            fragment.bundle.putInt("bundle_classification_title_id", bean.p_id);
            fragment.bundle.putString("bundle_classification_top_title", bean.names);
            fragment.startActivityWithBundle(
                    ClassificationActivity.class,
                    fragment.bundle
            );
        } else if (type == 1) {
            // A child stores its grid position minus one, e.g. grid position 4 stores 3, with its
            // own c_id; any other view type opens nothing.
            fragment.bundle.putInt("bundle_classification_title_position", position - 1);
            fragment.bundle.putInt("bundle_classification_title_id", bean.c_id);
            fragment.bundle.putString("bundle_classification_top_title", bean.names);
            fragment.startActivityWithBundle(
                    ClassificationActivity.class,
                    fragment.bundle
            );
        }
    }
}
