package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;

import function.ObjectConsumer;

import app.net.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TodoDaySettingHandler implements ObjectConsumer, ContentSwitchListener {
    public final int kind;
    public final TodoDaySettingActivity activity;

    public TodoDaySettingHandler(TodoDaySettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object it) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                {
                    Intent intent = new Intent(activity, TodoDayActivity.class);
                    intent.putExtra("forceLocal", true);
                    activity.startActivity(intent);
                    return;
                }
            case 2:
                CategoryEditActivity.launch(activity, "todo_day_menu");
                return;
            case 3:
                {
                    // The stored value is used as an index into filterOptions, so it must be
                    // within that list's range or get throws.
                    int current = AppPreferences.getTodoDayMonthShowNotFinish(activity.getApplicationContext());
                    List options = TodoDaySettingActivity.filterOptions;
                    TextChoosePop pop = new TextChoosePop(activity, (String) options.get(current), options, null);
                    // Kind 6 has no case of its own in select, so its choices take the default
                    // branch that saves the unfinished filter.
                    pop.layoutHolder = new TodoDaySettingHandler(activity, 6);

                    TextView optionTv = (TextView) activity.binding.subtitle;
                    int width = AppUtils.dpToPx(activity, 140.0F);
                    pop.setWidth(width);
                    pop.setPopupGravity(80);
                    // Shifts the popup by the anchor width minus the popup width. For example,
                    // 140dp at density 3 is 420px; with a 300px-wide anchor the offset is -120px.
                    pop.setOffsetX(optionTv.getWidth() - width);
                    pop.showPopupWindow(optionTv);
                    return;
                }
            default:
                {
                    // As with the filter chooser, the stored mode must be a valid index into
                    // viewModeOptions.
                    int current = AppPreferences.getDayViewShowMode(activity.getApplicationContext());
                    List viewModeOptions = TodoDaySettingActivity.viewModeOptions;
                    TextChoosePop pop = new TextChoosePop(activity, (String) viewModeOptions.get(current),
                            viewModeOptions, null);
                    // Kind 5 makes select take the view-mode branch below.
                    pop.layoutHolder = new TodoDaySettingHandler(activity, 5);

                    TextView dayTv = (TextView) activity.binding.title;
                    int width = AppUtils.dpToPx(activity, 140.0F);
                    pop.setWidth(width);
                    pop.setPopupGravity(80);
                    pop.setOffsetX(dayTv.getWidth() - width);
                    pop.showPopupWindow(dayTv);
                    return;
                }
        }
    }

    @Override
    public final void select(int which) {
        switch (kind) {
            case 5:
                {
                    // Mode 0 is always accepted; any other mode needs the tag feature enabled, or
                    // only a toast is shown and nothing is saved.
                    if (which == 0 || AppPreferences.isTodoDayTagEnabled(activity.getApplicationContext())) {
                        Context context = activity.getApplicationContext();
                        JSONObject data = AppPreferences.getTodoDaySettings(context);
                        try {
                            data.put("dayViewShowMode", which);
                        } catch (JSONException ignored) {
                        }
                        // Saved even if put threw, since the exception is ignored.
                        AppPreferences.saveTodoDaySettings(context, data);
                        activity.updateViewModeText(which);
                    } else
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请先开启标签功能");
                    return;
                }
            default:
                // Reached by kind 6 and any other kind except 5. The index is saved first, then
                // used to pick the subtitle label from filterOptions.
                AppPreferences.saveTodoDayMonthShowNotFinish(activity.getApplicationContext(), which);
                ((TextView) activity.binding.subtitle)
                        .setText((CharSequence) TodoDaySettingActivity.filterOptions.get(which));
                return;
        }
    }

}
