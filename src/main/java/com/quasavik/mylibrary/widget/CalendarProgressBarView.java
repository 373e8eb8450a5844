/*
 * Draws a horizontal day timeline: a rounded background bar across the whole view, then one
 * rounded filled segment per PositionBean placed on a 24-hour scale. setBeans stores the list and
 * triggers a redraw, and with no list only the background shows.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.net.AppUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.List;

public class CalendarProgressBarView extends LinearLayout {
    public List<CalendarWeekBean.PositionBean> beans;

    public final Paint backgroundPaint = new Paint();
    public final Paint progressPaint;
    public final float cornerRadius;

    public CalendarProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout without a background skips onDraw unless it is told that it draws.
        setWillNotDraw(false);

        backgroundPaint.setColor(getContext().getColor(R.color.color_edit));
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(getContext().getColor(R.color.color_blue));
        progressPaint.setStyle(Paint.Style.FILL);

        // The same radius rounds the background and every segment.
        cornerRadius = AppUtils.dpToPx(getContext(), 10f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        RectF backgroundRect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        if(beans == null) return;
        for (CalendarWeekBean.PositionBean bean : beans) {
            float hourPosition = (float) bean.getHourPosition();
            float hour = (float) bean.getHour();

            // Start and end are fractions of 24 hours times the width; e.g. hourPosition 6 and
            // hour 3 in a 480 px view give a segment from 120 to 180 px, and values past 24 extend
            // beyond the right edge.
            RectF progressRect = new RectF(
                    (float) (hourPosition / 24.0D) * width,
                    0,
                    (float) ((hourPosition + hour) / 24.0D * width),
                    height
            );
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
        }
    }

    public void setBeans(List<CalendarWeekBean.PositionBean> beans) {
        this.beans = beans;
        invalidate();
    }
}
