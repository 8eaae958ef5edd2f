/*
 * Adapter for the left category list: it inflates item_category_group rows and keeps one SortBean
 * highlighted, switching isSelected from the old to the new item so that only those two rows are
 * redrawn.
 */
package com.ly.txb.ui.fragment.appClassification.old.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.txb.R;
import com.ly.txb.ui.fragment.appClassification.old.bean.SortBean;

public class LeftAdapter extends SimpleRecyclerAdapter {

    /**
     * Starts at 0, so the first selectItem call clears row 0 as if it had been selected.
     */
    public int selectedPosition;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LeftViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_group, parent, false), this);
    }

    /**
     * Both selectedPosition and position must be valid indexes into items, or get throws.
     */
    public void selectItem(int position) {

        ((SortBean) items.get(selectedPosition)).isSelected = false;

        notifyItemChanged(selectedPosition);

        ((SortBean) items.get(position)).isSelected = true;

        notifyItemChanged(position);

        selectedPosition = position;
    }
}
