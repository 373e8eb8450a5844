/*
 * Builds a slide-to-confirm track: a centred hint label fills the padded track and a square arrow
 * thumb sits at its start edge, with thumb touches handed to a TouchHandler built with this view.
 * Each layout or size change recomputes the thumb width and how far the thumb can travel. onDraw
 * paints a filled band from the track's left end to the thumb's centre, read from the thumb's
 * translationX, so reset invalidates after moving the thumb to keep the band in step.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.TouchHandler;

import com.quasavik.mylibrary.R;

public class SlideToConfirmView extends FrameLayout {
    public static final int INITIAL_STATE = 0;
    public final FrameLayout thumbView;
    public final TextView arrowView;
    public final TextView hintView;
    public final Paint fillPaint;
    public final Path clipPath;
    public float thumbWidth;
    /**
     * Farthest the thumb can move: padded width minus thumb width, floored at 0. Example: width
     * 300 px, 8 px padding each side and a 92 px thumb give 300 - 16 - 92 = 192.
     */
    public float slideRange;
    public boolean dragging;
    public float dragOffset;
    public float lastTouchX;
    public WidgetEventMarker confirmListener;
    public String hintText = "滑动以确认";

    public SlideToConfirmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_slide_track);
        // Children are clipped to the track drawable's outline, so the thumb's square corners and
        // the fill never show past the track shape.
        setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        setClipToOutline(true);
        // 4 dp rounded to the nearest pixel; at density 2.75 this is (int) 11.5 = 11.
        int padding = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, padding, padding, padding);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.color_blue));
        clipPath = new Path();
        hintView = new TextView(getContext());
        hintView.setText(hintText);
        hintView.setTextSize(14);
        hintView.setTextColor(getResources().getColor(R.color.color_title_3));
        hintView.setGravity(Gravity.CENTER);
        LayoutParams hintLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        hintLp.gravity = Gravity.CENTER;
        addView(hintView, hintLp);
        thumbView = new FrameLayout(getContext());
        thumbView.setBackgroundResource(R.drawable.bg_slide_thumb);
        int thumbSize = (int) (46 * getResources().getDisplayMetrics().density + 0.5f);
        LayoutParams thumbLp = new LayoutParams(thumbSize, thumbSize);
        // Anchors the thumb at the left padding edge, so a translationX of 0 is the start
        // position.
        thumbLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        addView(thumbView, thumbLp);
        arrowView = new TextView(getContext());
        arrowView.setText("→");
        arrowView.setTextSize(20);
        arrowView.setTextColor(getResources().getColor(R.color.black));
        arrowView.setGravity(Gravity.CENTER);
        LayoutParams arrowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        thumbView.addView(arrowView, arrowLp);
        thumbView.setOnTouchListener(new TouchHandler(this, 10));
    }

    public final void updateSizes() {
        thumbWidth = thumbView.getWidth();
        // Before the thumb has been laid out its width is 0, so the same 46 dp size used in the
        // constructor stands in.
        if (thumbWidth <= 0) {
            thumbWidth = (int) (46 * getResources().getDisplayMetrics().density + 0.5f);
        }
        slideRange = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth;
        if (slideRange < 0) {
            slideRange = 0;
        }
    }

    // Fills the track from its rounded left end up to the centre of the thumb.
    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // A zero range means the track is no wider than the thumb, so no fill is drawn.
        if (slideRange <= 0) {
            return;
        }
        float height = contentHeight;
        float radius = height / 2f;
        // Thumb centre, clamped to the content width; translation 50 with a 92 px thumb gives 96,
        // and at rest it is half the thumb width.
        float thumbCenterX = Math.max(0, Math.min(contentWidth, thumbView.getTranslationX() + thumbWidth / 2f));
        if (thumbCenterX <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = left + thumbCenterX;
        float bottom = top + height;
        clipPath.reset();
        clipPath.moveTo(left + radius, top);
        clipPath.lineTo(right, top);
        clipPath.lineTo(right, bottom);
        clipPath.lineTo(left + radius, bottom);
        // Angles run clockwise from 3 o'clock, so starting at 90° (bottom) and sweeping 180°
        // through the left side to the top draws the rounded left cap of radius height/2, joined
        // to the bottom edge.
        clipPath.arcTo(left, top, left + radius * 2f, bottom, 90f, 180f, false);
        clipPath.close();
        canvas.drawPath(clipPath, fillPaint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateSizes();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSizes();
    }

    /** Puts the thumb back at the start, shows the hint and accepts a new slide. */
    public void reset() {
        dragging = false;
        // Stops any thumb animation still running so it cannot move the thumb after it is put
        // back.
        thumbView.animate().cancel();
        thumbView.setTranslationX(0f);
        hintView.setAlpha(1f);
        invalidate();
    }

    public void setHint(String hint) {
        this.hintText = hint;
        if (hintView != null) {
            hintView.setText(hint);
        }
    }

    public void setOnConfirmListener(WidgetEventMarker listener) {
        this.confirmListener = listener;
    }
}
