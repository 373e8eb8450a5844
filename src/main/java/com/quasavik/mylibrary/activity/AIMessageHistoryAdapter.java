/*
 * Binds each MonthCalendar item of the history calendar. It appends the month number and "月" into
 * the title, then fills a nested grid of seven columns with the month's cells through a new
 * MultiTypeCalendarAdapter. The activity's date string is read by position, characters 5–6 as the
 * month and 8–9 as the day, to decide which day of the matching month is marked as selected. Day
 * taps go to a MultiTaskHandler that holds this adapter, the nested adapter and the month number.
 */
package com.quasavik.mylibrary.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeMultiTypeAdapter;
import app.adapter.MultiTypeCalendarAdapter;
import app.dispatch.MultiTaskHandler;
import app.dispatch.UiHelper;
import app.store.StringUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MonthCalendar;

public final class AIMessageHistoryAdapter extends HomeMultiTypeAdapter {
    public final AIMessageHistoryActivity historyActivity;

    public AIMessageHistoryAdapter(AIMessageHistoryActivity aIMessageHistoryActivity) {
        super(3);
        this.historyActivity = aIMessageHistoryActivity;
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        // Every item is cast to MonthCalendar, so the list must hold only that type or a
        // ClassCastException is thrown.
        bindCalendarMonth(baseViewHolder, (MonthCalendar) obj);
    }

    @Override // app.adapter.HomeMultiTypeAdapter
    public final void bindCalendarMonth(BaseViewHolder baseViewHolder, MonthCalendar monthCalendar) {
        UiHelper.appendAndSetHolderText(new StringBuilder(), monthCalendar.month, "月", baseViewHolder, R.id.tv_month);
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.recycler_view);
        this.historyActivity.getApplicationContext();
        recyclerView.setLayoutManager(new GridLayoutManager(this.historyActivity.getApplicationContext(), 7));
        MultiTypeCalendarAdapter multiTypeCalendarAdapter = new MultiTypeCalendarAdapter(4);
        int month = monthCalendar.month;
        // Months below 10 go through toPaddedString with "0" so they can match the two-character
        // month field. Only the month is compared, not the year.
        if (this.historyActivity.date.substring(5, 7).equals(month < 10 ? StringUtils.toPaddedString("0", month) : (month + ""))) {
            AIMessageHistoryActivity aIMessageHistoryActivity = this.historyActivity;
            // The two day characters are parsed as an int, so "09" gives 9. A non-numeric field
            // would throw NumberFormatException.
            multiTypeCalendarAdapter.selectedValue = Integer.parseInt(aIMessageHistoryActivity.date.substring(8, 10));
        } else {
            multiTypeCalendarAdapter.selectedValue = -1;
        }
        int itemMonth = monthCalendar.month;
        multiTypeCalendarAdapter.setOnItemClickListener(new MultiTaskHandler(this, multiTypeCalendarAdapter, itemMonth, 8, 0));
        recyclerView.setAdapter(multiTypeCalendarAdapter);
        // The cells are set last, after the selected day and the click listener are already in
        // place.
        multiTypeCalendarAdapter.setList(monthCalendar.getCells());
    }
}
