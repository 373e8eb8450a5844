/*
 * Handles taps on the icon calendar screen for IconCalendarActivity, with the action code choosing
 * the role. Action 0 opens the home pop, and other accept actions open the more pop. Handlers
 * built with 3 and 4 are handed to the more pop's listeners and to the year pop. onPositionChosen
 * keeps the tab strip's year entry, the activity's year field and the open detail fragment's year
 * equal. The editing screens receive the selected calendar id through the id extra.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.CalendarYearChoosePop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.IconCalendarMoreListener;
import com.quasavik.mylibrary.pop.IconCalendarMorePop;
import com.quasavik.mylibrary.pop.PositionSelectListener;

import calendar.ui.IconCalendarYearFragment;
import app.disposal.HabitUtils;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class IconCalendarActionHandler implements ObjectConsumer, OnItemClickListener, PositionSelectListener {
    public final int action;
    public final IconCalendarActivity activity;

    public IconCalendarActionHandler(IconCalendarActivity iconCalendarActivity, int i) {
        this.action = i;
        this.activity = iconCalendarActivity;
    }

    /**
     * Index 0 opens the calendar editor and 1 the icon editor, each given selectedId as the id
     * extra; any other index does nothing.
     */
    public final void onMoreItemClick(int i) {
        IconCalendarActivity iconCalendarActivity = this.activity;
        if (i == 0) {
            String selectedId = iconCalendarActivity.selectedId;
            Intent intent = new Intent(iconCalendarActivity, (Class<?>) IconCalendarEditActivity.class);
            intent.putExtra("id", selectedId);
            iconCalendarActivity.startActivity(intent);
        } else if (i == 1) {
            String selectedId = iconCalendarActivity.selectedId;
            Intent intent2 = new Intent(iconCalendarActivity, (Class<?>) IconCalendarIconEditActivity.class);
            intent2.putExtra("id", selectedId);
            iconCalendarActivity.startActivity(intent2);
        }
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        IconCalendarActivity iconCalendarActivity = this.activity;
        switch (i) {
            case 0:
                HomeOpenPop homeOpenPop = new HomeOpenPop(iconCalendarActivity, "iconCalendar");
                homeOpenPop.setPopupGravity(80);
                homeOpenPop.showPopupWindow(iconCalendarActivity.binding.textView);
                return;
            default:
                // The more pop opens only while a detail is shown and a calendar is selected, so
                // the editors reached from it get a non-null id; otherwise the tap is dropped.
                if (iconCalendarActivity.isDetailOpen() && iconCalendarActivity.selectedId != null) {
                    IconCalendarActionHandler iconCalendarActionHandler = new IconCalendarActionHandler(iconCalendarActivity, 3);
                    IconCalendarMorePop iconCalendarMorePop = new IconCalendarMorePop(iconCalendarActivity);
                    iconCalendarMorePop.setContentView(R.layout.pop_icon_calendar_more);
                    Observable c = HabitUtils.clicks(iconCalendarMorePop.findViewById(R.id.tv_edit_calendar));
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    // Each row's clicks are throttled to the first in any 300 ms window; kinds 0
                    // and 1 mark the edit-calendar and edit-icon rows.
                    c.throttleFirst(300L, timeUnit).subscribe(new IconCalendarMoreListener(iconCalendarMorePop, iconCalendarActionHandler, 0));
                    HabitUtils.clicks(iconCalendarMorePop.findViewById(R.id.tv_edit_icon)).throttleFirst(300L, timeUnit).subscribe(new IconCalendarMoreListener(iconCalendarMorePop, iconCalendarActionHandler, 1));
                    iconCalendarMorePop.showPopupWindow(iconCalendarActivity.binding.imageView);
                    return;
                }
                return;
        }
    }

    @Override // com.quasavik.mylibrary.pop.PositionSelectListener
    public final void onPositionChosen(int i) {
        IconCalendarActivity iconCalendarActivity = this.activity;
        iconCalendarActivity.year = i;
        ArrayList arrayList = iconCalendarActivity.items;
        // Only the first entry keyed year gets the new year as its label; if there is none, the
        // entries are left unchanged.
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            StringPair stringPair = (StringPair) it.next();
            if ("year".equals(stringPair.first)) {
                stringPair.second = String.valueOf(i);
                break;
            }
        }
        // setNewInstance receives a new ArrayList copy of items, so the adapter holds its own
        // list.
        iconCalendarActivity.adapter.setNewInstance(new ArrayList(arrayList));
        IconCalendarYearFragment detailFragment = iconCalendarActivity.getDetailFragment();
        // The open detail fragment, if there is one, takes the same year and reloads its months;
        // with none, only the tab strip changes.
        if (detailFragment != null) {
            detailFragment.year = i;
            detailFragment.loadMonths();
        }
    }

    @Override // listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        IconCalendarActivity iconCalendarActivity = this.activity;
        StringPair stringPair = (StringPair) iconCalendarActivity.adapter.getData().get(i);
        if (stringPair == null) {
            return;
        }
        // Home and item entries both return to the home view, and only while a detail is open.
        if ("home".equals(stringPair.first)) {
            if (iconCalendarActivity.isDetailOpen()) {
                iconCalendarActivity.backToHome();
            }
        } else if ("item".equals(stringPair.first)) {
            if (iconCalendarActivity.isDetailOpen()) {
                iconCalendarActivity.backToHome();
            }
        } else if ("year".equals(stringPair.first)) {
            // The year pop starts at the current year and is given a handler with action 4, whose
            // onPositionChosen applies a chosen year.
            new CalendarYearChoosePop(iconCalendarActivity, iconCalendarActivity.year, new IconCalendarActionHandler(iconCalendarActivity, 4)).showPopupWindow(view);
        }
    }
}
