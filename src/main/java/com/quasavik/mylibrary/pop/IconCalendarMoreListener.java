/*
 * Turns a choice in IconCalendarMorePop into a call on IconCalendarActionHandler. The type given
 * at construction picks the option: 0 reports item 0, and any other value reports item 1. In both
 * cases the pop is dismissed afterwards, and the consumed object is not used.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.IconCalendarActionHandler;

import function.ObjectConsumer;

public final class IconCalendarMoreListener implements ObjectConsumer {
    public final int type;
    public final IconCalendarMorePop pop;
    public final IconCalendarActionHandler listener;

    public IconCalendarMoreListener(IconCalendarMorePop pop, IconCalendarActionHandler iconCalendarActionHandler, int type) {
        this.type = type;
        this.pop = pop;
        this.listener = iconCalendarActionHandler;
    }

    @Override
    public final void accept(Object obj) {
        // Every value other than 0, not only 1, falls to the second option.
        switch (this.type) {
            case 0:
                handleFirstOption(obj, this.pop, this.listener);
                return;
            default:
                handleSecondOption(obj, this.pop, this.listener);
                return;
        }
    }

    private void handleFirstOption(Object obj, IconCalendarMorePop iconCalendarMorePop, IconCalendarActionHandler iconCalendarActionHandler) {
        int defaultPosition = IconCalendarMorePop.DEFAULT_POSITION;
        iconCalendarMorePop.getClass();
        // The handler is called while the pop is still showing; dismissal comes after.
        iconCalendarActionHandler.onMoreItemClick(0);
        iconCalendarMorePop.dismiss(true);
    }

    private void handleSecondOption(Object obj, IconCalendarMorePop iconCalendarMorePop, IconCalendarActionHandler iconCalendarActionHandler) {
        int defaultPosition = IconCalendarMorePop.DEFAULT_POSITION;
        iconCalendarMorePop.getClass();
        iconCalendarActionHandler.onMoreItemClick(1);
        iconCalendarMorePop.dismiss(true);
    }
}
