package com.quasavik.mylibrary.activity;

import android.view.ScaleGestureDetector;

/**
 * Pinch listener for the calendar timeline.
 *
 * <p>Accumulates the scale factor and switches the view once it crosses a threshold.
 */
public final class TimelineScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final int kind;
    public final CalendarTimelineActivity activity;

    public TimelineScaleListener(CalendarTimelineActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        switch (this.kind) {
            case 0:
                CalendarTimelineActivity calendarTimelineActivity = this.activity;
                // pinchScale is a running product of scale factors. For example, 1.1 × 1.2 = 1.32
                // passes 1.25. isBusy then stops further accumulation, so the panel is hidden only
                // once.
                if (!calendarTimelineActivity.isBusy) {
                    calendarTimelineActivity.pinchScale *= detector.getScaleFactor();
                    if (calendarTimelineActivity.pinchScale > 1.25f || calendarTimelineActivity.pinchScale < 0.8f) {
                        calendarTimelineActivity.isBusy = true;
                        calendarTimelineActivity.hideDetailPanel();
                    }
                }
                // Returning true consumes the event, so each later scale factor is relative to
                // this one and the running product stays correct.
                return true;
            default:
                CalendarTimelineActivity calendarTimelineActivity1 = this.activity;
                // This kind reacts only to spreading past 1.25. Pinching inward never triggers it.
                if (!calendarTimelineActivity1.isTouching) {
                    calendarTimelineActivity1.pinchScale *= detector.getScaleFactor();
                    if (calendarTimelineActivity1.pinchScale > 1.25f) {
                        calendarTimelineActivity1.isTouching = true;
                        calendarTimelineActivity1.hideMenuPanel();
                    }
                }
                return true;
        }
    }

}
