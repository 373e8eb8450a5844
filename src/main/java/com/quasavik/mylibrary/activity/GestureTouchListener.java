/*
 * Touch listener with two uses chosen by mode: mode 0 feeds a calendar timeline's touches to a
 * ScaleGestureDetector, and any other mode starts a list drag on touch down. target and extra are
 * untyped and cast per mode, so callers must pass the matching pair. Both branches return false,
 * which leaves the event to the view's normal handling.
 */
package com.quasavik.mylibrary.activity;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 日历时间线缩放手势与列表拖拽的触摸监听。
 */

public final class GestureTouchListener implements View.OnTouchListener {
    private final int mode;
    private final Object target;
    private final Object extra;

    public GestureTouchListener(Object target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (mode) {
            case 0:
                CalendarTimelineActivity calendarTimelineActivity = (CalendarTimelineActivity) target;
                ScaleGestureDetector scaleGestureDetector = (ScaleGestureDetector) extra;
                // Every new gesture resets pinchScale to 1.0 and clears isBusy before the detector
                // sees the down event.
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    calendarTimelineActivity.pinchScale = 1.0F;
                    calendarTimelineActivity.isBusy = false;
                }
                scaleGestureDetector.onTouchEvent(e);
                return false;
            default:
                // The ItemTouchHelper is read from adapter.payload on each touch. If it is null,
                // no drag starts.
                final MultiTypeItemAdapter adapter = (MultiTypeItemAdapter) target;
                final BaseViewHolder viewHolder = (BaseViewHolder) extra;
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    ItemTouchHelper itemTouchHelper = (ItemTouchHelper) adapter.payload;
                    if (itemTouchHelper!= null) {
                        itemTouchHelper.startDrag(viewHolder);
                    }
                }
                return false;
        }
    }
}
