// Stand-in for SuperTextView (com.coorchice.library, not served): a TextView whose solid colour
// fills its background when the view is invalidated (callers set solid, then invalidate).
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    /** The solid colour, filling the background from the next invalidation on. */
    public int solid;
    private int shown;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void invalidate() {
        if (solid != shown) {
            shown = solid;
            Drawable background = getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(solid);
            } else {
                setBackgroundColor(solid);
            }
        }
        super.invalidate();
    }
}
