/*
 * Summarises schedule entries per role for a quadrant chart. Data arrives through onDataChanged,
 * which may run before or after the view exists. It redraws only when the fragment is attached and
 * the chart view is bound, and onViewCreated draws any data already stored. refreshQuadrant groups
 * week beans by role, sums the hours of their positions and counts distinct dates. It then looks
 * up each role's color in the role beans and hands one MoneyEntry per role to the chart.
 */
package app.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.MoneyEntry;
import com.quasavik.mylibrary.activity.ClickListener;
import com.quasavik.mylibrary.widget.CalendarMonthQuadrantView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class RoleDistributionFragment extends Fragment implements ScheduleDataListener {

    public List weekBeans  = new ArrayList();
    public List roleBeans = new ArrayList();

    public CalendarMonthQuadrantView quadrantView;

    @Override
    public void onDataChanged(int year, int month, List weekBeans, List roleBeans) {
        // Null lists become empty lists, so refreshQuadrant can iterate both without null checks.
        this.weekBeans  = (weekBeans  != null) ? weekBeans  : new ArrayList();
        this.roleBeans = (roleBeans != null) ? roleBeans : new ArrayList();
        if (isAdded() && quadrantView != null) refreshQuadrant();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_role_distribution, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        quadrantView = view.findViewById(R.id.quadrant_view);
        quadrantView.setOnCircleClickListener(new com.quasavik.mylibrary.fragment.health.MultiCallback(this, 17));
        // With no stored week beans, no data is passed to the chart here.
        if (!weekBeans.isEmpty()) refreshQuadrant();
    }

    public void refreshQuadrant() {
        // 按 role 聚合：时长累加，人数用不重复日期计数
        Map<String, RoleSummary> map = new HashMap<>();

        for (CalendarWeekBean weekBean : (List<CalendarWeekBean>) weekBeans) {
            String role = weekBean.getRole();
            // Entries without a role are left out of every total.
            if (role == null || role.isEmpty()) continue;

            RoleSummary summary = map.get(role);
            if (summary == null) {
                summary = new RoleSummary();
                summary.members = new HashSet<>();
                summary.name = role;
                // 从 roleBeans 取颜色
                String c = "";
                // The first role bean whose name matches supplies the color; with no match the
                // color stays empty.
                for (Object o : roleBeans) {
                    CalendarRoleBean rb = (CalendarRoleBean) o;
                    if (rb != null && role.equals(rb.getName())) {
                        c = rb.getColor();
                        break;
                    }
                }
                // A color lacking a leading '#' gets one, so "ff0000" becomes "#ff0000"; null or
                // empty stays empty.
                summary.color = (c != null && !c.isEmpty()) ? (c.startsWith("#") ? c : "#" + c) : "";
                map.put(role, summary);
            }

            // 累加该 weekBean 内所有 position 的时长
            double hours = 0.0;
            for (CalendarWeekBean.PositionBean pos : weekBean.getPositions()) {
                hours += pos.getHour();
            }
            summary.hours += hours;

            // 按日期去重计数
            if (weekBean.getDate() != null && !weekBean.getDate().isEmpty()) {
                // Because members holds dates, beans of one role on the same date count once:
                // position hours 3+5 and 2 on one date give 10 hours, 1 person, average 10.
                summary.members.add(weekBean.getDate());
            }
        }

        // 构建 MoneyEntry 列表
        List<MoneyEntry> entries = new ArrayList<>();
        // The HashMap gives no fixed order, so roles reach the chart in no particular order.
        for (RoleSummary s : map.values()) {
            int totalPeople   = s.members.size();
            double totalHours = s.hours;
            // A role whose beans all lack a date has zero people, and its average is set to 0
            // instead of dividing by zero.
            double avgHours   = totalPeople > 0 ? totalHours / totalPeople : 0;
            String color      = (s.color != null && !s.color.isEmpty()) ? s.color : "#999999";

            // 字段映射:
            //   name   → 岗位名称
            //   count  → 总人数
            //   price  → 总时长小时数
            //   total  → 总时长 / 总人数 = 人均时长
            //   remark → 颜色 hex
            MoneyEntry entry = new MoneyEntry();
            entry.name = s.name;
            entry.count = totalPeople;
            entry.price = totalHours;
            entry.total = avgHours;
            entry.remark = color;
            entries.add(entry);
        }

        quadrantView.setData(entries);
    }
}
