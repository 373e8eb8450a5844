/*
 * Click handler for the goods remark control pop, with mode choosing between two actions on the
 * goods add screen held in holder.target. Mode 0 copies the detail text from holder.arg into the
 * remark field; any other mode opens the remark template screen for the current class and
 * subclass. Both close the pop afterwards.
 */
package com.quasavik.mylibrary.pop;

import android.content.Intent;
import android.widget.EditText;

import com.quasavik.mylibrary.activity.GoodsAddActivity;
import com.quasavik.mylibrary.activity.GoodsRemarkTempActivity;
import com.quasavik.mylibrary.activity.MultiActionCallback2;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import function.ObjectConsumer;

import razerdp.basepopup.BasePopupWindow;

public final class GoodsRemarkConsumer implements ObjectConsumer {
    public final int mode;
    public final GoodsRemarkControlPop owner;
    /**
     * target must be a GoodsAddActivity, and for mode 0 arg must be a CalendarRoleInfo; other
     * types fail the casts.
     */
    public final MultiActionCallback2 holder;

    public GoodsRemarkConsumer(GoodsRemarkControlPop goodsRemarkControlPop, MultiActionCallback2 multiActionCallback2, int mode) {
        this.mode = mode;
        this.owner = goodsRemarkControlPop;
        this.holder = multiActionCallback2;
    }

    @Override
    public final void accept(Object obj) {
        int mode = this.mode;
        MultiActionCallback2 multiActionCallback2 = this.holder;
        BasePopupWindow popup = this.owner;
        switch (mode) {
            case 0:
                GoodsAddActivity goodsAddActivity = (GoodsAddActivity) multiActionCallback2.target;
                String detail = ((CalendarRoleInfo) multiActionCallback2.arg).detail;
                // A missing detail clears the field rather than leaving the old text.
                if (detail == null) {
                    detail = "";
                }
                ((EditText) goodsAddActivity.binding.viewH).setText(detail);
                EditText editText = (EditText) goodsAddActivity.binding.viewH;
                // Puts the cursor after the last character, e.g. at position 5 for a
                // five-character remark.
                editText.setSelection(editText.length());
                popup.dismiss(true);
                return;
            default:
                GoodsAddActivity goodsAddActivity2 = (GoodsAddActivity) multiActionCallback2.target;
                String myClass = goodsAddActivity2.myClass;
                String subclass = goodsAddActivity2.subclass;
                Intent intent = new Intent(goodsAddActivity2, GoodsRemarkTempActivity.class);
                intent.putExtra("class", myClass);
                intent.putExtra("subclass", subclass);
                goodsAddActivity2.startActivity(intent);
                popup.dismiss(true);
                return;
        }
    }
}
