/*
 * Shows an edit/delete popup anchored to the tapped mood-detail item, wiring its buttons to a
 * CallbackDispatcher that carries this listener, the item position and action 6.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.EditAndDelClassPop;

public final class MoodDetailItemChildClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener {
    public final MoodDetailActivity activity;

    public MoodDetailItemChildClickListener(MoodDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        Context context = activity;
        EditAndDelClassPop pop = new EditAndDelClassPop(context.getApplicationContext(),
                R.layout.pop_edit_and_del_class_left);
        pop.bindClickListeners(new CallbackDispatcher(this, position, 6));
        // 48 is Gravity.TOP; the popup is then shifted on the Y axis by 110 dp converted to
        // pixels.
        pop.setPopupGravity(48);
        int offsetX = app.net.AppUtils.dpToPx(context.getApplicationContext(), 110.0F);
        pop.setOffsetY(offsetX);
        pop.showPopupWindow(view);
    }

}
