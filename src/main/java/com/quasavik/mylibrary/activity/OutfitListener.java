/*
 * Drives the option picker of the outfit screen. A tap on a list item opens a text-choice popup
 * preset to the current option, and a chosen index is turned back into an option key on the
 * activity. accept opens the home popup under the title.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.TextChoosePop;

import java.util.Arrays;
import java.util.List;

import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import razerdp.basepopup.BasePopupWindow;

public final class OutfitListener implements ObjectConsumer, OnItemClickListener, ContentSwitchListener {

    public final OutfitActivity activity;

    public OutfitListener(OutfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        BasePopupWindow popHomeOpen = new HomeOpenPop(activity, "outfit");
        popHomeOpen.setPopupGravity(80);
        popHomeOpen.showPopupWindow(activity.binding.titleText);
    }

    @Override
    public final void select(int index) {
        // The index is used on OPTION_KEYS, so this relies on OPTION_KEYS and the OPTION_NAMES
        // shown in the popup sharing one order.
        activity.selectOption(OutfitActivity.OPTION_KEYS[index]);
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View v, int p) {
        // 选值
        List<String> list = Arrays.asList(OutfitActivity.OPTION_NAMES);
        //默认选中的position
        int defaultPosition = 0;
        // Only the first three keys are scanned. If selectedKey matches none of them, the popup
        // starts on the first name; a selectedKey equal to OPTION_KEYS[2] gives defaultPosition 2.
        for (int i = 0; i < 3; i++) {
            if (OutfitActivity.OPTION_KEYS[i].equals(activity.selectedKey)) {
                defaultPosition = i;
                break;
            }
        }
        TextChoosePop textChoosePop = new TextChoosePop(activity, OutfitActivity.OPTION_NAMES[defaultPosition], list, null);
        textChoosePop.layoutHolder = new OutfitListener(activity);
        textChoosePop.showPopupWindow();
    }
}
