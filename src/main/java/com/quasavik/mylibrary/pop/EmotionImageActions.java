/*
 * Opens one of two pages for the popup's evaluate item: index 0 searches by its id and name, any
 * other index sorts by its category, class and subclass.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.EmotionSearchActivity;
import com.quasavik.mylibrary.activity.EvaluateSortActivity;

import function.ObjectConsumer;

// 情绪图片弹窗的点击事件，按 i 分派
public final class EmotionImageActions implements ObjectConsumer {

    public final  int i;
    public final  EmotionImageBottomPop post;

    public EmotionImageActions(EmotionImageBottomPop post, int i) {
        this.i = i;
        this.post = post;
    }

    @Override
    public final void accept(Object object) {
        int i = this.i;
        EmotionImageBottomPop post = this.post;
        switch (i) {
            case 0:
                // With no evaluate nothing happens, and neither branch dismisses the popup.
                if (post.evaluate != null) {
                    EmotionSearchActivity.startWithId(post.getActivity(), post.evaluate.getId(), post.evaluate.getName());
                }
                break;
            default:
                if (post.evaluate != null) {
                    EvaluateSortActivity.start(post.getActivity(), post.evaluate.getCategory(), post.evaluate.getMyClass(), post.evaluate.getSubclass());
                }
                break;
        }
    }
}
