package com.ly.txb.utils.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ly.txb.utils.baseAdapter.base.ViewHolder;

import java.util.List;

/** A list adapter whose rows all come from one layout; subclasses bind each item in convert. */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected final int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        setListener(holder);
        return holder;
    }
}
