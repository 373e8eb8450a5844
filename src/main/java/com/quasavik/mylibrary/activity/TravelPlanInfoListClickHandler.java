/*
 * One instance acts as the Rx click consumer (accept), the adapter's item listener (onItemClick)
 * and the list pop's callback (onText). The selection lives in the selected flag of each type-2
 * TravelPlanItem in the activity's adapter, and every path reads or writes that flag. For kinds 2
 * and 3, accept opens a pop with this instance as its listener. onText then applies the picked
 * text to every selected info and passes them to processBeans with the activity's planId.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.TextSelectCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.adapter.TravelPlanItem;
import function.ObjectConsumer;

/**
 * TravelPlanInfoListActivity's clicks by kind: 1 selects or clears all, 2 sets the place and 3
 * the reservation of the selected infos (picked in a list, then saved), 4 toggles a tapped info.
 */
public final class TravelPlanInfoListClickHandler implements ObjectConsumer, OnItemClickListener, TextSelectCallback {
    /**
     * Index 0 means not reserved and index 1 means reserved. onText sets reservation to true only
     * for index 1.
     */
    public static final List<String> RESERVATIONS = Arrays.asList("未预约", "已预约");
    public final TravelPlanInfoListActivity activity;
    public final int kind;

    public TravelPlanInfoListClickHandler(TravelPlanInfoListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 1) {
            // The button's current text decides the toggle: if it reads "取消全选", all type-2 items
            // are cleared, otherwise all are selected. Rows of other types are left as they are.
            boolean select = !"取消全选".contentEquals(activity.binding.textView3.getText());
            for (MultiItemEntity item : (List<MultiItemEntity>) activity.adapter.getData()) {
                if (item.getItemType() == 2) ((TravelPlanItem) item).selected = select;
            }
            activity.adapter.notifyDataSetChanged();
            // Runs after the flags change, so the button text matches the new selection.
            activity.updateSelectAllText();
        } else if (!activity.hasSelectedItem()) {
            // With nothing selected, only a toast is shown and no pop opens.
            AppDataUtils.showLongToast(activity.getApplicationContext(), "请先选择");
        } else {
            // Kind 2 lists activity.placeNames, and any other kind that reaches here lists the two
            // reservation labels.
            GetListPop pop = new GetListPop(activity, kind == 2 ? (List) activity.placeNames : RESERVATIONS);
            // The pop calls back onText on this same instance, so onText sees the same kind, 2 or
            // 3.
            pop.itemListener = this;
            pop.showPopupWindow();
        }
    }

    @Override
    public void onText(String text) {
        ArrayList<TravelPlanInfoBean> beans = new ArrayList<>();
        for (MultiItemEntity item : (List<MultiItemEntity>) activity.adapter.getData()) {
            if (item.getItemType() == 2 && ((TravelPlanItem) item).selected) {
                TravelPlanInfoBean bean = ((TravelPlanItem) item).plan;
                // bean is the object the item itself holds, so it is changed in place before being
                // handed to processBeans.
                if (kind == 2) bean.setPlaceName(text);
                else bean.setReservation(RESERVATIONS.indexOf(text) == 1);
                beans.add(bean);
            }
        }
        activity.processBeans(activity.planId, beans);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = (MultiItemEntity) adapter.getData().get(position);
        // Only type-2 rows toggle; taps on any other row are ignored.
        if (item.getItemType() != 2) return;
        ((TravelPlanItem) item).selected = !((TravelPlanItem) item).selected;
        adapter.notifyItemChanged(position);
        activity.updateSelectAllText();
    }
}
