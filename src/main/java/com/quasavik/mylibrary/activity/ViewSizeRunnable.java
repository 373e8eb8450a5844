/*
 * Runs one deferred UI update chosen by kind. Kinds 0 and 1 reuse the four int fields. The first
 * three become the text of three count labels on MainActivity or TodayOverviewActivity, and the
 * fourth becomes the calendar adapter's selected value. They also reload the adapter with the
 * payload MonthCalendar's cells. The default kind treats the target as a ViewGroup and bounds the
 * size of it and its first child by the given width, height and maximums. It then posts the
 * payload Runnable, wrapped in a PopActionRunner, to run after the new layout params are set.
 */
package com.quasavik.mylibrary.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.adapter.MultiTypeCalendarAdapter;
import com.quasavik.mylibrary.bean.MonthCalendar;
import com.quasavik.mylibrary.pop.PopActionRunner;

public final class ViewSizeRunnable implements Runnable {
    public final int kind;
    public final KeyEvent.Callback target;
    public final int maxWidth;
    public final int width;
    public final int maxHeight;
    public final int height;
    public final Object payload;

    public ViewSizeRunnable(KeyEvent.Callback target, int maxWidth, int width, int maxHeight, int height, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.maxWidth = maxWidth;
        this.width = width;
        this.maxHeight = maxHeight;
        this.height = height;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int height = this.height;
        int maxHeight = this.maxHeight;
        int width = this.width;
        int maxWidth = this.maxWidth;
        Object payload = this.payload;
        KeyEvent.Callback callback = this.target;
        switch (kind) {
            case 0: {
                MainActivity components = (MainActivity) callback;
                MonthCalendar monthCalendar = (MonthCalendar) payload;
                boolean foreground = MainActivity.isForeground;
                // When the side menu is hidden, the whole update is dropped, labels included.
                if (components.isSideMenuVisible()) {
                    components.binding.tvFirstCount.setText(String.valueOf(maxWidth));
                    components.binding.tvSecondCount.setText(String.valueOf(width));
                    components.binding.tvThirdCount.setText(String.valueOf(maxHeight));
                    MultiTypeCalendarAdapter multiTypeCalendarAdapter = components.dayAdapter;
                    // Without an adapter the labels still update, but the calendar does not.
                    if (multiTypeCalendarAdapter != null) {
                        multiTypeCalendarAdapter.selectedValue = height;
                        // The cells are copied into a new ArrayList before being handed to the
                        // adapter.
                        multiTypeCalendarAdapter.setList(new ArrayList<>(monthCalendar.getCells()));
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                TodayOverviewActivity todayOverviewActivity = (TodayOverviewActivity) callback;
                MonthCalendar monthCalendar2 = (MonthCalendar) payload;
                todayOverviewActivity.binding.tvTodoDayCount.setText(String.valueOf(maxWidth));
                todayOverviewActivity.binding.tvTodoPinnedCount.setText(String.valueOf(width));
                todayOverviewActivity.binding.tvHabitUndoneCount.setText(String.valueOf(maxHeight));
                MultiTypeCalendarAdapter multiTypeCalendarAdapter2 = todayOverviewActivity.dayAdapter;
                if (multiTypeCalendarAdapter2 != null) {
                    multiTypeCalendarAdapter2.selectedValue = height;
                    multiTypeCalendarAdapter2.setList(new ArrayList<>(monthCalendar2.getCells()));
                    return;
                }
                return;
            }
            default: {
                ViewGroup viewGroup = (ViewGroup) callback;
                Runnable runnable = (Runnable) payload;
                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                // Only the first child is sized. With no child nothing changes, and the payload
                // runnable is never posted.
                View childAt = viewGroup.getChildAt(0);
                if (childAt != null) {
                    ViewGroup.LayoutParams layoutParams2 = childAt.getLayoutParams();
                    int measuredWidth = viewGroup.getMeasuredWidth();
                    // Example: measured width 900, maxWidth 600, width 0. The group becomes 600,
                    // and a MATCH_PARENT child with 20 px left and right margins becomes 600 − 20
                    // − 20 = 560. With width 700 instead, both become min(700, 600) = 600,
                    // replacing the margin-adjusted value.
                    if (maxWidth > 0) {
                        if (measuredWidth > maxWidth) {
                            layoutParams.width = Math.min(measuredWidth, maxWidth);
                        }
                        // -1 is ViewGroup.LayoutParams.MATCH_PARENT. Only such a child gets the
                        // measured width clamped and its margins subtracted; a child with a fixed
                        // width keeps it unless width is set.
                        if (layoutParams2.width == -1) {
                            int clampedWidth = Math.min(measuredWidth, maxWidth);
                            layoutParams2.width = clampedWidth;
                            if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams2;
                                layoutParams2.width = (clampedWidth - marginLayoutParams.leftMargin) - marginLayoutParams.rightMargin;
                            }
                        }
                        if (width > 0) {
                            layoutParams.width = Math.min(width, maxWidth);
                            layoutParams2.width = Math.min(width, maxWidth);
                        }
                    } else if (width > 0) {
                        layoutParams.width = width;
                        layoutParams2.width = width;
                    }
                    // Height follows the width rule, except that a MATCH_PARENT child is not
                    // clamped. For example, measured 1200 with maxHeight 800 limits only the group
                    // to 800, unless height > 0 sets both views.
                    if (maxHeight > 0) {
                        int measuredHeight = viewGroup.getMeasuredHeight();
                        if (measuredHeight > maxHeight) {
                            layoutParams.height = Math.min(measuredHeight, maxHeight);
                        }
                        if (height > 0) {
                            layoutParams.height = Math.min(height, maxHeight);
                            layoutParams2.height = Math.min(height, maxHeight);
                        }
                    } else if (height > 0) {
                        layoutParams.height = height;
                        layoutParams2.height = height;
                    }
                    // The child params are set before the group's, and both calls request a new
                    // layout.
                    childAt.setLayoutParams(layoutParams2);
                    viewGroup.setLayoutParams(layoutParams);
                    // The runnable is posted rather than run now, so it runs on a later turn of
                    // the message loop. It is wrapped in a PopActionRunner with kind 14.
                    viewGroup.post(new PopActionRunner(runnable, 14));
                    return;
                }
                return;
            }
        }
    }
}
