/*
 * Routes a switch's checked-state change to one of four popups, chosen by the action code given at
 * construction, so one listener class serves several popups. The stored popup is cast to the type
 * its action expects, so a mismatched popup and code throw ClassCastException when the switch
 * changes.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import razerdp.basepopup.BasePopupWindow;

// 类摘要：把多个弹窗里开关的勾选变化分发到对应弹窗的处理逻辑。
public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final BasePopupWindow pop;

    public CheckedChangeListener(BasePopupWindow basePopupWindow, int action) {
        this.action = action;
        this.pop = basePopupWindow;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        // Code 0 reapplies the app list filter, 1 shows or hides the date field, 2 stores the
        // keep-word flag, and any other code refilters the to-do templates.
        switch (this.action) {
            case 0:
                com.quasavik.mylibrary.pop.AppListPop appListPop = (com.quasavik.mylibrary.pop.AppListPop) this.pop;
                int defaultSortType = AppListPop.DEFAULT_VALUE;
                appListPop.applyFilter();
                break;
            case 1:
                ((BillRecurringPop) this.pop).tvDate.setVisibility(isChecked ? android.view.View.VISIBLE : android.view.View.GONE);
                break;
            case 2:
                android.app.Activity context = ((com.quasavik.mylibrary.pop.SearchUrlSettingPop) this.pop).getContext();
                int[] lightTypeColors = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(context).putBoolean("searchBrowserKeepWord", isChecked);
                break;
            default:
                TodoDayTempPop todoDayTempPop = (TodoDayTempPop) this.pop;
                int defaultValue = TodoDayTempPop.defaultValue;
                todoDayTempPop.filterTemplates();
                break;
        }
    }
}
