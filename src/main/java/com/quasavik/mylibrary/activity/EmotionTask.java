/*
 * Runs one of two UI steps on the emotion screen. Action 0 only refreshes whether the bottom sheet
 * can be dragged. Any other value re-attaches a scroll listener to the tag fragment's list and
 * then refreshes draggability.
 */
package com.quasavik.mylibrary.activity;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.TagFragment;
import app.holder.ListRowHolder;

public final class EmotionTask implements Runnable {
    public final int action;
    public final EmotionActivity activity;

    public EmotionTask(EmotionActivity emotionActivity, int i) {
        this.action = i;
        this.activity = emotionActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                int i = EmotionActivity.DEFAULT_VIEW;
                this.activity.updateBottomSheetDraggable();
                return;
            default:
                EmotionActivity emotionActivity = this.activity;
                TagFragment fragment = emotionActivity.tagFragment;
                RecyclerView recyclerView = null;
                // If the fragment, its binding or its `RecyclerView` is null, nothing happens, and
                // the draggable refresh is skipped too.
                if (fragment != null) {
                    ListRowHolder holder = fragment.binding;
                    if (holder != null) {
                        recyclerView = holder.recyclerView;
                    }
                    RecyclerView recyclerView2 = recyclerView;
                    if (recyclerView2 != null) {
                        // Existing scroll listeners are cleared first, so running this task again
                        // leaves exactly one `EmotionScrollListener` instead of stacking them.
                        recyclerView2.clearOnScrollListeners();
                        recyclerView2.addOnScrollListener(new EmotionScrollListener(emotionActivity, 1));
                        emotionActivity.updateBottomSheetDraggable();
                    }
                }
                return;
        }
    }
}
