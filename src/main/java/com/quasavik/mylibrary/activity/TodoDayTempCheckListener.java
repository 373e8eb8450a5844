package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.CompoundButton;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

public final class TodoDayTempCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final TodoDayTempActivity activity;

    public TodoDayTempCheckListener(TodoDayTempActivity todoDayTempActivity, int i) {
        this.action = i;
        this.activity = todoDayTempActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int i = this.action;
        Context context = this.activity;
        switch (i) {
            case 0: {
                Context applicationContext = context.getApplicationContext();
                int[] colors = AppPreferences.lightTypeColors;
                // The new state is written as soon as the switch changes, with no separate save
                // step.
                PrefsStore.getInstance(applicationContext).putBoolean("calendarAutoOpenTemp", checked);
                return;
            }
            default: {
                Context applicationContext = context.getApplicationContext();
                int[] colors = AppPreferences.lightTypeColors;
                // Only this switch shows a toast after the write.
                PrefsStore.getInstance(applicationContext).putBoolean("calendarNotChooseTemp", checked);
                AppDataUtils.showLongToast(context.getApplicationContext(), "\u5c06\u5728\u4e0b\u4e00\u6b21\u751f\u6548");
                return;
            }
        }
    }
}
