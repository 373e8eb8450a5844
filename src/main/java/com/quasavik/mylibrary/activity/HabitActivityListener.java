/*
 * One listener class serves several HabitActivity2 roles. accept handles the click actions for
 * modes 0 to 2, and onChanged, onPositionChosen and onItemClick handle month picks, year picks and
 * header row taps. onItemClick builds new instances with modes 4, 5 and 6 and hands them to the
 * year, month and view-filter pops as their listeners. A pick updates the activity's year or month
 * fields and refreshes its header. It then copies the same values into the fragment in fl_center,
 * but only when that fragment is the matching month or year fragment.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.CalendarYearChoosePop;
import com.quasavik.mylibrary.pop.HabitMonthChoosePop;
import com.quasavik.mylibrary.pop.HabitViewFilterConsumer;
import com.quasavik.mylibrary.pop.HabitViewFilterPop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.PositionSelectListener;
import com.quasavik.mylibrary.pop.RangeCallback;

import app.disposal.HabitUtils;
import app.habit.ui.HabitMonthFragment;
import app.habit.ui.HabitYearFragment;
import function.ObjectConsumer;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

// 习惯页面的点击、弹窗选择等回调，由 mode 区分
public final class HabitActivityListener implements ObjectConsumer, OnItemClickListener, PositionSelectListener, RangeCallback {
    /**
     * Only accept reads this selector, and onChanged, onPositionChosen and onItemClick ignore it.
     */
    public final int mode;
    public final HabitActivity2 activity;

    public HabitActivityListener(HabitActivity2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // 年月选择
    @Override
    public final void onChanged(int year, int b) {
        HabitActivity2 a = this.activity;
        a.displayYear = year;
        a.displayMonth = b;
        a.updateHeader(a.viewMode);

        // 同步刷新月视图
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        HabitMonthFragment f2 = null;
        if (f instanceof HabitMonthFragment) {
            f2 = (HabitMonthFragment) f;
        }
        // computeCalendar runs only when the month fragment's binding exists. Without a binding,
        // the fragment just keeps the new year and month fields.
        if (f2 != null) {
            f2.year = year;
            f2.month = b;
            if (f2.binding != null) {
                f2.computeCalendar();
            }
        }
    }

    @Override
    public final void accept(Object event) {
        switch (mode) {
            // 打开首页入口弹窗
            case 0: {
                int type = HabitActivity2.DEFAULT_MODE;
                BasePopupWindow pop = new HomeOpenPop(activity, "habit");
                // 80 is Gravity.BOTTOM, and the pop is anchored to the title view.
                pop.setPopupGravity(80);
                pop.showPopupWindow(activity.binding.tvTitle);
                return;
            }
            // 跳转到月视图
            case 1: {
                int type = HabitActivity2.DEFAULT_MODE;
                Intent i = new Intent(activity, MonthViewActivity.class);
                i.putExtra("extra_type", 2);
                activity.startActivity(i);
                return;
            }
            // 编辑当前习惯或打开排序
            default: {
                int type = HabitActivity2.DEFAULT_MODE;
                // Without a detail fragment this button opens sorting. With one, it edits
                // editingBean, and a null bean does nothing.
                if (!activity.hasDetailFragment()) {
                    activity.startActivity(new Intent(activity, HabitSortActivity.class));
                } else {
                    HabitV2Bean b = activity.editingBean;
                    if (b != null) {
                        List listOf = HabitAddActivity.viewTypeNames;
                        Intent i = new Intent(activity, HabitAddActivity.class);
                        i.putExtra("bean", b);
                        activity.startActivity(i);
                    }
                }
                return;
            }
        }
    }

    // 年选择
    @Override
    public final void onPositionChosen(int i) {
        HabitActivity2 a = this.activity;
        a.year = i;
        // 更新顶部文本
        a.updateYearHeader();

        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        HabitYearFragment f2 = null;
        if (f instanceof HabitYearFragment) {
            f2 = (HabitYearFragment) f;
        }
        if (f2 == null) {
            return;
        }
        // Picking the same year again does no work. A new year is always stored on the fragment,
        // but reloading happens only once yearAdapter exists. The reload fetches data, resets the
        // first list to the top, and scrolls the second list to the current month (Calendar.MONTH
        // is 0-based) when the year is this year, or to 0 otherwise. For example, picking this
        // year in May scrolls to position 4.
        if (f2.year != i) {
            f2.year = i;
            if (f2.yearAdapter != null) {
                f2.fetchHabitData();
                ((RecyclerView) f2.binding.userId).scrollToPosition(0);
                Calendar c = Calendar.getInstance();
                int year = f2.year;
                // 当年则滚动到当前月
                int month = (year == c.get(Calendar.YEAR)) ? c.get(Calendar.MONTH) : 0;
                ((RecyclerView) f2.binding.startDate).scrollToPosition(month);
                f2.syncActivityYear();
                f2.updateRefreshTexts();
            }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        HabitActivity2 a = this.activity;
        // Rows are StringPair entries keyed by first: view, item, year or date. A null row or an
        // unknown key does nothing.
        StringPair b = (StringPair) a.adapter.getData().get(position);
        if (b != null) {
            String str = b.first;
            if (!"view".equals(str)) {
                if (!"item".equals(str)) {
                    if (!"year".equals(str)) {
                        if ("date".equals(str)) {
                            int displayYear = a.displayYear;
                            int displayMonth = a.displayMonth;
                            HabitActivityListener habitActivityListener2 = new HabitActivityListener(a, 5);
                            BasePopupWindow habitMonthChoosePop = new HabitMonthChoosePop(a, displayYear, displayMonth, habitActivityListener2);
                            // 81 is Gravity.BOTTOM combined with CENTER_HORIZONTAL.
                            habitMonthChoosePop.setPopupGravity(81);
                            habitMonthChoosePop.showPopupWindow(view);
                            return;
                        }
                        return;
                    }
                    // The year picker opens only while a detail fragment is shown, and otherwise
                    // the tap is ignored.
                    if (!a.hasDetailFragment()) {
                        return;
                    }
                    int i = a.year;
                    // 年选择
                    HabitActivityListener habitActivityListener = new HabitActivityListener(a, 4);
                    new CalendarYearChoosePop(a, i, habitActivityListener).showPopupWindow(view);

                    return;
                }
                // The item row returns to the main screen, and only from a detail fragment.
                if (!a.hasDetailFragment()) {
                    return;
                }
                a.backToMain();
                return;
            }
            // Outside a detail fragment, the view row opens the week/month filter. Inside one, it
            // returns to main like the item row.
            if (!a.hasDetailFragment()) {
                // 视图切换
                HabitActivityListener habitActivityListener3 = new HabitActivityListener(a, 6);
                HabitViewFilterPop habitViewFilterPop = new HabitViewFilterPop(a);
                habitViewFilterPop.setContentView(R.layout.pop_habit_view_filter);
                View button = habitViewFilterPop.findViewById(R.id.tv_week);
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // throttleFirst keeps the first click and drops any repeat within 300 ms. The week
                // and month buttons share the mode-6 listener and differ only in the consumer's
                // selector, 0 or 1.
                HabitUtils.clicksOf(button).throttleFirst(300L, timeUnit).subscribe(new HabitViewFilterConsumer(habitViewFilterPop, habitActivityListener3, 0));
                HabitUtils.clicksOf(habitViewFilterPop.findViewById(R.id.tv_month)).throttleFirst(300L, timeUnit).subscribe(new HabitViewFilterConsumer(habitViewFilterPop, habitActivityListener3, 1));
                habitViewFilterPop.setPopupGravity(80);
                habitViewFilterPop.showPopupWindow(view);
                return;
            }
            a.backToMain();
        }
    }
}
