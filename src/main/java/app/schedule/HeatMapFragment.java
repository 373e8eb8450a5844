/*
 * Turns a month of schedule records into daily hour series per group and shows them as list rows.
 * Data and view arrive independently, and the dataReady/viewCreated flags let whichever arrives
 * second call renderHeatMap. Two tabs toggle groupByCategory through TabClickListener2, which
 * chooses between grouping by role alone and grouping by role plus name. Both groupings fill a
 * zeroed array holding one slot per day of the target month, add each position's hours to the day
 * it lands on, and then set each group's weight to its monthly sum. Group colors come from the
 * role list through getRoleColor.
 */
package app.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ItemGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeatMapFragment extends Fragment implements ScheduleDataListener {

    public List<CalendarWeekBean> records = new ArrayList<>();
    public List<CalendarRoleBean> roles = new ArrayList<>();
    public int year, month;
    public boolean dataReady = false, viewCreated = false;
    /**
     * renderHeatMap reads this flag on every render, and TabClickListener2 flips it. New data does
     * not reset it.
     */
    public boolean groupByCategory = true; // true=按大类, false=按子类

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_heat_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;

        TextView tvTabCategory = view.findViewById(R.id.tv_tab_category);
        TextView tvTabSubcategory = view.findViewById(R.id.tv_tab_subcategory);

        // Mode 0 selects grouping by role and mode 1 selects grouping by role plus name. Each
        // listener gets its own tab first and the other tab second, so the tapped tab is the one
        // styled as selected.
        tvTabCategory.setOnClickListener(new TabClickListener2(this,tvTabCategory, tvTabSubcategory,0));

        tvTabSubcategory.setOnClickListener(new TabClickListener2(this,tvTabSubcategory, tvTabCategory,1));

        if (dataReady) renderHeatMap();
    }

    @Override
    public void onDataChanged( int year, int month,List<CalendarWeekBean> records, List<CalendarRoleBean> roles) {
        // Null lists become empty ones, so renderHeatMap and getRoleColor can iterate without null
        // checks.
        this.records = records != null ? records : new ArrayList<>();
        this.roles = roles != null ? roles : new ArrayList<>();
        this.year = year;
        this.month = month;
        dataReady = true;
        if (viewCreated) renderHeatMap();
    }
    /**
     * Scans roles in order, and the first role whose name equals roleName wins. A null or empty
     * name, or no match, gives an empty string.
     */
    public String getRoleColor(String roleName) {
        if (roleName == null || roleName.isEmpty()) return "";

        for (CalendarRoleBean role : roles) {
            if (role != null && roleName.equals(role.getName())) {
                return role.getColor();
            }
        }

        return "";
    }
    /**
     * Each call builds a new layout manager and adapter, so earlier list state is replaced rather
     * than updated.
     */
    public void renderHeatMap() {
        if (!isAdded() || getView() == null) return;
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        ItemAdapter adapter = new ItemAdapter(12);
        recyclerView.setAdapter(adapter);

        List<ItemGroup> groups;
        if (groupByCategory) {
            groups = convertToItemGroups(this.records, year, month);
        } else {
            groups = convertToItemGroups3(this.records, year, month);
        }
        adapter.setList(groups);
    }
    /**
     * Both views must be TextViews because each is cast to set its text color. The selected view
     * gets the rounded blue background, and the unselected view loses its background.
     */
    public void updateTabStyles(View selected, View unselected) {
        selected.setBackgroundResource(R.drawable.bg_blue_color_corner_30);
        ((TextView) selected).setTextColor(getResources().getColor(R.color.color_title_2));
        unselected.setBackground(null);
        ((TextView) unselected).setTextColor(getResources().getColor(R.color.color_title_3));
    }
    /**
     * Groups records by role only. A role gets a group the first time any of its records appears,
     * even when none of its positions fall in the target month, so such a group ends with weight
     * 0.
     */
    private List<ItemGroup> convertToItemGroups(List<CalendarWeekBean> calendarList, int targetYear, int targetMonth) {


        // 1. 准备容器
        Map<String, ItemGroup> groupMap = new HashMap<>();

        // 2. 计算当月天数 (用于初始化数组大小)
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence targetMonth - 1. For example, 2024 and 2 give
        // February, so daysInMonth is 29.
        cal.set(targetYear, targetMonth - 1, 1);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 3. 遍历数据
        for (CalendarWeekBean weekBean : calendarList) {

            String role = weekBean.getRole(); // 分组依据

            // 在这里获取该角色的颜色
            String roleColor = getRoleColor(weekBean.getRole());

            // A. 【初始化组】如果 Map 里没有这个 Role，就创建
            if (!groupMap.containsKey(role)) {
                // Pre-filling every slot with 0.0 makes index day-1 valid for each day of the
                // month, so the get and set calls below stay in range.
                ArrayList<Double> monthlyHours = new ArrayList<>(daysInMonth);
                for (int i = 0; i < daysInMonth; i++) {
                    monthlyHours.add(0.0);
                }
                String displayName = weekBean.getRole();
                // 创建 ItemGroup 时，把颜色传进去
                ItemGroup group = new ItemGroup(displayName, monthlyHours,roleColor);
                groupMap.put(role, group);
            }

            // B. 【获取组】拿到当前这个组的 items 列表
            List<Double> currentItems = groupMap.get(role).items;

            // C. 【解析数据】遍历当天的所有时段
            if (weekBean.getPositions() != null) {
                for (CalendarWeekBean.PositionBean pos : weekBean.getPositions()) {

                    try {
                        // 解析 String 日期 -> Calendar
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // The actual day is the record's date plus pos.getWeek() days. For
                        // example, 2024-02-27 plus 3 is 2024-03-01, which is then dropped when the
                        // target is February. A position whose record date fails to parse is
                        // skipped through the empty catch.
                        java.util.Date date = sdf.parse(weekBean.getDate());
                        Calendar cal_record = Calendar.getInstance();
                        cal_record.setTime(date);
                        cal_record.add(Calendar.DATE, pos.getWeek());

                        int curYear = cal_record.get(Calendar.YEAR);
                        int curMonth = cal_record.get(Calendar.MONTH) + 1;
                        int curDay = cal_record.get(Calendar.DAY_OF_MONTH);

                        // B. 校验：确保是当前选中年月的数据 (过滤脏数据)
                        if (curYear != targetYear || curMonth != targetMonth) continue;

                        // C. 校验：确保日期不越界 (防止 2.31 这种情况)
                        if (curDay > daysInMonth) continue;

                        // D. 【核心累加】
                        double oldVal = currentItems.get(curDay - 1);
                        // Positions on the same day accumulate; for example, 1.5 and 2.0 hours on
                        // day 10 leave 3.5 at index 9.
                        currentItems.set(curDay - 1, oldVal + pos.getHour());
                    } catch (ParseException e) {

                    }
                }

            }

        }

        // HashMap values come out in no defined order, so row order does not follow record order.
        List<ItemGroup> result = new ArrayList<>(groupMap.values());
        for (ItemGroup group : result) {
            double totalWeight = 0;
            // The weight is the month total of the daily slots; for example, slots of 3.5, 0 and
            // 2.0 give 5.5.
            for (Double hour : (List<Double>) group.items) {
                totalWeight += hour;
            }
            group.weight = totalWeight;
        }

        return result;
    }
    /**
     * Runs the same pipeline but keys each group by role and name joined with an underscore. Rows
     * show only the name, so one name under two roles appears as two rows with the same label,
     * each in its own role's color.
     */
    private List<ItemGroup> convertToItemGroups3(List<CalendarWeekBean> calendarList, int targetYear, int targetMonth) {


        // 1. 准备容器
        // Key 为 "Role_Name" 组合，确保相同名字但角色不同的人不会被合并
        Map<String, ItemGroup> groupMap = new HashMap<>();

        // 2. 计算当月天数 (用于初始化数组大小)
        Calendar cal = Calendar.getInstance();
        cal.set(targetYear, targetMonth - 1, 1);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 3. 遍历数据
        for (CalendarWeekBean weekBean : calendarList) {

            // 生成唯一的 Key (角色 + 名字)
            // 这样 "睡眠:张三" 和 "运动:张三" 就会被分到不同的组里
            String groupKey = weekBean.getRole() + "_" + weekBean.getName();

            // 【显示标签】只显示名字 (因为下面有数字表示是占比多少)
            String displayName = weekBean.getName();

            // A. 【初始化组】如果 Map 里没有这个 Key，就创建
            if (!groupMap.containsKey(groupKey)) {
                ArrayList<Double> monthlyHours = new ArrayList<>(daysInMonth);
                for (int i = 0; i < daysInMonth; i++) {
                    monthlyHours.add(0.0);
                }

                // The color is looked up only once, when the group is created, from the record's
                // role.
                String roleColor = getRoleColor(weekBean.getRole());
                ItemGroup group = new ItemGroup(displayName, monthlyHours,roleColor);
                groupMap.put(groupKey, group);
            }

            // B. 【获取组】拿到当前这个组的 items 列表
            List<Double> currentItems = groupMap.get(groupKey).items;

            // C. 【解析数据】遍历当天的所有时段
            if (weekBean.getPositions() != null) {
                for (CalendarWeekBean.PositionBean pos : weekBean.getPositions()) {

                    try {
                        // 解析 String 日期 -> Calendar
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        java.util.Date date = sdf.parse(weekBean.getDate());
                        Calendar cal_record = Calendar.getInstance();
                        cal_record.setTime(date);
                        cal_record.add(Calendar.DATE, pos.getWeek());

                        int curYear = cal_record.get(Calendar.YEAR);
                        int curMonth = cal_record.get(Calendar.MONTH) + 1;
                        int curDay = cal_record.get(Calendar.DAY_OF_MONTH);

                        // B. 校验：确保是当前选中年月的数据 (过滤脏数据)
                        if (curYear != targetYear || curMonth != targetMonth) continue;

                        // C. 校验：确保日期不越界 (防止 2.31 这种情况)
                        if (curDay > daysInMonth) continue;

                        // D. 【核心累加】
                        double oldVal = currentItems.get(curDay - 1);
                        // Hours go into the slot of the role-and-name group, so hours for one name
                        // are never merged across roles.
                        currentItems.set(curDay - 1, oldVal + pos.getHour());
                    } catch (ParseException e) {

                    }
                }

            }

        }

        // 转换为列表
        List<ItemGroup> result = new ArrayList<>(groupMap.values());

        for (ItemGroup group : result) {
            double totalWeight = 0;
            // 遍历里面的每一天的数据进行求和
            for (Double hour : (List<Double>) group.items) {
                totalWeight += hour;
            }
            // 把算好的总时长赋值给 weight
            group.weight = totalWeight;
        }

        return result;
    }

}
