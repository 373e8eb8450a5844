package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

/**
 * TodoDaySettingBottomPop 回调处理器：
 * 五个开关的选中监听。
 * <p>
 * ▸ type=0：defaultOpenSearch → 保存到 AppPreferences + 提示
 * ▸ type=1：tagEnabled → 保存到 AppPreferences + 提示
 * ▸ type=2：finishShowFireworks → 保存到 AppPreferences + 提示
 * ▸ type=3：timeEnabled → 保存到 AppPreferences + 提示
 * ▸ 其他：swipeSwitchWeek → 保存到 AppPreferences
 * </p>
 */
public final class TodoDaySettingCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final TodoDaySettingBottomPop pop;
    public final int type;

    public TodoDaySettingCheckListener(TodoDaySettingBottomPop pop, int type) {
        this.pop = pop;
        this.type = type;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        switch (type) {
            case 0:
                // This saves on every toggle, including programmatic setChecked calls, because the
                // listener cannot tell them apart from user taps.
                AppPreferences.saveTodoDaySetting(pop.getContext(), "defaultOpenSearch", isChecked);
                AppDataUtils.showLongToast(
                        pop.getContext(),
                        "该功能将在重新打开日待办时生效");
                break;
            case 1:
                AppPreferences.saveTodoDaySetting(pop.getContext(), "tagEnabled", isChecked);
                AppDataUtils.showLongToast(
                        pop.getContext(),
                        "该功能将在重新打开日待办时生效");
                break;
            case 2:
                AppPreferences.saveTodoDaySetting(pop.getContext(), "finishShowFireworks", isChecked);
                AppDataUtils.showLongToast(
                        pop.getContext(),
                        "该功能将在重新打开日待办时生效");
                break;
            case 3:
                AppPreferences.saveTodoDaySetting(pop.getContext(), "timeEnabled", isChecked);
                AppDataUtils.showLongToast(
                        pop.getContext(),
                        "该功能将在重新打开日待办时生效");
                break;
            default:
                // Unlike the other four keys, this one shows no toast.
                AppPreferences.saveTodoDaySetting(pop.getContext(), "swipeSwitchWeek", isChecked);
                break;
        }
    }
}
