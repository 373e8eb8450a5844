/*
 * Writes each switch toggle on the to-do day settings screen to preferences, with `mode` choosing
 * the setting key. Modes 0 and 2–5 and the default branch each save one boolean. Mode 1 also
 * adjusts the day-view display mode and refreshes the activity's label for it.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.CompoundButton;

public final class TodoDaySettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final TodoDaySettingActivity activity;
    public final int mode;

    public TodoDaySettingSwitchListener(TodoDaySettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TodoDaySettingActivity _this = activity;
        // Any mode above 5 falls to the default branch and writes "insertHideWhenFew".
        switch (mode) {
            case 0: {
                Context ctx = _this.getApplicationContext();
                com.quasavik.mylibrary.utils.AppPreferences.saveTodoDaySetting(ctx, "defaultOpenSearch", isChecked);
                break;
            }
            case 1: {
                Context ctx = _this.getApplicationContext();
                com.quasavik.mylibrary.utils.AppPreferences.saveTodoDaySetting(ctx, "tagEnabled", isChecked);
                // 关闭标签后，若日视图显示模式不为0，则重置为0
                if (!isChecked) {
                    Context appCtx = _this.getApplicationContext();
                    // The reset reads the whole settings object, sets "dayViewShowMode" to 0 and
                    // saves it back. Other keys in that object are kept.
                    if (com.quasavik.mylibrary.utils.AppPreferences.getDayViewShowMode(appCtx) != 0) {
                        org.json.JSONObject obj = com.quasavik.mylibrary.utils.AppPreferences.getTodoDaySettings(appCtx);
                        try {
                            obj.put("dayViewShowMode", 0);
                        } catch (org.json.JSONException ignored) {}
                        com.quasavik.mylibrary.utils.AppPreferences.saveTodoDaySettings(appCtx, obj);
                    }
                }
                // Runs whether the switch went on or off, so the label always shows the stored
                // mode after the change.
                int updatedMode = com.quasavik.mylibrary.utils.AppPreferences.getDayViewShowMode(_this.getApplicationContext());
                _this.updateViewModeText(updatedMode);
                break;
            }
            case 2: {
                Context ctx = _this.getApplicationContext();
                com.quasavik.mylibrary.utils.AppPreferences.saveTodoDaySetting(ctx, "finishShowFireworks", isChecked);
                break;
            }
            case 3: {
                Context ctx = _this.getApplicationContext();
                com.quasavik.mylibrary.utils.AppPreferences.saveTodoDaySetting(ctx, "timeEnabled", isChecked);
                break;
            }
            case 4: {
                Context ctx = _this.getApplicationContext();
                com.quasavik.mylibrary.utils.AppPreferences.saveTodoDaySetting(ctx, "swipeSwitchWeek", isChecked);
                break;
            }
            case 5: {
                Context ctx = _this.getApplicationContext();
                com.quasavik.mylibrary.utils.AppPreferences.saveTodoDaySetting(ctx, "notFinishDefaultMove", isChecked);
                break;
            }
            default: {
                Context ctx = _this.getApplicationContext();
                com.quasavik.mylibrary.utils.AppPreferences.saveTodoDaySetting(ctx, "insertHideWhenFew", isChecked);
                break;
            }
        }
    }
}
