/*
 * Runnable that adjusts the height of a BloggerSelectPop when it is posted. Mode 0 only refreshes
 * the content height. Any other mode first sets the popup content view, the popup implementation
 * view and the root view to the computed maximum height, and then refreshes the content height.
 */
package com.quasavik.mylibrary.pop;

public final class BloggerPopTask implements Runnable {
    public final int mode;
    public final BloggerSelectPop pop;

    public BloggerPopTask(BloggerSelectPop pop, int i) {
        this.mode = i;
        this.pop = pop;
    }

    @Override
    public final void run() {
            int i = this.mode;
            BloggerSelectPop bloggerSelectPop = this.pop;
    switch (i) {
        case 0:
            int i2 = BloggerSelectPop.DEFAULT_HEIGHT;
            bloggerSelectPop.updateContentHeight();
            return;
        default:
            int i3 = BloggerSelectPop.DEFAULT_HEIGHT;
            // One computeMaxHeight result is shared by all three views, so they end up with the
            // same height.
            int computeMaxHeight = bloggerSelectPop.computeMaxHeight();
            BloggerSelectPop.setViewHeight(bloggerSelectPop.getPopupContentView(), computeMaxHeight);
            BloggerSelectPop.setViewHeight(bloggerSelectPop.getPopupImplView(), computeMaxHeight);
            BloggerSelectPop.setViewHeight(bloggerSelectPop.rootView, computeMaxHeight);
            bloggerSelectPop.updateContentHeight();
            return;
    }
    }
}
