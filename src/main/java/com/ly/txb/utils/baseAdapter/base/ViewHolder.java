/*
 * Holder that caches child views by id after their first findViewById, so repeated binds skip the
 * lookup.
 */
package com.ly.txb.utils.baseAdapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A list row whose views are looked up once by id. */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to its view inside itemView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // An id that is not found is stored as null, so it is looked up again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The unchecked cast fails with ClassCastException at the caller if the view is not of
        // type V.
        return (V) view;
    }

    public ViewHolder setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }
}
