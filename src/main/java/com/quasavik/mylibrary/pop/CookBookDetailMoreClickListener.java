/*
 * Handles the three menu actions of CookBookDetailMorePop on a cookbook detail screen: edit the
 * recipe, open its link, or ask to delete it. Every branch reaches the CookBookDetailActivity
 * through callbacks.target and dismisses the popup last. Deletion goes through a confirm popup
 * whose OK action is a MultiCallback over the same dispatcher with code 4.
 */
package com.quasavik.mylibrary.pop;

import android.content.Intent;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.CallbackDispatcher4;
import com.quasavik.mylibrary.activity.CookBookDetailActivity;
import com.quasavik.mylibrary.activity.CookBookEditActivity;
import com.quasavik.mylibrary.activity.MultiCallback;
import com.quasavik.mylibrary.bean.CookBookBean;

import app.localdata.LocalDataUtils;

/**
 * CookBookDetailMorePop 回调处理器：
 * 编辑、打开链接、删除。
 * <p>
 * ▸ type=0：编辑 → CookBookEditActivity + pop.e(true)
 * ▸ type=1：打开链接 + pop.e(true)
 * ▸ 其他：删除 → OkOrCancelPop(确认) + MultiCallback(type=4) + pop.e(true)
 * </p>
 */
public final class CookBookDetailMoreClickListener implements function.ObjectConsumer {

    public final CookBookDetailMorePop pop;
    public final CallbackDispatcher4 callbacks;
    public final int type;

    public CookBookDetailMoreClickListener(CookBookDetailMorePop pop, CallbackDispatcher4 callbacks, int type) {
        this.pop = pop;
        this.callbacks = callbacks;
        this.type = type;
    }

    @Override
    public void accept(Object unit) {
        switch (type) {
            case 0:
                // Throws NullPointerException if pop is null, before any screen is opened.
                pop.getClass();
                // callbacks.target must be a CookBookDetailActivity, or the cast throws
                // ClassCastException.
                CookBookDetailActivity editActivity = (CookBookDetailActivity) callbacks.target;
                CookBookBean book = editActivity.cookBook;
                Intent editIntent = new Intent(editActivity, CookBookEditActivity.class);
                // The whole CookBookBean goes into the extra "bean", so putExtra requires it to be
                // Serializable or Parcelable.
                editIntent.putExtra("bean", book);
                editActivity.startActivity(editIntent);
                pop.dismiss(true);
                break;
            case 1:
                pop.getClass();
                CookBookDetailActivity activity = (CookBookDetailActivity) callbacks.target;
                // A null or empty link is skipped without notice, and the popup still closes.
                if (!TextUtils.isEmpty(activity.cookBook.getLink())) {
                    LocalDataUtils.openExternalLink(activity, activity.cookBook.getLink());
                }
                pop.dismiss(true);
                break;
            default:
                pop.getClass();
                callbacks.getClass();
                OkOrCancelPop deletePop = new OkOrCancelPop(
                        ((CookBookDetailActivity) callbacks.target).getApplicationContext(),
                        "是否删除该菜谱？", "删除");
                // Deletion is deferred. Only tapping OK runs MultiCallback with code 4 on the
                // dispatcher, and this popup closes right after the confirm popup is shown.
                deletePop.setOkCallback(new MultiCallback(callbacks, 4));
                deletePop.showPopupWindow();
                pop.dismiss(true);
                break;
        }
    }
}
