/*
 * Forwards a content switch to the review callback and then dismisses the popup. Indices 0 to 3
 * pass the same number to onSwitch; any other index passes 5, so 4 is never sent.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.ReviewActivityCallback;

import function.ObjectConsumer;

// 反思内容切换弹窗的点击事件，按 i 切换内容
public final class ReflectionSwitchActions implements ObjectConsumer {

    public final int i;
    public final ReflectionContentSwitchPop post;
    /**
     * Receiver of every onSwitch call; each branch calls it before dismissing.
     */
    public final ReviewActivityCallback switcher;

    public ReflectionSwitchActions(ReflectionContentSwitchPop post, ReviewActivityCallback reviewActivityCallback, int i) {
        this.i = i;
        this.post = post;
        this.switcher = reviewActivityCallback;
    }

    @Override
    public final void accept(Object object) {
        int i = this.i;
        final ReviewActivityCallback switcher = this.switcher;
        ReflectionContentSwitchPop post = this.post;
        switch (i) {
            case 0:
                int i1 = ReflectionContentSwitchPop.DEFAULT_INDEX;
                // The switch is requested before dismissal, so the callback runs while the popup
                // is still showing.
                switcher.onSwitch(0);
                post.dismiss(true);
                break;
            case 1:
                int j = ReflectionContentSwitchPop.DEFAULT_INDEX;
                switcher.onSwitch(1);
                post.dismiss(true);
                break;
            case 2:
                int k = ReflectionContentSwitchPop.DEFAULT_INDEX;
                switcher.onSwitch(2);
                post.dismiss(true);
                break;
            case 3:
                int l = ReflectionContentSwitchPop.DEFAULT_INDEX;
                switcher.onSwitch(3);
                post.dismiss(true);
                break;
            default:
                int m = ReflectionContentSwitchPop.DEFAULT_INDEX;
                // Example: an action built with i = 4 or i = 7 reaches here and switches to 5.
                switcher.onSwitch(5);
                post.dismiss(true);
                break;
        }
    }
}
