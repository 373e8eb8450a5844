package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.OneDaySettingPop;

/**
 * OneDayActivity's throttled clicks, by the view they are subscribed to: 0 close, 1 search the
 * days, 2 day style, 3 night style, 4/5/8 the weather block (the weather screen whose forecast it
 * shows), 6 the date (the year calendar, which posts the picked day back), 7 the display settings.
 */
public final class OneDayClickConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final OneDayActivity activity;
    public final int kind;

    public OneDayClickConsumer(OneDayActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        OneDayActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.startActivity(new Intent(activity, OneDaySearchActivity.class));
                return;
            case 2:
                // The day style is the night style undone: the list and the edit button come back.
                activity.binding.tvShowType0.setBackground(activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                activity.binding.tvShowType1.setBackgroundColor(activity.getColor(R.color.color_translate));
                activity.binding.ivBg.setImageResource(R.mipmap.bg_one_day);
                activity.binding.tvContent.setVisibility(View.GONE);
                activity.binding.flColor.setVisibility(View.GONE);
                activity.binding.recyclerView.setVisibility(View.VISIBLE);
                activity.binding.ivEdit.setVisibility(View.VISIBLE);
                return;
            case 3:
                activity.applyNightStyle();
                return;
            case 6: {
                Intent intent = new Intent(activity, OneDayCalendarActivity.class);
                intent.putExtra("date", activity.date);
                activity.startActivity(intent);
                return;
            }
            case 7:
                showSettings(activity);
                return;
            default:
                activity.startActivity(new Intent(activity, WeatherActivity.class));
        }
    }

    /** One switch per character of the "oneDaySetting" string, in its order; saving reloads the day. */
    static void showSettings(OneDayActivity activity) {
        OneDaySettingPop pop = new OneDaySettingPop(activity);
        pop.setContentView(R.layout.pop_one_day_setting);
        pop.activityHolder = new ActivityHolder(activity, null, 0);
        pop.daySwitch1 = pop.findViewById(R.id.switch_day_1);
        pop.daySwitch2 = pop.findViewById(R.id.switch_day_2);
        pop.daySwitch3 = pop.findViewById(R.id.switch_day_3);
        pop.daySwitch4 = pop.findViewById(R.id.switch_day_4);
        pop.daySwitch5 = pop.findViewById(R.id.switch_day_5);
        pop.daySwitch6 = pop.findViewById(R.id.switch_day_6);
        SwitchButton[] switches = {pop.daySwitch1, pop.daySwitch2, pop.daySwitch3, pop.daySwitch4, pop.daySwitch5, pop.daySwitch6};
        for (int i = 0; i < switches.length; i++) {
            switches[i].setChecked(activity.displaySettings.charAt(i) == '1');
        }
        pop.findViewById(R.id.tv_save).setOnClickListener(v -> {
            pop.saveSettings();
            pop.dismiss();
        });
        pop.showPopupWindow();
    }
}
