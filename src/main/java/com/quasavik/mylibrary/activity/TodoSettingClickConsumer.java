package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WeekConfig;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import app.dispatch.UiHelper;
import function.ObjectConsumer;
import model.TodoSettingChangedEvent;

import java.util.ArrayList;

public final class TodoSettingClickConsumer implements ObjectConsumer {
    public final int resultStatus;
    public final HomeCenterTodoSettingActivity activity;

    public TodoSettingClickConsumer(HomeCenterTodoSettingActivity activity, int i) {
        this.resultStatus = i;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        HomeCenterTodoSettingActivity activity = this.activity;
        switch (this.resultStatus) {
            case 0:
                activity.finish();
                return;
            case 1:
                // These first four setter calls are replaced further down by the activity's own
                // values, so the stored config never keeps them.
                WeekConfig weekConfig = new WeekConfig();
                weekConfig.setFirstDayOfWeek(7);
                weekConfig.setShowWeekNumbers(true);
                weekConfig.setShowToday(true);
                weekConfig.setMultiSelect(false);
                ArrayList arrayList = new ArrayList();
                // Items are added in fixed order, one per enabled switch; with only the first and
                // last switches on, the list is calendar then countdown_day.
                if (((SwitchButton) activity.binding.inputOne).isChecked()) {
                    arrayList.add("calendar");
                }
                if (((SwitchButton) activity.binding.extraView).isChecked()) {
                    arrayList.add("todo_day");
                }
                if (((SwitchButton) activity.binding.containerView).isChecked()) {
                    arrayList.add("todo");
                }
                if (((SwitchButton) activity.binding.listView).isChecked()) {
                    arrayList.add("habit");
                }
                if (((SwitchButton) activity.binding.iconThree).isChecked()) {
                    arrayList.add("bill");
                }
                if (((SwitchButton) activity.binding.inputTwo).isChecked()) {
                    arrayList.add("countdown_day");
                }
                weekConfig.setItems(arrayList);
                // The scope string and the day count are stored through the title and
                // first-day-of-week setters.
                weekConfig.setTitle(activity.scope);
                weekConfig.setFirstDayOfWeek(activity.maxDays);
                weekConfig.setShowWeekNumbers(activity.isWeekNumberVisible);
                weekConfig.setShowToday(activity.isTodoIconVisible);
                weekConfig.setMultiSelect(((SwitchButton) activity.binding.valueOne).isChecked());
                // The preference is written before the event is posted, so a subscriber that
                // reloads it sees the new setting.
                PrefsStore.getInstance(activity.getApplicationContext()).putString("homeCenterTodoSetting", new Gson().toJson(weekConfig));
                org.greenrobot.eventbus.EventBus.getDefault().post(new TodoSettingChangedEvent());
                activity.finish();
                return;
            case 2:
                // Scope alternates between "top" and "today"; any value other than "top" becomes
                // "top", with the label showing pinned or today.
                if (activity.scope.equals("top")) {
                    activity.scope = "today";
                    ((TextView) activity.binding.labelTwo).setText("今日");
                    return;
                }
                activity.scope = "top";
                ((TextView) activity.binding.labelTwo).setText("置顶");
                return;
            case 3:
                // The day count cycles 7, 1, 3, then back to 7; any other value resets to 7.
                if (activity.maxDays == 7) {
                    activity.maxDays = 1;
                } else if (activity.maxDays == 1) {
                    activity.maxDays = 3;
                } else {
                    activity.maxDays = 7;
                }
                UiHelper.appendAndSetText(new StringBuilder(), activity.maxDays, "日", activity.binding.labelOne);
                return;
            case 4:
                // The week-number flag flips, and titleView turns blue when the flag is on and
                // transparent when it is off.
                activity.isWeekNumberVisible = !activity.isWeekNumberVisible;
                if (activity.isWeekNumberVisible) {
                    ((TextView) activity.binding.titleView).setBackgroundColor(activity.getColor(R.color.color_blue));
                    return;
                } else {
                    ((TextView) activity.binding.titleView).setBackgroundColor(activity.getColor(R.color.color_translate));
                    return;
                }
            default:
                activity.isTodoIconVisible = !activity.isTodoIconVisible;
                if (activity.isTodoIconVisible) {
                    ((TextView) activity.binding.subtitleView).setBackgroundColor(activity.getColor(R.color.color_blue));
                    return;
                } else {
                    ((TextView) activity.binding.subtitleView).setBackgroundColor(activity.getColor(R.color.color_translate));
                    return;
                }
        }
    }
}
