/*
 * Opens a goods page from the popup's context and then dismisses the popup; the index picks the
 * page: 0 month, 1 location, 2 setting, and any other value the value page.
 */
package com.quasavik.mylibrary.pop;

import android.content.Intent;

import com.quasavik.mylibrary.activity.GoodsLocationActivity;
import com.quasavik.mylibrary.activity.GoodsMonthActivity;
import com.quasavik.mylibrary.activity.GoodsSettingActivity;
import com.quasavik.mylibrary.activity.GoodsValueActivity;

import function.ObjectConsumer;

// 物品“更多”弹窗的点击事件，按 i 打开对应页面
public final class GoodsMoreActions implements ObjectConsumer {

    /**
     * Values beyond 2, and negatives too, all fall to the default branch and open
     * GoodsValueActivity.
     */
    public final int i;
    public final GoodsMorePop post;

    public GoodsMoreActions(GoodsMorePop post, int i) {
        this.i = i;
        this.post = post;
    }

    @Override
    public final void accept(Object object) {
        int i = this.i;
        GoodsMorePop post = this.post;
        switch (i) {
            case 0:
                int i1 = GoodsMorePop.DEFAULT_VALUE;
                // A plain Intent with no extras, so the target page receives no data from the
                // popup.
                post.getContext().startActivity(new Intent(post.getContext(), GoodsMonthActivity.class));
                post.dismiss(true);
                break;
            case 1:
                int i2 = GoodsMorePop.DEFAULT_VALUE;
                post.getContext().startActivity(new Intent(post.getContext(), GoodsLocationActivity.class));
                post.dismiss(true);
                break;
            case 2:
                int i3 = GoodsMorePop.DEFAULT_VALUE;
                post.getContext().startActivity(new Intent(post.getContext(), GoodsSettingActivity.class));
                post.dismiss(true);
                break;
            default:
                int i4 = GoodsMorePop.DEFAULT_VALUE;
                post.getContext().startActivity(new Intent(post.getContext(), GoodsValueActivity.class));
                post.dismiss(true);
                break;
        }
    }
}
