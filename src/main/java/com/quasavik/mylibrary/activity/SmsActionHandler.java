/*
 * Serves SmsActivity both as a generic consumer and as a list item click listener. As a consumer,
 * kind picks the action: 0 opens a HomeOpenPop anchored to the menu button, and any other kind
 * shows a toast. As a click listener, it reads the tapped item from the activity's adapter. For
 * the labels home, code and detail, it pops the activity's page stack when more than one page is
 * on it.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.SmsPreviewMessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.HomeOpenPop;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public final class SmsActionHandler implements ObjectConsumer, OnItemClickListener {
    public final int kind;
    public final SmsActivity activity;

    public SmsActionHandler(SmsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object it) {
        switch (kind) {
            case 0:
                {
                    BasePopupWindow window = new HomeOpenPop(activity, "other");
                    // 80 is the value of Gravity.BOTTOM, so the popup is placed at the bottom side
                    // of the anchor button.
                    window.setPopupGravity(80);
                    window.showPopupWindow(activity.binding.btnMenu);
                    return;
                }
            default:
                AppDataUtils.showToast(activity.getApplicationContext(),
                        "\u90e8\u5206\u624b\u673a\u9700\u8981\u5f00\u542f\u300c\u901a\u77e5\u7c7b\u77ed\u4fe1\u300d\u6743\u9650");
                return;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is used directly as an index into the adapter data, so it must lie within
        // that list; null items are ignored.
        SmsPreviewMessageBean item = activity.adapter.getData().get(position);
        if (item != null) {
            ArrayList pageStack = activity.pageStack;
            if ("home".equals(item.label)) {
                // The size check keeps the last page on the stack, so a tap while only the root
                // page is shown does nothing.
                if (pageStack.size() > 1) activity.popPage();
            } else if ("code".equals(item.label)) {
                if (pageStack.size() > 1) activity.popPage();
            } else if ("detail".equals(item.label)) {
                if (pageStack.size() > 1) activity.popPage();
            }
        }
    }

}
