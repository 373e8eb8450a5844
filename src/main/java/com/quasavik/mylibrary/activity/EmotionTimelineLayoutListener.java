/*
 * Acts as a one-shot layout listener. Once the timeline's detail view has been laid out, it
 * selects the stored position and scrolls to that node.
 */
package com.quasavik.mylibrary.activity;

import android.view.ViewTreeObserver;

import com.quasavik.mylibrary.widget.EmotionTimelineView;

public final class EmotionTimelineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EmotionTimelineActivity emotionTimelineActivity;
    public final int position;

    public EmotionTimelineLayoutListener(EmotionTimelineActivity emotionTimelineActivity, int position) {
        this.emotionTimelineActivity = emotionTimelineActivity;
        this.position = position;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        EmotionTimelineActivity emotionTimelineActivity = this.emotionTimelineActivity;
        ((EmotionTimelineView) emotionTimelineActivity.binding.detail).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int position = this.position;
        // Both calls run after layout, when the detail view already has its measured size.
        emotionTimelineActivity.selectBean(position);
        emotionTimelineActivity.scrollToNode(position);
    }
}
