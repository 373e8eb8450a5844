/*
 * RxJava consumer for the goods list popup. Index 0 only dismisses; any other index opens
 * GoodsAddActivity with an empty "myClass" extra, then dismisses.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.GoodsAddActivity;

import app.dispatch.UiHelper;

public final class GoodsListClickConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int index;
    public final GoodsListPop pop;

    public GoodsListClickConsumer(GoodsListPop pop, int index) {
        this.index = index;
        this.pop = pop;
    }

    @Override
    public final void accept(Object value) {
        int index = this.index;
        GoodsListPop p = this.pop;
        switch (index) {
            case 0:
                p.dismiss(true);
                break;
            default:
                // The activity is started from the popup's context before the popup is dismissed.
                UiHelper.startActivityWithExtra(p.getContext(), GoodsAddActivity.class, "myClass", "");
                p.dismiss(true);
                break;
        }
    }
}
