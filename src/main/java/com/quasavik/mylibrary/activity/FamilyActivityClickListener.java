/*
 * Handles clicks on FamilyActivity's header controls. Action 1 steps to the next month, action 0
 * to the previous month, and any other action works on whichever fragment is currently in the
 * centre container. Month stepping prefers the month fragment, which keeps its own year and month.
 * It falls back to the bill fragment only when there is no month fragment, and then the year and
 * month are kept on the activity.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.contact.CallbackDispatcher;
import app.family.FamilyTodoDayFragment;
import app.family.TodoFragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.GetTextPop;

public final class FamilyActivityClickListener implements View.OnClickListener {
    public final FamilyActivity activity;
    public final int action;

    public FamilyActivityClickListener(FamilyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1:
                if (activity.monthFragment != null) {
                    // 更新日历月份
                    if (activity.monthFragment.month == 12) {
                        activity.monthFragment.month = 1;
                        activity.monthFragment.year += 1; // 年+1
                    } else {
                        activity.monthFragment.month += 1;
                    }
                    // 重新加载日历数据
                    activity.monthFragment.loadSchedules();
                    activity.monthFragment.updateMonthTitle();
                } else if (activity.billFragment != null) {
                    // 月份超过12时进入下一年
                    activity.month = activity.month + 1;
                    if (activity.month > 12) {
                        activity.month = 1;
                        activity.year += 1;
                    }
                    if (activity.billFragment != null) { // 再次检查防null
                        activity.billFragment.setYearMonth(activity.year, activity.month);
                    }

                    activity.updateTitle();
                }
                break;
            case 0:
                if (activity.monthFragment != null) {
                    // 更新日历月份
                    if (activity.monthFragment.month == 1) {
                        activity.monthFragment.month = 12;
                        activity.monthFragment.year -= 1; // 年-1
                    } else {
                        activity.monthFragment.month -= 1;
                    }
                    // 重新加载日历数据
                    activity.monthFragment.loadSchedules();
                    activity.monthFragment.updateMonthTitle();
                } else if (activity.billFragment != null) {
                    // 月份小于1时回到上一年
                    activity.month = activity.month - 1;
                    // Month 1 drops to 0 here and is wrapped to 12 of the previous year.
                    if (activity.month < 1) {
                        activity.month = 12; // 12月
                        activity.year -= 1; // 年份-1
                    }
                    if (activity.billFragment != null) { // 再次检查防null
                        activity.billFragment.setYearMonth(activity.year, activity.month);
                    }
                    activity.updateTitle();
                }
                break;
            default:
                // 获取当前显示的fragment
                FragmentManager fm = activity.getSupportFragmentManager();
                Fragment centerFragment = fm.findFragmentById(R.id.fl_center);
                // 根据当前fragment执行不同操作
                if (centerFragment instanceof TodoFragment) {
                    TodoFragment r = (TodoFragment) centerFragment;
                    GetTextPop pop = new GetTextPop(r.requireContext(), "搜索：", r.keywordFilter);
                    pop.flagOn = true;
                    pop.setOkListener(new CallbackDispatcher(r, 10));
                    pop.showPopupWindow();
                } else if (centerFragment instanceof FamilyTodoDayFragment) {
                    FamilyTodoDayFragment t = (FamilyTodoDayFragment) centerFragment;
                    // viewMode flips between 0 and 1; any other value becomes 0.
                    t.viewMode = t.viewMode == 0 ? 1 : 0;
                    t.applyViewMode(true);
                }
                break;
        }
    }
}
