/*
 * Adapter for the right grid that chooses a row's layout from its SortItem.viewType: 0 gives a
 * group header holder, and any other value gives a subcategory holder.
 */
package com.ly.txb.ui.fragment.appClassification.old.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.txb.R;
import com.ly.txb.ui.fragment.appClassification.old.bean.SortItem;

public class RightAdapter extends SimpleRecyclerAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than 0 falls through to the subcategory layout.
        if (viewType == 0) {
            return new RightBigSortViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sort_big_title, parent, false), this);
        } else {
            return new RightSmallSortViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_small_sorts, parent, false), this);
        }
    }

    /**
     * RecyclerView passes this value to onCreateViewHolder, so it must match the check there.
     */
    @Override
    public int getItemViewType(int position) {
        return ((SortItem) items.get(position)).viewType;
    }
}
