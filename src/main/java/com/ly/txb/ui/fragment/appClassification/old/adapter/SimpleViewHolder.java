/*
 * Base view holder that, when it is given an adapter, attaches a click and a long-click listener
 * to its row view; the adapter fills their item and position on every bind, and a click forwards
 * them to the adapter's itemClickListener at that moment.
 */
package com.ly.txb.ui.fragment.appClassification.old.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder<T> extends RecyclerView.ViewHolder {

    public View itemView;
    public ClickInfo clickInfo;
    public LongClickInfo longClickInfo;
    public SimpleRecyclerAdapter<T> adapter;

    public SimpleViewHolder(View itemView, @Nullable SimpleRecyclerAdapter<T> adapter) {
        super(itemView);
        this.itemView = itemView;
        // Without an adapter no listeners are set and clickInfo and longClickInfo stay null, which
        // the adapter's null checks rely on.
        if (adapter != null) {
            clickInfo = new ClickInfo();
            itemView.setOnClickListener(clickInfo);
            longClickInfo = new LongClickInfo();
            itemView.setOnLongClickListener(longClickInfo);
            this.adapter = adapter;
        }
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * Does nothing by default; subclasses override it to draw the item.
     */
    public void bind(T item, int position) {
    }

    /**
     * An inner class, so it reads the holder's adapter field when a click happens.
     */
    public class ClickInfo implements View.OnClickListener {
        public T item;
        public int position;

        @Override
        public void onClick(View v) {
            SimpleRecyclerAdapter.OnItemClickListener<T> listener = adapter.itemClickListener;
            if (listener != null) {
                listener.onItemClick(item, position);
            }
        }
    }

    public class LongClickInfo implements View.OnLongClickListener {
        public T item;
        public int position;

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, and it does nothing else.
            return true;
        }
    }
}
