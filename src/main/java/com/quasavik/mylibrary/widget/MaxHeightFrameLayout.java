/*
 * A FrameLayout whose height is capped at maxHeight pixels, read from the first entry of the
 * AttrIds style array and set to Integer.MAX_VALUE when the attribute is absent. onMeasure narrows
 * the parent's height spec before FrameLayout measures, and setMaxHeight changes the cap at
 * runtime and requests a new layout.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.attrs.AttrIds;

public class MaxHeightFrameLayout extends FrameLayout {

    public int maxHeight = 200;

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrs2130969445);
        maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
        a.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A cap of zero or less turns the limit off. With an EXACTLY parent of 500 px and
        // maxHeight 300, the spec becomes EXACTLY 300.
        if (maxHeight > 0) {
            // Keeps the parent's mode and caps its size at maxHeight; an unspecified parent
            // becomes an upper bound of maxHeight.
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(size, maxHeight), mode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
