/*
 * Binds one left-column SortBean row: it shows the group name and styles the row by isSelected,
 * giving the selected row a visible marker, a white background and deep-green text, and every
 * other row a hidden marker, the left-list background color and another text color.
 */
package com.ly.txb.ui.fragment.appClassification.old.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ly.txb.R;
import com.ly.txb.ui.fragment.appClassification.old.bean.SortBean;

public class LeftViewHolder extends SimpleViewHolder {

    public TextView titleText;
    public LinearLayout background;
    public View selectedMark;

    @Override
    public void bind(Object data, int position) {
        SortBean item = (SortBean) data;

        titleText.setText(item.bigSortName);

        // Each branch sets all three views, so a recycled row never keeps the styling of the row
        // it showed before.
        if (item.isSelected) {
            selectedMark.setVisibility(View.VISIBLE);
            background.setBackgroundResource(R.drawable.bg_white);
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGreenDeep));
        } else {
            selectedMark.setVisibility(View.INVISIBLE);
            background.setBackgroundResource(R.color.colorCategoryLeftBg);
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.category_right_type));
        }
    }

    /**
     * Passing the adapter makes SimpleViewHolder install the click handlers that report this row.
     */
    public LeftViewHolder(View itemView, @Nullable SimpleRecyclerAdapter adapter) {
        super(itemView, adapter);
        titleText = itemView.findViewById(R.id.type_name);
        selectedMark = itemView.findViewById(R.id.red_green_l);
        background = itemView.findViewById(R.id.left_linear_b);
    }
}
