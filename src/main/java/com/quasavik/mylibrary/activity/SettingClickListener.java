package com.quasavik.mylibrary.activity;

import android.widget.EditText;

import com.quasavik.mylibrary.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;

import event.FoodDataChangedEvent;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * HotPotSettingActivity's throttled clicks: 0 back, 1 save. The editor shows one "name value" pair
 * a line; saving writes them back as "name,value;" entries under "hotPotData", the form
 * HotPotActivity parses, tells HotPotActivity to reload (FoodDataChangedEvent), and closes the
 * screen. Lines without exactly two fields are dropped.
 */
public final class SettingClickListener implements Consumer<Object> {
    public final HotPotSettingActivity activity;
    public final int kind;

    public SettingClickListener(HotPotSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unused) {
        if (kind == 1) {
            StringBuilder data = new StringBuilder();
            for (String line : activity.binding.dataView.getText().toString().split("\n")) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 2) {
                    data.append(fields[0]).append(",").append(fields[1]).append(";");
                }
            }
            PrefsStore.getInstance(activity.getApplicationContext()).putString("hotPotData", data.toString());
            EventBus.getDefault().post(new FoodDataChangedEvent());
        }
        activity.finish();
    }
}
