/*
 * Forwards a click to EmotionTimelineActivity.switchImage, moving back one image for action 1 and
 * forward one for any other action.
 */
package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;

public final class EmotionTimelineListener implements ObjectConsumer {

    public final int action;
    public final EmotionTimelineActivity activity;

    public EmotionTimelineListener(EmotionTimelineActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        switch (this.action) {
            case 1:
                activity.switchImage(-1);
                return;
            // Every code other than 1, including 0, steps forward.
            default:
                activity.switchImage(1);
                return;
        }
    }

}
