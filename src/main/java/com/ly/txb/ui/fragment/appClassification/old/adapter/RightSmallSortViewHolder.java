/*
 * Holds one subcategory cell of the right grid: it sets the cell's name and loads the thumb and
 * background images from its SortItem with Glide.
 */
package com.ly.txb.ui.fragment.appClassification.old.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ly.txb.R;
import com.ly.txb.ui.fragment.appClassification.old.bean.SortItem;

public class RightSmallSortViewHolder extends SimpleViewHolder {

    public TextView titleText;
    public ImageView thumbImage;
    public ImageView thumbBgImage;

    @Override
    public void bind(Object data, int position) {
        SortItem item = (SortItem) data;
        titleText.setText(item.name);
        Glide.with(getContext()).load(item.thumb).into(thumbImage);
        // Only the background image has a placeholder, so image_loading is shown there while it
        // loads.
        Glide.with(getContext()).load(item.thumbBg).placeholder(R.drawable.image_loading).into(thumbBgImage);
    }

    /**
     * Passing the adapter installs the click handlers that report this cell's item and position.
     */
    public RightSmallSortViewHolder(View itemView, @Nullable SimpleRecyclerAdapter adapter) {
        super(itemView, adapter);
        titleText = itemView.findViewById(R.id.item_sort);
        thumbImage = itemView.findViewById(R.id.item_thumb);
        thumbBgImage = itemView.findViewById(R.id.item_thumb_bg);
    }
}
