/*
 * Maps vertical drags on a handle to the tool panel's open progress. Positions are kept on the
 * activity so DOWN, MOVE and UP can share them, and panelExpanded decides where a drag starts.
 */
package com.quasavik.mylibrary.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * ReflectionActivity's drag handle: a drag of threshold pixels moves the tool panel from closed to
 * open (down) or back (up); on release it settles on the nearer end, and a tap toggles it.
 */
public final class DragAreaTouchListener implements View.OnTouchListener {
    public final ReflectionActivity activity;
    public final float threshold;

    public DragAreaTouchListener(ReflectionActivity activity, float threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // dy is measured from the ACTION_DOWN point, and start is 0 when closed or 1 when open.
        float dy = event.getRawY() - activity.touchY;
        float start = activity.panelExpanded ? 1f : 0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchX = event.getRawX();
                activity.touchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(dy) > activity.touchSlop) {
                    // With threshold 300 and a closed panel, dragging down 120 px gives progress
                    // 0.4. Dragging up from closed clamps to 0.
                    activity.binding.llReflectionTopTools.setProgress(Math.max(0f, Math.min(1f, start + dy / threshold)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dy) <= activity.touchSlop && Math.abs(event.getRawX() - activity.touchX) <= activity.touchSlop) {
                    activity.setPanelExpanded(!activity.panelExpanded);
                } else {
                    // An open panel dragged up 200 px with threshold 300 gives 1 − 0.667 = 0.33,
                    // which is below 0.5, so it closes. A move within touchSlop on both axes
                    // counts as a tap instead.
                    activity.setPanelExpanded(start + dy / threshold >= 0.5f);
                }
                // The panel's views are enabled or disabled to match panelExpanded as it stands
                // after the settle call.
                ReflectionActivity.setViewTreeEnabled(activity.binding.llReflectionToolPanel, activity.panelExpanded);
                return true;
            default:
                return false;
        }
    }
}
