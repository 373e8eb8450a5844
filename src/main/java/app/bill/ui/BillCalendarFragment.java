/*
 * Shows one year's bills as twelve month rows. onViewCreated reads the book name and year from the
 * arguments, restores the display-enhancement flag from preferences and wires both switches to
 * MonthSwitchListener. It then builds a MonthBillAdapter seeded with the months and calls
 * reloadData. reloadData queries that year's bills, pushes the year, time mode and list into the
 * adapter, and posts a scroll to the current month. Switch changes call back into this fragment:
 * the enhancement switch only redraws the adapter, while the actual-time switch reruns reloadData.
 */
package app.bill.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActionDispatcher2;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import app.adapter.MonthBillAdapter;
import app.dispatch.ProgressUpdate;
import app.localdata.LocalDataUtils;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 账单日历视图模块
 * 以自然月为单位展示账单列表。
 */
public class BillCalendarFragment extends Fragment {
    public static final int DEFAULT_CODE = 0;
    /** 月份列表 */
    public RecyclerView recyclerView;
    /** 显示增强开关 & 实际时间开关 */
    public SwitchButton enhancementSwitch, actualTimeSwitch;

    /** 账本名 */
    public String bookName = "";
    /** 账单列表 */
    public ArrayList payList = new ArrayList();

    /** 适配器 */
    public MonthBillAdapter adapter;
    /** 可见年份 */
    public int year;
    /** 当前年份 */
    public int currentYear;
    /** 当前月份（1-12） */
    public int currentMonth;
    /** 开启显示增强 */
    public boolean displayEnhancement;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12; March comes back as 2 and is
        // stored as 3.
        currentMonth = calendar.get(Calendar.MONTH) + 1;

        // 获取传入参数
        if (getArguments() != null) {
            bookName = getArguments().getString("book", "");
            // Without a "year" argument the current year is shown, the same as when there are no
            // arguments at all.
            year = getArguments().getInt("year", currentYear);
        } else {
            year = currentYear;
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        actualTimeSwitch = view.findViewById(R.id.switch_actual_time);
        enhancementSwitch = view.findViewById(R.id.switch_display_enhancement);

        // 初始化数据和显示增强开关
        boolean savedEnhancement = PrefsStore.getInstance(requireContext())
                .prefs.getBoolean("billMonthDisplayEnhancement", false);
        displayEnhancement = savedEnhancement;
        enhancementSwitch.setChecked(savedEnhancement);
        // Both switches are set before their listeners are attached, so these calls do not trigger
        // MonthSwitchListener. The first reloadData therefore runs in actual-time mode.
        actualTimeSwitch.setChecked(true);

        // 监听显示增强开关状态变化
        enhancementSwitch.setOnCheckedChangeListener(new MonthSwitchListener(this, 0));

        // 监听实际时间开关
        actualTimeSwitch.setOnCheckedChangeListener(new MonthSwitchListener(this, 1));

        // 初始化适配器
        adapter = new MonthBillAdapter(payList, displayEnhancement, year, new ActionDispatcher2(this, 28));
        // The adapter receives the payList reference at construction. reloadData later replaces
        // payList with a new list, which is why it reassigns adapter.items.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        // 初始化月份数据
        ArrayList months = new ArrayList<>();
        // The loop body is empty and the update expression is the only step, so the loop ends only
        // once that call returns a value above 12.
        for (int month = 1; month <= 12; month = IntentBuilder.addAndAdvance(month, months, month, 1)) {}
        adapter.setList(months);

        // 加载月份账单数据
        reloadData();
    }

    public final void reloadData() {
        // 检查 Fragment 是否仍然附加，如果没有则直接返回
        if (!isAdded()) return;
        // 查询账单数据，将结果填充到 payList
        if (actualTimeSwitch != null && actualTimeSwitch.isChecked()) {
            // With actual time on, the query is a date range; for 2024 it runs from "2024-01-01"
            // to "2024-12-31". Otherwise bills are matched by book and the date prefix "2024-".
            payList = LocalDataUtils.queryBillPaysInRange(requireContext(), bookName, year + "-01-01", year + "-12-31");
        } else {
            payList = LocalDataUtils.queryBillPaysByBookAndDate(requireContext(), bookName, year + "-");
        }

        // 数据加载完毕后，更新 adapter
        if (adapter != null) {
            adapter.year = year;
            adapter.notifyDataSetChanged();
            adapter.useActualTime = (actualTimeSwitch != null && actualTimeSwitch.isChecked());
            adapter.notifyDataSetChanged();
            // payList is a new list object after the query, so the adapter must be pointed at it
            // before the final redraw.
            adapter.items = payList;
            adapter.notifyDataSetChanged();
        }

        // 向 RecyclerView post 任务，传入当前月份对应的位置
        if (recyclerView != null) {
            // In the current year the list scrolls to row currentMonth - 1; for July that is row
            // 6. Any other year goes to row 0. Posting defers the scroll until the RecyclerView
            // has run its pending layout.
            final int scrollPosition = (year == currentYear) ? (currentMonth - 1) : 0;
            recyclerView.post(new ProgressUpdate(this, scrollPosition, 8));
        }
    }
}
