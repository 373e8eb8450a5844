/*
 * Shows a bottom popup with one row per month for a single year, filled from the bills passed in.
 * The constructor picks the starting year from the first bill's date and falls back to the current
 * year. onCreate wires the previous-year and next-year buttons and fills twelve month rows, then
 * calls refreshList. Each button changes selectedYear and calls refreshList, which passes the year
 * and that year's bills to the adapter. selectedYear is the state shared by the buttons, the title
 * and the adapter.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.media3.session.TargetlessCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MonthBillAdapter;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillSearchActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BillSearchCalendarBottomPop extends BottomPopupView {
    public static final int DEFAULT_TYPE;
    public final ArrayList billList;
    public final int currentYear;
    public final int currentMonth; // 1-12
    public int selectedYear;
    public final boolean monthDisplayEnhanced;
    public MonthBillAdapter calendarAdapter;
    public TextView yearTitle;

    static {
        DEFAULT_TYPE = 0;
    }

    public BillSearchCalendarBottomPop(BillSearchActivity billSearchActivity, ArrayList billList) {
        super(billSearchActivity);
        this.billList = billList;
        Calendar cal = Calendar.getInstance();
        currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives 1-12; for example, May is read as 4
        // and stored as 5.
        currentMonth = cal.get(Calendar.MONTH) + 1;
        int initialYear = currentYear;
        // Only the first element's date is used, and only its first four characters; for example,
        // "2023-05-01" gives 2023. A null bill, a short or empty date, or a non-numeric prefix all
        // keep the current year.
        if (!billList.isEmpty()) {
            BillPayBean firstBill = (BillPayBean) billList.get(0);
            if (firstBill != null) {
                String dateStr = firstBill.getActualTimeOrDate();
                if (!TextUtils.isEmpty(dateStr) && dateStr.length() >= 4) {
                    try {
                        initialYear = Integer.parseInt(dateStr.substring(0, 4));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        this.selectedYear = initialYear;
        int[] values = AppPreferences.lightTypeColors;
        // The preference is read once here, with false as the default, so a later change is not
        // seen by a popup that already exists.
        this.monthDisplayEnhanced = PrefsStore.getInstance(billSearchActivity).prefs.getBoolean("billMonthDisplayEnhancement", false);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_search_calendar_bottom;
    }

    @Override
    public final void onCreate() {
        yearTitle = findViewById(R.id.tv_year_title);
        // throttleFirst drops any click within 300 ms of the last accepted one. The year has no
        // bounds in either direction.
        HabitUtils.clicksOf(findViewById(R.id.iv_last_year)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    selectedYear--;
                    yearTitle.setText(String.valueOf(selectedYear));
                    refreshList();
                });
        HabitUtils.clicksOf(findViewById(R.id.iv_next_year)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    selectedYear++;
                    yearTitle.setText(String.valueOf(selectedYear));
                    refreshList();
                });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The adapter starts with an empty list; the twelve month numbers are set just below, once
        // it is attached.
        calendarAdapter = new MonthBillAdapter(new ArrayList(), monthDisplayEnhanced, selectedYear, new TargetlessCallback(27));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(calendarAdapter);
        List monthList = new ArrayList();
        for (int i = 1; i <= 12; i++) {
            monthList.add(i);
        }
        calendarAdapter.setList(monthList);
        yearTitle.setText(String.valueOf(selectedYear));
        refreshList();
    }

    public final void refreshList() {
        calendarAdapter.year = selectedYear;
        calendarAdapter.notifyDataSetChanged();
        calendarAdapter.useActualTime = true;
        calendarAdapter.notifyDataSetChanged();
        // Each call builds a new filtered list for selectedYear, so bills from other years never
        // reach the adapter.
        calendarAdapter.items = filterBills(billList, selectedYear);
        calendarAdapter.notifyDataSetChanged();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // For the current year this scrolls to the current month's row, so July (7) goes to
        // position 6. Any other year scrolls to January at position 0. post delays the scroll
        // until the list has laid out its new data.
        int targetMonthIndex = (selectedYear == currentYear) ? currentMonth - 1 : 0;
        recyclerView.post(() -> recyclerView.scrollToPosition(targetMonthIndex));
    }

    /**
     * Returns a new list and leaves allBills unchanged. Null or empty input gives an empty list,
     * and null entries are skipped. A bill matches only if its date starts with "yyyy-". For 2024
     * the prefix is "2024-", so "2024-03-01" matches and "20240301" does not.
     */
    private List filterBills(List allBills, int selectedYear) {
        List filtered = new ArrayList();
        if (allBills == null || allBills.isEmpty()) {
            return filtered;
        }

        // 1. 准备目标年份前缀，例如 "yyyy-"
        String yearPrefix = selectedYear + "-";

        // 2. 遍历过滤
        for (BillPayBean bill : (List<BillPayBean>) allBills) {
            if (bill == null) continue;

            String date = bill.getActualTimeOrDate();

            // 基础校验：非空且以年份前缀开头
            if (!TextUtils.isEmpty(date) && date.startsWith(yearPrefix)) {
                filtered.add(bill);
            }
        }
        return filtered;
    }
}
