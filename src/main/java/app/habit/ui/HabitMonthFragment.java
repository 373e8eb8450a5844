/*
 * Shows one month as a seven-column calendar grid that starts on Monday, plus a list of the habits
 * recorded on the highlighted day. onViewCreated takes year and 1-based month from the arguments
 * or from the current date and sets up both lists. computeCalendar then works out the grid layout
 * values, resets dayHabits to one empty list per day and starts loading all habits.
 * distributeHabits matches each habit's dates in this year and month to days by a two-digit day
 * prefix. It then rebuilds the grid cells, with up to four colour swatches per day, and fills the
 * list for the day held in today. year, month, today, daysInMonth and dayHabits must all be set by
 * computeCalendar before distributeHabits runs.
 */
package app.habit.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HabitChip;
import app.adapter.ItemAdapter;
import app.adapter.ItemTypeAdapter;
import app.adapter.SelectionGroup;
import app.adapter.ItemClickHandler;
import app.family.CallbackDispatcher;
import app.family.SortComparator;
import app.store.ControllerRegistry;
import app.sync.CloudRepository;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HabitMonthFragment extends Fragment {

    public static final int ZERO = 0;
    public int year, month;         // 如 2026, 2
    public int today;               // 今天是本月第几天（非本月=1）
    public int firstWeekOffset;     // 本月第一天是周一=0, 周日=6
    /**
     * Number of days in the shown month, taken from getActualMaximum, so February gives 28 or 29;
     * dayHabits is sized to it.
     */
    public int daysInMonth;
    // 每天的习惯列表：index 0 = 1日，index 28 = 29日，依此类推
    public ArrayList<List<HabitChip>> dayHabits;

    // ViewBinding
    public ControllerRegistry binding;

    // Adapter
    public ItemAdapter dayAdapter;     // 日历格子
    public ItemTypeAdapter monthAdapter;    // 习惯列表

    public HabitMonthFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_habit_month, container, false);
        int id = R.id.rv_day_habits;
        // Each lookup first stores its id in id, so if a view is absent the exception below names
        // the first one that is missing.
        RecyclerView rvDayHabits = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_day_habits);
        if (rvDayHabits != null) {
            id = R.id.rv_month;
            RecyclerView rvMonth = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_month);
            if (rvMonth != null) {
                id = R.id.tv_day_empty;
                TextView tvDayEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_day_empty);
                if (tvDayEmpty != null) {
                    binding = new ControllerRegistry((LinearLayout) view, rvDayHabits, rvMonth, tvDayEmpty, 28);
                    return binding.getRoot();
                }
            }
        }
        // 自动获取缺失视图的ID名称并拼接到异常信息中
        String idName = view.getResources().getResourceName(id);
        // Reached only when a lookup returned null; e.g. if R.id.rv_month is absent, id still
        // holds it and getResourceName supplies its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    @Override
    public void onDestroyView() {
        // Cleared so the destroyed views are not held; distributeHabits checks binding for null
        // and drops any habit data that arrives after this point.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        // 获取年月参数
        Bundle args = getArguments();
        Calendar now = Calendar.getInstance();
        // Arguments carry month as 1-based (1 = January), matching Calendar.MONTH + 1 when there
        // are none; a Bundle without these keys makes getInt return 0.
        year = (args != null) ? args.getInt("year") : now.get(Calendar.YEAR);
        month = (args != null) ? args.getInt("month") : now.get(Calendar.MONTH) + 1;
        dayAdapter = new ItemAdapter(11);
        // 日历格子 RecyclerView（GridLayout 7列）
        ((RecyclerView) binding.third).setLayoutManager(new GridLayoutManager(requireContext(), 7));
        ((RecyclerView) binding.third).setAdapter(dayAdapter);
        dayAdapter.setOnItemClickListener(new blogger.EventDispatcher(this, 29));

        monthAdapter = new ItemTypeAdapter(12);
        // 列表 RecyclerView
        ((RecyclerView) binding.second).setLayoutManager(new LinearLayoutManager(requireContext()));
        ((RecyclerView) binding.second).setAdapter(monthAdapter);
        // 准备日历和数据
        computeCalendar();
    }

    /**
     * 计算日历参数，拉取所有习惯，分发到每天。
     */
    public final void computeCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Calendar months are 0-based, so month 2 is set as 1; the day is set to 1 so DAY_OF_WEEK
        // below reports the weekday of the month's first day.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // 周一=0, 周日=6
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so Monday (2) maps to 0 and Saturday (7)
        // maps to 5, while Sunday is special-cased to 6.
        firstWeekOffset = (dow == Calendar.SUNDAY) ? 6 : dow - Calendar.MONDAY;
        daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 今天是本月第几天（非本月 = 1）
        Calendar nowCal = Calendar.getInstance();
        if (nowCal.get(Calendar.YEAR) == year &&
                nowCal.get(Calendar.MONTH) + 1 == month) {
            today = nowCal.get(Calendar.DAY_OF_MONTH);
        } else {
            // Any month other than the current one uses day 1, so the grid highlights the first
            // day and the list shows its habits.
            today = 1;
        }

        // 初始化数据结构
        dayHabits = new ArrayList<>();
        // One empty list per day is needed because distributeHabits replaces entries with set(d -
        // 1, ...), which fails on a shorter list.
        for (int d = 0; d < daysInMonth; d++) {
            dayHabits.add(new ArrayList<>());
        }

        // 拉全部习惯
        CloudRepository storage = com.bumptech.glide.c_2.t(requireContext());
        storage.loadAllHabits(new CallbackDispatcher(this,8));

    }

    public static void distributeHabits(HabitMonthFragment self, List<HabitV2Bean> habits) {
        if (self.binding == null) return;

        // 分发每个习惯到各天
        for (int d = 1; d <= self.daysInMonth; d++) {
            // Key that a date string must start with: the day as two digits plus a space, e.g. d =
            // 5 gives "05 " and d = 12 gives "12 ".
            String prefix = "";
            if(d < 10){
                prefix += "0" + d;
            }else {
                prefix += d;
            }
            prefix += " ";
            List<HabitChip> todayList = new ArrayList<>();
            for (HabitV2Bean habit : habits) {
                // 在 months 列表里找到匹配的月份
                String foundDate = null;
                // Only the first months entry matching this year and month is searched, and within
                // it only the first date with the prefix is taken, so a habit appears at most once
                // per day.
                for (HabitMonthBean monthData : habit.getMonths()) {
                    if (monthData.getYear() == self.year &&
                            monthData.getMonth() == self.month) {
                        for (String dateStr : monthData.getDates()) {
                            if (dateStr.startsWith(prefix)) {
                                foundDate = dateStr;
                                break;
                            }
                        }
                        break;
                    }
                }
                if (foundDate != null) {
                    String title = habit.getTitle();
                    String colorStr = habit.getColor();
                    // 容错：解析失败默认黑色
                    int c;
                    try {
                        // parseColor throws on a malformed string; such habits fall back to opaque
                        // black.
                        c = Color.parseColor(colorStr);
                    } catch (Exception e) {
                        c = 0xFF000000;
                    }
                    // Takes the five characters at index 3 to 7, just after the "DD " prefix; date
                    // strings shorter than eight characters give an empty amount.
                    String amount = foundDate.length() >= 8 ? foundDate.substring(3, 8) : "";

                    todayList.add(new HabitChip(title, c,amount));
                }
            }
            todayList.sort(new SortComparator(6));
            self.dayHabits.set(d - 1, todayList);
        }


        // Grid cells and the day list are rebuilt only after every day of the month has been
        // filled.
        self.buildDayCells();
        self.updateDayList();
    }

    /**
     * 构建日历格子数据（补偏移格子，更新小方块颜色）
     */
    public final void buildDayCells() {
        // Leading placeholders put day 1 in column firstWeekOffset of the seven-column grid; e.g.
        // a month starting on Wednesday gets two blanks.
        List<SelectionGroup> cells = new ArrayList<>();
        for (int i = 0; i < firstWeekOffset; i++)
            cells.add(new SelectionGroup(0));  // 0 = 空白占位

        for (int d = 1; d <= daysInMonth; d++) {
            SelectionGroup cell = new SelectionGroup(d);
            cell.selected = (d == today);  // 高亮今天

            // 收集当天所有习惯颜色（去重，最多4色）
            List<HabitChip> habits = dayHabits.get(d - 1);
            // Each colour becomes six uppercase hex digits with alpha dropped, e.g. 0xFF3366CC
            // gives "3366CC", so habits that differ only in alpha count as one colour.
            for (HabitChip c : habits) {
                // 提取RGB值（忽略Alpha通道），然后转成 "RRGGBB" 格式
                String hex = String.format("%06X", (0xFFFFFF & c.color));
                // 去重：只添加不重复的颜色
                if (!cell.items.contains(hex)) {
                    cell.items.add(hex);
                }
                // 最多添加4个唯一颜色
                if (cell.items.size() >= 4) {
                    break; // 达到4个唯一颜色后停止
                }
            }
            cells.add(cell);
        }
        dayAdapter.setNewInstance(cells);
    }

    /**
     * 更新日期列表（显示选中天的习惯）
     */
    public final void updateDayList() {
        List<HabitChip> dayList;
        // Falls back to an empty list when dayHabits is not built yet or today lies outside
        // 1..dayHabits.size().
        if (dayHabits != null && today >= 1 && today <= dayHabits.size()) {
            dayList = dayHabits.get(today - 1);
        } else {
            dayList = new ArrayList<>();
        }
        // The list adapter receives the chosen day's chips, and the empty-state text is shown only
        // when there are none.
        monthAdapter.setNewInstance((List) dayList);
        ((TextView) binding.fourth).setVisibility(dayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

}
