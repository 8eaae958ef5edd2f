/*
 * Base adapter shared by both lists: it holds the item list and an optional click listener, and on
 * each bind it stores the item and its position in the holder's click objects before drawing.
 * Subclasses supply onCreateViewHolder, and every holder they return must be a SimpleViewHolder or
 * the cast in onBindViewHolder fails.
 */
package com.ly.txb.ui.fragment.appClassification.old.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * A null list counts as zero rows; subclasses cast its elements to their own bean type.
     */
    public List<T> items;

    /**
     * Read when the click happens, not when binding, so it may be set after holders already exist.
     */
    public OnItemClickListener<T> itemClickListener;

    public interface OnItemClickListener<T> {

        void onItemClick(T item, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        T item = items.get(position);
        SimpleViewHolder.ClickInfo clickInfo = viewHolder.clickInfo;
        // clickInfo is null when the holder was built without an adapter, so these fields are then
        // skipped.
        if (clickInfo != null) {
            clickInfo.item = item;
            clickInfo.position = position;
        }
        SimpleViewHolder.LongClickInfo longClickInfo = viewHolder.longClickInfo;
        if (longClickInfo != null) {
            longClickInfo.item = item;
            longClickInfo.position = position;
        }
        viewHolder.bind(item, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        T item;
        // notifyItemChanged without a payload arrives here with an empty list, so selectItem's
        // updates rebind the row fully.
        if (payloads.isEmpty()) {
            item = items.get(position);
            SimpleViewHolder.ClickInfo clickInfo = viewHolder.clickInfo;
            if (clickInfo != null) {
                clickInfo.item = item;
                clickInfo.position = position;

            }
            SimpleViewHolder.LongClickInfo longClickInfo = viewHolder.longClickInfo;
            if (longClickInfo != null) {
                longClickInfo.item = item;
                longClickInfo.position = position;

            }
            viewHolder.bind(item, position);
        } else {
            item = items.get(position);
            SimpleViewHolder.ClickInfo clickInfo = viewHolder.clickInfo;
            if (clickInfo != null) {
                clickInfo.item = item;
                clickInfo.position = position;

            }
            SimpleViewHolder.LongClickInfo longClickInfo = viewHolder.longClickInfo;
            if (longClickInfo != null) {
                longClickInfo.item = item;
                longClickInfo.position = position;

            }
        }
    }

    @Override
    public int getItemCount() {
        // Gives an empty list before items is assigned.
        return items == null ? 0 : items.size();
    }
}
