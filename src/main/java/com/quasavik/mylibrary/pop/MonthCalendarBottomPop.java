/*
 * A bottom popup that shows a month as a seven-column grid of MonthBillDayAdapter cells. onCreate
 * parses a "yyyy-MM" month into a Calendar. If parsing throws ParseException or
 * NullPointerException, the adapter gets an empty list and the method returns. Otherwise blank
 * BillPayMonthItemBean cells are added so the first day lines up under its weekday, counting
 * Monday as the first column.
 */
package com.quasavik.mylibrary.pop;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayMonthItemBean;
import com.lxj.xpopup.core.BottomPopupView;
import app.adapter.MonthBillDayAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MonthCalendarBottomPop extends BottomPopupView {
    @Override
    public int getImplLayoutId() {
        return R.layout.pop_month_calendar;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_month_calendar);
        getContext();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        MonthBillDayAdapter monthBillDayAdapter = new MonthBillDayAdapter(true);
        recyclerView.setAdapter(monthBillDayAdapter);
        // Reads the adapter back from the RecyclerView, the same instance set on the line above.
        MonthBillDayAdapter monthBillDayAdapter2 = (MonthBillDayAdapter) recyclerView.getAdapter();
        ArrayList arrayList = new ArrayList();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(null));
        } catch (ParseException | NullPointerException e) {
            monthBillDayAdapter2.setList(arrayList);
            return;
        }
        calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 以周一为一周的第一天，补齐月初之前的空白格
        int leadingBlanks = dayOfWeek == 1 ? 6 : dayOfWeek - 2;
        for (int index = 0; index < leadingBlanks; index++) {
            arrayList.add(new BillPayMonthItemBean("", 0.0, true));
        }
        new HashMap<>();
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        new SimpleDateFormat("yyyy-MM-dd");
        throw null;
    }

    protected MonthCalendarBottomPop() {
        super(null);
    }
}
