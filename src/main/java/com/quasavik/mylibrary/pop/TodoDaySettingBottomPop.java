package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.core.BottomPopupView;

public class TodoDaySettingBottomPop extends BottomPopupView {


    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_day_setting_bottom;
    }

    @Override
    public final void onCreate() {
        SwitchButton switchDefaultOpenSearch = findViewById(R.id.switch_default_open_search);
        // The saved value is applied before the listener is attached, so restoring the state on
        // open cannot reach the listener; the other four switches keep the same order.
        switchDefaultOpenSearch.setChecked(AppPreferences.isTodoDayDefaultOpenSearch(getContext()));
        switchDefaultOpenSearch.setOnCheckedChangeListener(new TodoDaySettingCheckListener(this,0));

        SwitchButton switchTagEnabled = findViewById(R.id.switch_tag_enabled);
        switchTagEnabled.setChecked(AppPreferences.isTodoDayTagEnabled(getContext()));
        switchTagEnabled.setOnCheckedChangeListener(new TodoDaySettingCheckListener(this,1));

        SwitchButton switchFinishShowFireworks = findViewById(R.id.switch_finish_show_fireworks);
        switchFinishShowFireworks.setChecked(AppPreferences.isTodoDayFinishShowFireworks(getContext()));
        switchFinishShowFireworks.setOnCheckedChangeListener(new TodoDaySettingCheckListener(this,2));

        SwitchButton switchTimeEnabled = findViewById(R.id.switch_time_enabled);
        switchTimeEnabled.setChecked(AppPreferences.isTodoDayTimeEnabled(getContext()));
        switchTimeEnabled.setOnCheckedChangeListener(new TodoDaySettingCheckListener(this,3));

        SwitchButton switchSwipeSwitchWeek = findViewById(R.id.switch_swipe_switch_week);
        switchSwipeSwitchWeek.setChecked(AppPreferences.isTodoDaySwipeSwitchWeek(getContext()));
        switchSwipeSwitchWeek.setOnCheckedChangeListener(new TodoDaySettingCheckListener(this,4));



        TextView tvViewLocalData = findViewById(R.id.tv_view_local_data);
        // GONE also frees the entry's space in the layout, and no click listener is attached while
        // the entry is hidden.
        if (AppPreferences.isTodoDayFeatureEnabled(getContext())) {
            tvViewLocalData.setVisibility(View.VISIBLE);
            tvViewLocalData.setOnClickListener(new TodoDaySettingClickListener(this));
        } else {
            tvViewLocalData.setVisibility(View.GONE);
        }



    }


    public void setOnSwipeWeekChangedListener(SelectableMarker selectableMarker){

    }

    public TodoDaySettingBottomPop(Context context) {
        super(context);
    }
}
