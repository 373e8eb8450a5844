/*
 * Handles the close action and item child taps for MessageSortActivity. Any accepted event closes
 * the activity. A tap on an item's delete icon opens a confirm popup whose OK callback carries the
 * tapped position, so nothing is removed until the user confirms.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import function.ObjectConsumer;

public final class MessageSortListener implements ObjectConsumer, OnItemChildClickListener {
    public final MessageSortActivity activity;
    
    public MessageSortListener(MessageSortActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void accept(Object obj) {
        kotlin.Unit event = (kotlin.Unit) obj;
        activity.finish();
    }
    
    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        MessageSortActivity activity = this.activity;
        // Taps on other child views of the item are ignored.
        if (view.getId() == R.id.iv_delete) {
            OkOrCancelPop pop = new OkOrCancelPop(activity, "是否删除该消息？");
            // The dispatcher gets the activity, the tapped position and code 5; it runs only if OK
            // is pressed.
            pop.setOkCallback(new CallbackDispatcher(activity, position, 5));
            pop.showPopupWindow();
        }
    }
}
