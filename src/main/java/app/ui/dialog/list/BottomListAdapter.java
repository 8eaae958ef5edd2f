/*
 * Feeds a bottom list dialog: each DialogCommonDataBean becomes one centered TextView row showing
 * its name, and its id serves as the row id.
 */
package app.ui.dialog.list;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.txb.bean.dialog.DialogCommonDataBean;

import java.util.List;

/**
 * 底部列表对话框的行：每项一行文字
 */
public class BottomListAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so getCount and getView always read its current contents and
     * size.
     */
    public final List<DialogCommonDataBean> items;

    public BottomListAdapter(List<DialogCommonDataBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DialogCommonDataBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        // A recycled convertView is a row this method built earlier, so it keeps its style and
        // only its text is reset below.
        if (row == null) {
            row = new TextView(parent.getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Converts 14 dp to pixels for the current screen density, e.g. 28 px at density 2.0,
            // truncated by the int cast.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
        }
        row.setText(items.get(position).getName());
        return row;
    }
}
