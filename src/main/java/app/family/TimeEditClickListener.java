/*
 * Handles taps on the time field of water records in FamilyWaterFragment by opening a 24-hour time
 * picker preset to the record's time. On pull-to-refresh it reloads the fragment's water data. The
 * chosen time goes to TimeSetHandler type 0, which also receives the record's original time string
 * so it can keep the date.
 */
package app.family;

import android.app.TimePickerDialog;
import android.view.View;

import app.adapter.WaterRecordItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Calendar;

public final class TimeEditClickListener implements com.chad.library.adapter.base.listener.OnItemChildClickListener, com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    public final FamilyWaterFragment fragment;

    public TimeEditClickListener(FamilyWaterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clicks on other child views, and items that are not a WaterRecordItem, are ignored.
     */
    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        int i2 = FamilyWaterFragment.DEFAULT_INDEX;
        FamilyWaterFragment fragment = this.fragment;
        fragment.getClass();
        if (view.getId() == R.id.tv_time) {
            com.chad.library.adapter.base.entity.MultiItemEntity item = fragment.adapter.getData().get(i);
            if (item instanceof WaterRecordItem) {
                WaterRecordItem item2 = (WaterRecordItem) item;
                // A detached fragment has no activity to host the dialog, so the tap is dropped.
                if (fragment.getContext() == null || fragment.getActivity() == null) {
                    return;
                }
                String time = item2.time;
                int i3 = 0;
                int i4 = 0;
                // time is "yyyy-MM-dd HH:mm..."; fall back to now when it is too short
                if (time != null && time.length() >= 16) {
                    // Characters 11-12 hold the hour and 14-15 the minute, so a time reading
                    // YYYY-MM-DD 08:45 presets 8 and 45. Non-digit characters in those positions
                    // make parseInt throw.
                    i4 = Integer.parseInt(time.substring(11, 13));
                    i3 = Integer.parseInt(time.substring(14, 16));
                } else {
                    Calendar instance = Calendar.getInstance();
                    i4 = instance.get(Calendar.HOUR_OF_DAY);
                    i3 = instance.get(Calendar.MINUTE);
                }
                new TimePickerDialog(fragment.getActivity(), new TimeSetHandler(fragment, time, item2, 0), i4, i3, true).show();
            }
        }
    }

    @Override
    public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout smartRefreshLayout) {
        int i = FamilyWaterFragment.DEFAULT_INDEX;
        // Ignores the refresh layout argument and leaves the reload itself to loadWaterData.
        this.fragment.loadWaterData();
    }
}
