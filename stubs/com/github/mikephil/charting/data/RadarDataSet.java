// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// the values of one radar web.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends DataSet<RadarEntry> {
    private boolean mDrawFilled;
    private int mFillColor = 0xFF8CEAFF;
    private float mLineWidth = 2.5f;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        super(entries, label);
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setFillColor(int color) {
        // Unlike the library, this leaves any fill drawable in place.
        mFillColor = color;
    }

    public void setLineWidth(float width) {
        // The width is stored unclamped and unconverted, whereas the library clamps it to 0–10 dp
        // and converts it to pixels.
        mLineWidth = width;
    }

    private android.graphics.drawable.Drawable mFillDrawable;
    private int mFillAlpha = 85;

    public void setFillDrawable(android.graphics.drawable.Drawable drawable) {
        mFillDrawable = drawable;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    private boolean mDrawHighlightCircleEnabled;
    private boolean mDrawVerticalHighlightIndicator = true;
    private boolean mDrawHorizontalHighlightIndicator = true;

    public void setDrawHighlightCircleEnabled(boolean enabled) {
        mDrawHighlightCircleEnabled = enabled;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        mDrawVerticalHighlightIndicator = enabled;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }
}
