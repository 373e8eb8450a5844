/*
 * Drives the weekly analysis screen's tabs and category picker. Types 1 and 2 switch between the
 * role tab (selectedType 0) and the name tab (1). Before switching, they save the current
 * selectedItem under the tab being left. The default type opens a list popup whose picks come back
 * through onText. onText records the pick for the current tab, updates the label and reloads the
 * week chart.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import function.ObjectConsumer;

import java.util.List;

public final class CalendarWeekAnalysisListener implements ObjectConsumer, TextSelectCallback {
    public final int type;
    public final CalendarWeekAnalysisActivity activity;
    public CalendarWeekAnalysisListener(CalendarWeekAnalysisActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        // Type 0 closes the screen; type 4 and other unlisted types reach the default branch.
        switch (this.type) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                CalendarWeekAnalysisActivity activity1 = this.activity;
                String trim = activity1.selectedItem;
                // An empty selection is not saved, so the stored role or name keeps its previous
                // value.
                if (!TextUtils.isEmpty(trim)) {
                    if (activity1.selectedType == 0) {
                        activity1.selectedRole = trim;
                    } else {
                        activity1.selectedName = trim;
                    }
                }
                // Only the name tab sets hasUserSelection; switching back to roles leaves it
                // unchanged.
                activity1.selectedType = 0;
                activity1.updateTabStyles();
                activity1.refreshData();
                break;
            case 2:
                CalendarWeekAnalysisActivity activity2 = this.activity;
                String trim2 = activity2.selectedItem;
                if (!TextUtils.isEmpty(trim2)) {
                    if (activity2.selectedType == 0) {
                        activity2.selectedRole = trim2;
                    } else {
                        activity2.selectedName = trim2;
                    }
                }
                activity2.selectedType = 1;
                activity2.hasUserSelection = true;
                activity2.updateTabStyles();
                activity2.refreshData();
                break;
            default:
                CalendarWeekAnalysisActivity activity3 = this.activity;
                // With no item names, no popup is shown.
                if (!activity3.itemNames.isEmpty()) {
                    GetListPop getListPop = new GetListPop(activity3.getApplicationContext(), (List) activity3.itemNames);
                    // The popup listener is a new instance of type 4, and the popup uses only its
                    // onText for the pick.
                    getListPop.selectListener = new CalendarWeekAnalysisListener(activity3, 4);
                    getListPop.showPopupWindow(activity3.binding.tvCategoryValue);
                }
                break;
        }
    }

    @Override
    public final void onText(String str) {
        CalendarWeekAnalysisActivity activity = this.activity;
        activity.selectedItem = str;
        if (activity.selectedType == 0) {
            activity.selectedRole = str;
        } else {
            activity.selectedName = str;
        }
        activity.binding.tvCategoryValue.setText(str);
        // Colors are read now and handed to a task posted on the label's queue, so that task runs
        // after loadWeekChart, which is called right away.
        int[] chartColors = activity.getChartColors();
        activity.binding.tvCategoryValue.post(new DeferredTaskRunnable(activity, chartColors, 5));
        activity.loadWeekChart();
    }
}
