/*
 * Opens a quick-action picker popup for the device entry at `position`. Each call builds a fresh
 * QuickActionSelectPop and throttles its close button. It fills a vertical list with the common
 * quick actions from AppDataUtils and routes list taps through PopActionListener3. The popup's
 * selectConsumer is set to a new consumer with the same activity and position.
 */
package com.quasavik.mylibrary.activity;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.QuickActionAdapter2;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.QuickActionSelectPop;

import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class DeviceQuickActionConsumer implements ObjectConsumer {
    public final DeviceActivity deviceActivity;
    public final int position;

    public DeviceQuickActionConsumer(DeviceActivity deviceActivity, int position) {
        this.deviceActivity = deviceActivity;
        this.position = position;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int initialIndex = DeviceActivity.initialIndex;
        DeviceActivity deviceActivity = this.deviceActivity;
        // This is a new instance rather than `this`, but it carries the same activity and
        // position.
        DeviceQuickActionConsumer deviceQuickActionConsumer = new DeviceQuickActionConsumer(deviceActivity, this.position);
        QuickActionSelectPop quickActionSelectPop = new QuickActionSelectPop(deviceActivity.getApplicationContext());
        quickActionSelectPop.setContentView(R.layout.pop_quick_action_select);
        quickActionSelectPop.selectConsumer = deviceQuickActionConsumer;
        // throttleFirst lets only the first close tap in each 300 ms window through, so rapid
        // repeated taps are ignored.
        HabitUtils.clicksOf(quickActionSelectPop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(quickActionSelectPop, 13));
        RecyclerView recyclerView = (RecyclerView) quickActionSelectPop.findViewById(R.id.recycler_view);
        UiHelper.setLinearLayout(1, recyclerView);
        ArrayList arrayList = AppDataUtils.queryCommonQuickActions(quickActionSelectPop.getContext());
        QuickActionAdapter2 quickActionAdapter2 = new QuickActionAdapter2();
        // The tap listener gets the same list instance as the adapter, so a tapped position
        // indexes the same entry.
        quickActionAdapter2.setOnItemClickListener(new PopActionListener3(quickActionSelectPop, arrayList, 18));
        recyclerView.setAdapter(quickActionAdapter2);
        quickActionAdapter2.setList(arrayList);
        // The popup is shown only after its close handler, list and data are all in place.
        quickActionSelectPop.showPopupWindow();
    }
}
