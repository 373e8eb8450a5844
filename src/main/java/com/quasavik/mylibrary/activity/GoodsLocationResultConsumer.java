/*
 * Handles RxJava events for the goods-location screen: mode 0 closes the activity, and any other
 * mode opens GoodsLocationAddActivity. The event value itself is ignored.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

public final class GoodsLocationResultConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final int mode;
    public final GoodsLocationActivity activity;

    public GoodsLocationResultConsumer(GoodsLocationActivity activity, int mode) {

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object t) {

        switch (mode) {
            case 0:
                activity.finish();
    
                break;
            default:
                Intent i = new Intent(activity, GoodsLocationAddActivity.class);
                activity.startActivity(i);
        }
    }
}
