/*
 * Builds a per-day hours table for the current month and shows it in a list. It inflates the
 * layout, finds the close icon and the recycler view, reads the grouping mode from the intent, and
 * loads role colours and the month's week records. It then adds each record's position hours into
 * day slots of a group keyed by role, or by role and name, and also keeps a running total in the
 * group's weight. The groups go to the adapter, and the close icon gets a throttled click handler.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.RoleHoursBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.holder.AIMessageDebugBinding;
import app.data3.AppDatabaseQueries;
import app.adapter.ItemAdapter;
import com.quasavik.mylibrary.bean.ItemGroup;

public class CalendarMonthHeadMapActivity extends AppCompatActivity {

    /**
     * Compared against dataType: only an exact match groups by role alone.
     */
    public static final int MODE_ROLE = 0; // 0-按角色分组，其他-按角色和名称分组
    public AIMessageDebugBinding binding;
    public ItemAdapter adapter;
    /**
     * Stays at 1 unless the intent's data_type extra is 0, so by default rows are grouped by role
     * and name.
     */
    public int dataType = 1;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_calendar_month_head_map, null, false);
        // Tracks the ID being looked up, so the exception at the end names whichever view was not
        // found.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                // Assumes the layout root is a LinearLayout; any other root type fails this cast.
                LinearLayout root = (LinearLayout) view;
                binding = new AIMessageDebugBinding(root, ivClose, recyclerView, 6);
                setContentView(root);

                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                adapter = new ItemAdapter(12);
                binding.recyclerView.setAdapter(adapter);

                dataType = getIntent().getIntExtra("data_type", 1);

                ArrayList<CalendarRoleBean> roleList = com.quasavik.mylibrary.data.AppDataUtils.getCalendarRoles(getApplicationContext());
                Calendar calendar = Calendar.getInstance();
                ArrayList<CalendarWeekBean> weekList = AppDatabaseQueries.queryCalendarWeeksInMonth(getApplicationContext(), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1);
                // Copies each role's colour onto matching week records by comparing names. If
                // several roles share a name, the last one in the list wins. Records with no match
                // keep their own colour.
                for (CalendarWeekBean bean : weekList) {
                    for (CalendarRoleBean roleBean : roleList) {
                        if (bean.getRole().equals(roleBean.getName())) {
                            bean.setColor(roleBean.getColor());
                        }
                    }
                }

                // Get current date information
                int year, month;
                boolean groupByRole = dataType == MODE_ROLE;

                // Year and month come from the current time, the same month used for the week
                // query above.
                Calendar specificMonthCalendar = Calendar.getInstance();
                year = specificMonthCalendar.get(Calendar.YEAR);
                month = specificMonthCalendar.get(Calendar.MONTH) + 1;

                specificMonthCalendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为1号
                // Gives the length of the day table, for example 30 for a 30-day month, so valid
                // day indexes are 0 to 29.
                int daysInSpecificMonth = specificMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取该月的天数


                Map<String, ItemGroup> roleHoursMap = new HashMap<>(); // 按角色分组
                // 遍历日期，按角色分组，累积当前月份的工时
                for (CalendarWeekBean bean : weekList) {
                    // 判断是按角色还是按名称分组
                    String key;
                    if (groupByRole) {
                        key = bean.getRole(); // 按角色分组
                    } else {
                        // Joining role and name keeps the same name under two roles apart: role
                        // "A" with name "x" becomes key "A_x".
                        key = bean.getRole() + "_" + bean.getName(); // 使用名称作为键时，添加角色验证
                    }
                    String displayName = groupByRole ? bean.getRole() : bean.getName();

                    // 如果角色不存在，初始化角色数据
                    if (!roleHoursMap.containsKey(key)) {
                        // One zero-filled slot per day. The display name and colour come from the
                        // first record seen for this key.
                        List<Double> days = new ArrayList<>(daysInSpecificMonth);
                        for (int i = 0; i < daysInSpecificMonth; i++) {
                            days.add(0.0);
                        }
                        bean.getRole();
                        String color = bean.getColor();
                        ItemGroup roleHours = new ItemGroup(displayName, (ArrayList) days, color);
                        roleHoursMap.put(key, roleHours);
                    }
                    List<Double> currentDays = roleHoursMap.get(key).items;
                    List<CalendarWeekBean.PositionBean> positions = bean.getPositions();
                    if (positions != null) {
                        for (CalendarWeekBean.PositionBean position : positions) {
                            try {
                                // 获取日期
                                String dateStr = bean.getDate();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = sdf.parse(dateStr);

                                Calendar cal = Calendar.getInstance();
                                cal.setTime(date);
                                // The week value is added as a day offset, so a position can fall
                                // outside the month. For example, day 29 of a 31-day month plus 3
                                // lands on day 1 of the next month and is dropped by the check
                                // below.
                                cal.add(Calendar.DAY_OF_MONTH, position.getWeek()); // 加上 week 的天数

                                // 获取新的年份、月份和日期
                                int newYear = cal.get(Calendar.YEAR);
                                int newMonth = cal.get(Calendar.MONTH) + 1; // 月份从0开始
                                int newDay = cal.get(Calendar.DAY_OF_MONTH);

                                // 检查是否属于本月
                                if (newYear == year && newMonth == month) {
                                    // 确保newDay在有效范围内
                                    if (newDay <= daysInSpecificMonth) {
                                        // Day N maps to index N-1. The same hours also go into the
                                        // group's weight, so weight equals the sum of the day
                                        // slots.
                                        currentDays.set(newDay - 1, currentDays.get(newDay - 1) + position.getHour());
                                        roleHoursMap.get(key).weight += position.getHour();
                                    }
                                }
                            } catch (ParseException e) {
                                // A date that fails to parse skips only this position; the
                                // remaining positions and records are still counted.
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // HashMap values have no defined order, so the row order is not guaranteed to
                // match the input order.
                Collection<ItemGroup> months = roleHoursMap.values();
                ArrayList<ItemGroup> arrayList = new ArrayList<>(months);
                adapter.setList(arrayList);


                // After a click, further clicks within 300 ms are ignored.
                app.disposal.HabitUtils.clicks(binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActivityClickConsumer(this, 1));
                // Returning here skips the exception below, which is reached only when a view
                // lookup returned null.
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }


}
