// Stand-in for SuperTextView (com.coorchice.library, not served): a TextView whose solid colour g
// fills its background when the view is invalidated (callers set g, then invalidate).
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    /** The solid colour, filling the background from the next invalidation on. */
    public int g;
    private int shown;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void invalidate() {
        if (g != shown) {
            shown = g;
            Drawable background = getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(g);
            } else {
                setBackgroundColor(g);
            }
        }
        super.invalidate();
    }
}
