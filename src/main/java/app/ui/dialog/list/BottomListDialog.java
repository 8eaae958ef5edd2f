/*
 * Shows a selectable list pinned to the bottom of the screen at full width. The constructor
 * inflates the layout, builds the adapter over the dialog's own items list, and wires up the row
 * taps and the close button. Callers fill the dialog with addList, which replaces both the rows
 * and the selection listener. Tapping a row hands its bean to that listener and then dismisses the
 * dialog.
 */
package app.ui.dialog.list;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ly.txb.R;
import com.ly.txb.bean.dialog.DialogCommonDataBean;

import app.ui.dialog.ThemedDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BottomListDialog extends ThemedDialog implements ListView.OnItemClickListener {

    public final BottomListAdapter adapter;

    public final ListView listView;
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    public List<DialogCommonDataBean> items;
    public BottomListDialog.OnItemSelectListener listener;

    public BottomListDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.dialog_bottom_list);
        // requireNonNull throws NullPointerException if the dialog has no window.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        items = new ArrayList<>();
        adapter = new BottomListAdapter(items);
        listView = findViewById(R.id.bottom_dialog_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the item count are ignored and leave the dialog open.
        if (position < items.size()) {
            if (listener != null) {
                listener.onItemSelected(items.get(position));
            }
            // The dialog dismisses even when no listener is set.
            dismiss();
        }
    }

    public void addList(List<DialogCommonDataBean> list, BottomListDialog.OnItemSelectListener listener) {
        // Clearing before addAll means repeated calls replace the rows instead of appending. The
        // listener from the latest call wins.
        items.clear();
        this.listener = listener;
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public interface OnItemSelectListener {
        void onItemSelected(DialogCommonDataBean dataBean);
    }
}
