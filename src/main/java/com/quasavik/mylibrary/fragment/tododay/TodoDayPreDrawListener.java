/*
 * Runs once, just before the newly shown layout draws, to animate the switch between the day list
 * and the quadrant grid. Items captured from the hidden layout beforehand are matched by id, or by
 * name when the id is null, against the items now laid out in the shown layout. Bitmap copies of
 * matched items slide from their old to their new positions, unmatched old items fade out, and
 * shown items with no old counterpart fade in.
 */
package com.quasavik.mylibrary.fragment.tododay;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.quasavik.mylibrary.bean.TodoDayBean;

import calendar.DispatchRunnable;

import app.family.DispatchTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TodoDayPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * True when the layout being shown is the quadrant grid; decides which layout the current
     * positions are read from.
     */
    public final boolean quadrantMode;
    public final TodoDayWeekFragment fragment;
    /**
     * Snapshots of the layout being hidden, taken before the visibilities were swapped; each
     * supplies a starting bitmap and position.
     */
    public final List items;
    public final View view;

    public TodoDayPreDrawListener(TodoDayWeekFragment fragment, View view, boolean quadrantMode, ArrayList items) {
        this.fragment = fragment;
        this.view = view;
        this.quadrantMode = quadrantMode;
        this.items = items;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first so the animation is set up once, on the first pre-draw only.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);

        // Pre-draw runs after layout, so these snapshots hold the shown layout's final positions.
        List snapshots = this.quadrantMode ? this.fragment.collectQuadrantSnapshots() : this.fragment.collectListSnapshots();

        // Two items with the same key leave only the later one in the map.
        Map snapshotMap = new HashMap();
        for (TodoDayItemSnapshot itemSnapshot : (List<TodoDayItemSnapshot>) snapshots) {
            TodoDayBean todoDay = itemSnapshot.todoDay;
            int i = TodoDayWeekFragment.PLACEHOLDER;
            snapshotMap.put(todoDay.getId() != null ? todoDay.getId() : todoDay.getName(), itemSnapshot);
        }

        Set newIds = new HashSet();
        int animatedCount = 0;
        for (TodoDayItemSnapshot newItem : (List<TodoDayItemSnapshot>) this.items) {
            // newItem holds a hidden-layout snapshot and oldItem its match in the shown layout.
            TodoDayBean newTodoDay = newItem.todoDay;
            int i2 = TodoDayWeekFragment.PLACEHOLDER;
            String key;
            if (newTodoDay.getId() != null) {
                key = newTodoDay.getId();
            } else {
                key = newTodoDay.getName();
            }
            newIds.add(key);

            TodoDayItemSnapshot oldItem = (TodoDayItemSnapshot) snapshotMap.get(key);
            // Only the first 40 matched items are moved; the rest fade out.
            if (oldItem != null && animatedCount < 40) {
                animatedCount++;
                // The real view stays invisible while an overlay copy, starting at the
                // hidden-layout position, slides to the matched view's bounds in 300 ms; the end
                // action receives both the match and the overlay.
                oldItem.view.setAlpha(0.0f);

                View overlayView = this.fragment.createOverlayView(newItem);
                ViewPropertyAnimator animator = overlayView.animate();
                animator.x(oldItem.bounds.left)
                        .y(oldItem.bounds.top)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .withEndAction(new DispatchRunnable(this.fragment, 10, oldItem, overlayView))
                        .start();
            } else {
                // Unmatched items, and matches past the first 40, get an overlay at their old
                // position that fades out in 200 ms.
                View disappearingView = this.fragment.createOverlayView(newItem);
                disappearingView.animate()
                        .alpha(0.0f)
                        .setDuration(200)
                        .withEndAction(new DispatchTask(this.fragment, disappearingView, 17)).start();
            }
        }

        // Shown items with no hidden-layout counterpart start transparent and fade in after a 150
        // ms delay, while the fade-outs are under way.
        for (TodoDayItemSnapshot oldItem : (List<TodoDayItemSnapshot>) snapshots) {
            TodoDayBean todoDay = oldItem.todoDay;
            int i = TodoDayWeekFragment.PLACEHOLDER;
            if (!newIds.contains(todoDay.getId() != null ? todoDay.getId() : todoDay.getName())) {
                oldItem.view.setAlpha(0.0f);
                oldItem.view.animate()
                        .alpha(1.0f).setStartDelay(150)
                        .setDuration(200).start();
            }
        }

        // Returning true lets this frame draw instead of cancelling it.
        return true;
    }
}
