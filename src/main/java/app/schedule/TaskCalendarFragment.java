/*
 * Shows a list of roles with their week beans, and a month grid marking the dates matched for a
 * selected role. onDataChanged and onViewCreated each set a ready flag, and whichever runs second
 * calls rebuildRoleTasks; once both are set, each later data change rebuilds too. rebuildRoleTasks
 * refills the role color map, clears any selection and builds the role list. It then calls
 * refreshDayGrid, which turns the selected role and name into a set of matching dates and lays out
 * the month as rows of seven cells.
 */
package app.schedule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarDayBean;
import com.quasavik.mylibrary.bean.CalendarRoleAndTaskBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.activity.ClickListener;

import app.adapter.MultiItemAdapter3;
import app.adapter.MultiTypeAdapter4;
import callback.TaggedCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TaskCalendarFragment extends Fragment implements ScheduleDataListener {

    public List weekBeans  = new ArrayList();
    public List roleBeans = new ArrayList();
    /**
     * All parsing and formatting of date strings here go through this pattern, so matched dates
     * and grid dates compare as equal strings.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public MultiItemAdapter3 roleTaskAdapter;
    public MultiTypeAdapter4 dayAdapter;
    public String selectedRole;
    public String selectedName;
    /**
     * Refilled from the role beans on each rebuild; maps role name to the raw color string, with
     * no '#' added.
     */
    public final HashMap roleColors = new HashMap(); // role -> color
    public boolean dataReady = false;
    public boolean viewReady = false;
    // 最新数据的年/月，用于日历网格计算
    public int year;
    /**
     * month is 1-based, since refreshDayGrid subtracts one before setting Calendar.MONTH.
     */
    public int month;



    @Override
    public void onDataChanged(int year, int month, List weekBeans, List roleBeans) {
        this.weekBeans  = (weekBeans  != null) ? weekBeans  : new ArrayList();
        this.roleBeans = (roleBeans != null) ? roleBeans : new ArrayList();
        this.year = year;
        this.month = month;
        dataReady = true;
        if (viewReady) rebuildRoleTasks();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_task_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView rvRoleTask;
        // 角色任务列表
        roleTaskAdapter = new MultiItemAdapter3(new TaggedCallback(this, 21));
        // Clicks on the tv_role child view of a row go to the child click listener set next.
        roleTaskAdapter.addChildClickViewIds(R.id.tv_role);
        roleTaskAdapter.setOnItemChildClickListener(new com.quasavik.mylibrary.fragment.health.MultiCallback(this, 18));
        rvRoleTask = view.findViewById(R.id.rv_role_task);
        rvRoleTask.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvRoleTask.setAdapter(roleTaskAdapter);
        RecyclerView rvDays;
        // 日历网格
        dayAdapter = new MultiTypeAdapter4(2);
        rvDays = view.findViewById(R.id.rv_days);
        // Seven columns make each row one week; refreshDayGrid pads the list so the first column
        // is Monday.
        rvDays.setLayoutManager(new GridLayoutManager(requireContext(), 7));
        rvDays.setAdapter(dayAdapter);
        viewReady = true;
        // 如果 data 已经到了，立即构建
        if (dataReady) rebuildRoleTasks();
    }

    /** 根据 role / name 选择状态刷新日历格子高亮 */
    public void refreshDayGrid() {
        // 更新颜色
        String color = (selectedRole != null && !TextUtils.isEmpty(selectedRole))
                ? (String) roleColors.get(selectedRole) : null;
        // The color is the selected role's raw color from roleColors, or null when no role is
        // selected or the role has no entry.
        dayAdapter.keyword = color;

        // 构建匹配的日期集合
        Set<String> matched = new HashSet<>();
        if (!TextUtils.isEmpty(selectedRole)) {
            for (CalendarWeekBean wb : (List<CalendarWeekBean>) weekBeans) {
                if (!selectedRole.equals(wb.getRole())) continue;
                // A null selectedName matches every name within the selected role.
                if (selectedName != null && !selectedName.equals(wb.getName())) continue;
                for (CalendarWeekBean.PositionBean pos : wb.getPositions()) {
                    String weekBean=wb.getDate();
                    Date date_ = null;
                    try {
                        Date date = dateFormat.parse(weekBean);
                        if (date != null) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            // Each position marks the bean's date moved forward by its week value
                            // in days; for a bean dated on a Monday, week 2 marks that week's
                            // Wednesday.
                            calendar.add(Calendar.DAY_OF_YEAR, pos.getWeek());
                            date_=calendar.getTime();
                        }
                    } catch (Exception ignored) {}

                    if (date_ != null) {
                        matched.add(dateFormat.format(date_));
                    }
                }
            }
        }

        // ---- 构建日历网格 ----
        List<CalendarDayBean> days = new ArrayList<>();

        // 当月第一天是星期几: Calendar.DAY_OF_WEEK: 1=SUNDAY, 2=MONDAY, ..., 7=SATURDAY
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are 0-based, so month 3 sets index 2.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Sunday (1) gives (1+5)%7 = 6 leading blank cells and Monday (2) gives 0, so weeks start
        // on Monday.
        int firstDow = calendar.get(Calendar.DAY_OF_WEEK);  // 1=SUNDAY ... 7=SATURDAY
        // 转换: 周一=0, 周二=1, ..., 周日=6
        int startOffset = (firstDow + 5) % 7;
        // 补齐月前空格子
        for (int i = 0; i < startOffset; i++) {
            // Padding cells are flagged blank and carry day 0.
            days.add(new CalendarDayBean(true, 0, false, false, false, false));
        }

        // 当月天数
        String dateToday = dateFormat.format(new Date());
        // The month length is read while the calendar sits on day 1 of the target month.
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysInMonth; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);

            String dateCalendar= dateFormat.format(calendar.getTime());
            boolean isTask = matched.contains(dateCalendar);
            // 检查昨天/明天
            calendar.add(Calendar.DATE, -1);
            // hasPrevious and hasNext are true when the neighbouring day is not a matched date;
            // matched holds full dates, so a neighbour in the previous or next month is checked
            // too.
            boolean hasPrevious = !matched.contains(dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 2);
            boolean hasNext = !matched.contains(dateFormat.format(calendar.getTime()));

            // Stepping back one day returns the calendar to the current day before the next set of
            // the day of month.
            calendar.add(Calendar.DATE, -1);
            boolean isToday = dateToday.equals(dateCalendar);

            days.add(new CalendarDayBean(false, day, isTask, hasPrevious, hasNext, isToday));
        }

        // 补齐月末空格子 (到满7的倍数)
        while (days.size() % 7 != 0) {
            // A 31-day month starting on Sunday gives 6 + 31 = 37 cells, padded to 42.
            days.add(new CalendarDayBean(true, 0, false, false, false, false));
        }

        dayAdapter.setList(days);
    }

    /** 根据 data 构建角色列表 */
    public void rebuildRoleTasks() {
        // Returns early while the fragment is detached or has no view, since the title view and
        // the grid belong to the view.
        if (!isAdded() || getView() == null) return;

        // 设置模块标题
        TextView tvTitle = getView().findViewById(R.id.tv_module_title);
        if (tvTitle != null) tvTitle.setText("任务日历");

        roleColors.clear();
        for (Object o: roleBeans) {
            CalendarRoleBean roleBean=(CalendarRoleBean) o;
            roleColors.put(roleBean.getName(),roleBean.getColor());
        }
        // Any earlier selection is dropped, so new data always shows a grid with nothing matched.
        selectedRole = null;
        selectedName = null;

        // roleList keeps the role beans' order for display, while roleMap finds a role's entry by
        // name.
        List<CalendarRoleAndTaskBean> roleList = new ArrayList<>();
        Map<String, CalendarRoleAndTaskBean> roleMap = new HashMap<>();
        for (Object o: roleBeans) {
            CalendarRoleBean roleBean=(CalendarRoleBean) o;
            CalendarRoleAndTaskBean roleAndTaskBean=new CalendarRoleAndTaskBean(roleBean.getName(),roleBean.getColor(),roleBean.isAutonomousBehavior());
            roleMap.put(roleBean.getName(),roleAndTaskBean);
            roleList.add(roleAndTaskBean);
        }

        for (CalendarWeekBean calendarWeekBean: (List<CalendarWeekBean>)weekBeans) {
            CalendarRoleAndTaskBean roleAndTaskBean = roleMap.get(calendarWeekBean.getRole());
          if(roleAndTaskBean == null) {
              // A role that appears only in week beans is appended after the known roles, with an
              // empty color and not autonomous.
              roleAndTaskBean= new CalendarRoleAndTaskBean(calendarWeekBean.getRole(),"",false);
              roleMap.put(calendarWeekBean.getRole(),roleAndTaskBean);
              roleList.add(roleAndTaskBean);
            }
            // Roles flagged autonomous keep an empty week-bean list.
            if(roleAndTaskBean.isAutonomousBehavior()) continue;
            boolean isAdd=true;
            // Only the first week bean for each name is kept under a role, so a name scheduled
            // many times shows once.
            for (CalendarWeekBean calendarWeekBean1:roleAndTaskBean.getCalendarWeekBeans()) {
                if(calendarWeekBean1.getName().equals(calendarWeekBean.getName()))
                {
                    isAdd=false;
                    break;
                }
            }
            if(isAdd) {
                roleAndTaskBean.getCalendarWeekBeans().add(calendarWeekBean);
            }

        }
        roleTaskAdapter.setList(roleList);
        // 重建日历格子
        refreshDayGrid();
    }
}
