/*
 * Holds a header row of the right grid and shows its SortItem's name in the second_title text
 * view.
 */
package com.ly.txb.ui.fragment.appClassification.old.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ly.txb.R;
import com.ly.txb.ui.fragment.appClassification.old.bean.SortItem;

public class RightBigSortViewHolder extends SimpleViewHolder {

    public TextView titleText;

    @Override
    public void bind(Object data, int position) {
        SortItem item = (SortItem) data;
        titleText.setText(item.name);
    }

    /**
     * The adapter argument enables the click handlers set up in SimpleViewHolder.
     */
    public RightBigSortViewHolder(View itemView, @Nullable SimpleRecyclerAdapter adapter) {
        super(itemView, adapter);
        titleText = itemView.findViewById(R.id.second_title);
    }
}
