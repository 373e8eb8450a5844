/*
 * Implements View.OnClickListener rather than ObjectConsumer, so it is set directly on views, and
 * the index changes nothing in what a click does.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

// 获取文本弹窗的点击事件，两种情况都关闭弹窗
public final class GetTextActions implements View.OnClickListener {

    /**
     * Kept through the constructor; no branch behaves differently for it.
     */
    public final int i;
    public final GetTextBottomPop post;

    public GetTextActions(GetTextBottomPop post, int i) {
        this.i = i;
        this.post = post;
    }

    @Override
    public final void onClick(View view) {
        int i = this.i;
        GetTextBottomPop post = this.post;
        switch (i) {
            case 0:
                int i1 = GetTextBottomPop.DEFAULT_LINES;
                post.dismiss(true);
                break;
            default:
                int j = GetTextBottomPop.DEFAULT_LINES;
                post.dismiss(true);
                break;
        }
    }
}
