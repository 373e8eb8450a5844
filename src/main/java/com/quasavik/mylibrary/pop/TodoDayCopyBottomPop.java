package com.quasavik.mylibrary.pop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TodoDaySelectActivity;
import com.quasavik.mylibrary.bean.ExerciseOption;
import com.lxj.xpopup.core.BottomPopupView;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class TodoDayCopyBottomPop extends BottomPopupView {

    public TextView tvDate, tvCount;
    public MultiTypeAdapter5 adapter;
    /**
     * Month is kept in the range 1 to 12, and the arrow handlers wrap it into the next or previous
     * year.
     */
    public int year, month;
    public final int currentYear;
    public final ListLoadListener listener;
    /**
     * Holds only the current month's real dates, without the blank cells that the adapter list
     * also contains.
     */
    public ArrayList<ExerciseOption> days;
    /**
     * Holds dates as LocalDate strings in the form yyyy-MM-dd, in the order they were picked,
     * across all months viewed.
     */
    public final ArrayList<String> selectedDates = new ArrayList<>();

    public TodoDayCopyBottomPop(@NonNull FragmentActivity activity, int year, int month,int currentYear,ListLoadListener listener) {
        super(activity);
        this.year = year;
        this.month =month;
        this.currentYear = currentYear;
        this.listener=listener;
    }
    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_day_copy_bottom;
    }
    @Override
    public final void onCreate() {
        tvDate = findViewById(R.id.tv_date);
        tvCount = findViewById(R.id.tv_count);
        tvCount.getPaint().setFlags(tvCount.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        adapter = new MultiTypeAdapter5(2);
        // The third argument is used as an index into days, not into the padded adapter list. Each
        // tap flips isDefault and keeps selectedDates in step with it.
        adapter.listener=(value, date, level)->{
            ExerciseOption item = days.get(level);
            if (item.isDefault){
                item.isDefault = false;
                selectedDates.remove(item.name);
            } else {
                item.isDefault = true;
                selectedDates.add(item.name);
            }
            // The day's cell stands after the blank cells; a payload would leave it as it was drawn.
            adapter.notifyItemChanged(adapter.getData().indexOf(item));
            // The count text is rebuilt from the list size after every toggle.
            tvCount.setText("已选"+ selectedDates.size()+"次");
        };
        recyclerView.setAdapter(adapter);
        getData();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        HabitUtils.clicks(findViewById(R.id.iv_last_date)).throttleFirst(300L, unit).subscribe(value -> {
            // Going back from January wraps to December of the year before, for example 2024-01
            // becomes 2023-12.
            if (month == 1){
                month = 12;
                year--;
                getData();
            }else {
                month--;
                getData();
            }
        });

        HabitUtils.clicks(findViewById(R.id.iv_next_date)).throttleFirst(300L, unit).subscribe(value -> {
            // Going forward from December wraps to January of the next year.
            if (month == 12){
                month = 1;
                year++;
                getData();
            }else {
                month++;
                getData();
            }
        });

        HabitUtils.clicks(findViewById(R.id.tv_finish)).throttleFirst(300L, unit).subscribe(value -> {
            // The sheet closes first, and an empty selection reaches no listener at all.
            dismiss();
            if (!selectedDates.isEmpty()){
                listener.onItemsReady(selectedDates);
            }
        });

        HabitUtils.clicks(tvCount).throttleFirst(300L, unit).subscribe(value -> {
            getContext().startActivity(new Intent(getContext(), TodoDaySelectActivity.class).putExtra("data",selectedDates));
        });
    }
    /**
     * Builds a zero-padded key such as 2024-03 so that YearMonth.parse accepts it. It then makes
     * one option per day, 31 for that month. Only today is enabled, future days are hidden, and a
     * day is preselected when it is already in selectedDates.
     */
    private void getData() {
        String monthDay = year + "-" + (month < 10 ? "0" + month : month);
        ArrayList<ExerciseOption> monthDates = new ArrayList<>();
        YearMonth yearMonth = YearMonth.parse(monthDay);
        int monthLength = yearMonth.lengthOfMonth();
        for (int day = 1; day <= monthLength; day++) {
            LocalDate date = yearMonth.atDay(day);
            String formattedDate = date.toString();
            boolean isToday = date.equals(LocalDate.now());
            boolean isFuture = date.isAfter(LocalDate.now());
            boolean isDefaultDate = selectedDates.contains(date.toString());
            ExerciseOption option = new ExerciseOption();
            option.name = formattedDate;
            option.level = day;
            option.enabled = isToday;
            option.hidden = isFuture;
            option.isDefault = isDefaultDate;
            monthDates.add(option);
        }
        days = monthDates;
        // The title leaves out the year when the shown year equals currentYear.
        if (year == currentYear) {
            UiHelper.appendAndSetText(new StringBuilder(), month, "月", tvDate);
        } else {
            UiHelper.appendAndSetText(new StringBuilder().append(year).append("年"), month, "月", tvDate);
        }
        ArrayList<ExerciseOption> showList = new ArrayList<>();
        // 月初前的空白格数量
        int offset = com.bumptech.glide.c_2.J(year + "-" + (month < 10 ? "0" + month : month));
        for (int i = 0; i < offset; i++) {
            // Blank cells have an empty name and a level of -1 and are neither enabled nor
            // selected.
            ExerciseOption value = new ExerciseOption();
            value.isDefault = false;
            value.name = "";
            value.level = -1;
            value.enabled = false;
            value.hidden = false;
            showList.add(value);
        }
        showList.addAll(days);
        adapter.setList(showList);
    }
}
