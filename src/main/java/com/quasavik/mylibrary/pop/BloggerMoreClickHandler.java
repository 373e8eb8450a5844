/*
 * Routes a BloggerMorePop menu click to its IndexCallback. Kind 0 reports index 0 and every other
 * kind reports index 1. In both cases the popup is then dismissed.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class BloggerMoreClickHandler implements ObjectConsumer {

    public final int kind;
    public final BloggerMorePop pop;
    public final IndexCallback callback;

    public BloggerMoreClickHandler(BloggerMorePop pop, IndexCallback callback, int kind){
        this.kind = kind;
        this.pop = pop;
        this.callback = callback;
    }

    @Override
    public void accept(Object data) {
        switch (kind) {
            case 0:
                int i = BloggerMorePop.DEFAULT_INDEX;
                // The callback runs before dismiss(true), so it sees the popup still open.
                callback.select(0);
                pop.dismiss(true);
                break;
            default:
                i = BloggerMorePop.DEFAULT_INDEX;
                callback.select(1);
                pop.dismiss(true);
                break;
        }
    }
}
