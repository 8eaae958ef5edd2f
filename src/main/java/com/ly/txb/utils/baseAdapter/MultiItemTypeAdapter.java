/*
 * Base RecyclerView adapter over a list of items. onBindViewHolder hands each item and its
 * position to the subclass's convert. setListener, called by subclasses on each new holder,
 * forwards clicks and long clicks to onItemClickListener.
 */
package com.ly.txb.utils.baseAdapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import java.util.List;

/** A list adapter over a list of items, telling its listener which row was clicked. */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    protected List<T> datas;
    /**
     * May stay null; taps are then ignored and long presses are not consumed.
     */
    public OnItemClickListener onItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    /** Binds one item to its row. */
    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so a null datas is never read here.
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    /** Hands the row's clicks and long clicks to onItemClickListener. */
    protected void setListener(ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read when the row is clicked, not when it is bound, so it stays
                // current after inserts or removals.
                onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // Returns false when no listener is set, so the long press is not consumed.
        holder.itemView.setOnLongClickListener(v -> onItemClickListener != null
                && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
