// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// a pie chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends PieRadarChartBase<PieData> {
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = 0xFFFFFFFF;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = 0xFF000000;
    private boolean mUsePercentValues;
    private boolean mDrawSlicesUnderHole;

    /**
     * No renderer is set, so slices are drawn only through one passed to setRenderer; the hole and
     * centre-text settings are only stored, while the library's PieChart draws them.
     */
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    private int mTransparentCircleColor = 0xFFFFFFFF;

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    /** A tap picks the slice under it (slices run clockwise from the top, sized by value). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled: there is no drag rotation, and the hit area is half the smaller
        // side of the view rather than the pie's own radius as in the library.
        if (!mTouchEnabled) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && mHighlightPerTapEnabled) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            PieEntry picked = null;
            int index = -1;
            if (mData != null && mData.getDataSetCount() > 0 && Math.hypot(dx, dy) <= Math.min(getWidth(), getHeight()) / 2f) {
                PieDataSet set = mData.getDataSet();
                float total = 0f;
                for (PieEntry e : set.getValues()) total += Math.abs(e.getValue());
                double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450d) % 360d;
                float start = 0f;
                for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
                    float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
                    if (angle < start + sweep) {
                        picked = set.getEntryForIndex(i);
                        index = i;
                        break;
                    }
                    start += sweep;
                }
            }
            selectValue(picked, picked == null ? null : new Highlight(index, picked.getValue(), 0));
            performClick();
        }
        return true;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
        mDrawSlicesUnderHole = enabled;
    }
}
