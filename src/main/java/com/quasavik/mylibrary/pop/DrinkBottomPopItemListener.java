/*
 * Serves as both the item and the child click listener for the drink bottom popup's list of
 * WaterBean records. Tapping a row opens DrinkAddActivity for that record, and the copy icon opens
 * it through startWithCopy. The time label opens a 24-hour time picker seeded from the record's
 * stored hour. Each handler reads the record from the popup adapter's data at the clicked
 * position.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DrinkAddActivity;
import com.quasavik.mylibrary.activity.TimePickerCallback;
import com.quasavik.mylibrary.bean.WaterBean;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class DrinkBottomPopItemListener implements OnItemClickListener, OnItemChildClickListener {
    public final DrinkBottomPop pop;

    public DrinkBottomPopItemListener(DrinkBottomPop drinkBottomPop) {
        this.pop = drinkBottomPop;
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (view.getId() == R.id.iv_copy) {
            int defaultValue = DrinkBottomPop.DEFAULT_VALUE;
            DrinkAddActivity.startWithCopy(this.pop.getActivity(), 0, null, (WaterBean) this.pop.adapter.getData().get(position));
            return;
        }
        if (view.getId() == R.id.tv_time) {
            WaterBean waterBean = (WaterBean) this.pop.adapter.getData().get(position);
            String hour = waterBean.getHour();
            // The stored time has the form "HH:mm"; fall back to 00:00 otherwise
            int hourOfDay = 0;
            int minute = 0;
            // When a colon is present, both parts must parse as integers, so "07:30" gives hour 7
            // and minute 30; an empty value or one without a colon opens the picker at 00:00.
            if (!hour.isEmpty() && hour.contains(":")) {
                String[] parts = hour.split(":");
                hourOfDay = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
            }
            // The final true selects 24-hour mode; TimePickerCallback receives this listener, the
            // record and mode 1 to handle the chosen time.
            new TimePickerDialog(this.pop.getContext(), new TimePickerCallback(this, waterBean, 1), hourOfDay, minute, true).show();
            return;
        }
        if (view.getId() == R.id.ll_delete) {
            int defaultValue = DrinkBottomPop.DEFAULT_VALUE;
        }
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int defaultValue = DrinkBottomPop.DEFAULT_VALUE;
        Activity activity = this.pop.getActivity();
        WaterBean waterBean = (WaterBean) this.pop.adapter.getData().get(position);
        int addDefaultValue = DrinkAddActivity.DEFAULT_VALUE;
        // The launch is built by hand with target 0, a null date and the tapped record as the bean
        // extra.
        Intent intent = new Intent(activity, (Class<?>) DrinkAddActivity.class);
        intent.putExtra("target", 0);
        intent.putExtra("date", (String) null);
        intent.putExtra("bean", waterBean);
        activity.startActivity(intent);
    }
}
