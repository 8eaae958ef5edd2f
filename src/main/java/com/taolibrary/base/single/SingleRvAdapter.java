/*
 * Adapter that inflates every row from one layout and stores the item as the row view's tag, for
 * the row's own code to read.
 */
package com.taolibrary.base.single;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目布局的列表适配器：每个条目由 layoutId 生成，视图的 tag 为其数据
 */
public class SingleRvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int layoutId;
    /**
     * The caller fills this list and must notify the adapter after changing it.
     */
    public final List<T> items = new ArrayList<>();

    public SingleRvAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind replaces the tag, so a recycled row always carries its current item.
        holder.itemView.setTag(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
