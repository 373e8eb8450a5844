/*
 * Shows a ring chart of logged hours, split first by role and then by name within each role, and
 * opens a popup listing single time slots when a segment is tapped. onViewCreated and
 * onDataChanged each set a flag, and whichever arrives second calls renderOverview. renderOverview
 * sums each record's positions into nested role → name totals. showCategoryDetail rereads the
 * stored records and keeps the positions that fall in the stored year and month. It formats each
 * one as a day, a time range and minutes, then passes them sorted to CategorySchedulePop.
 */
package app.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.adapter.ScheduleEntryItem;
import app.family.SortComparator;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.CategorySchedulePop;
import com.quasavik.mylibrary.widget.CategoryData;
import com.quasavik.mylibrary.widget.CategoryRingChartView;
import com.quasavik.mylibrary.widget.ColorWeight;
import com.lxj.xpopup.core.BasePopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class OverviewFragment extends Fragment implements ScheduleDataListener {

    public static final int DEFAULT_TYPE = 0;
    public List<CalendarWeekBean> records = new ArrayList<>();
    public int year, month;
    public boolean dataReady = false, viewCreated = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_overview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        if (dataReady) renderOverview();
    }

    @Override
    public void onDataChanged( int year, int month,List<CalendarWeekBean> records, List<CalendarRoleBean> roles) {
        this.records = records;
        this.year = year;
        this.month = month;
        dataReady = true;
        if (viewCreated) renderOverview();
    }

    public void renderOverview() {
        // Returns early when the fragment is detached or has no view, because requireContext below
        // would throw.
        if (!isAdded() || getView() == null) return;

        FrameLayout flContainer = getView().findViewById(R.id.fl_overview_container);
        if (flContainer == null) return;

        TextView tvTitle = getView().findViewById(R.id.tv_module_title);
        if (tvTitle != null) tvTitle.setText("总览仪表盘");

        // Removes the previous ring chart, so each render leaves a single chart in the container.
        flContainer.removeAllViews();

        CategoryRingChartView ringChart = new CategoryRingChartView(requireContext());
        FrameLayout.LayoutParams chartParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (300 * getResources().getDisplayMetrics().density)
        );
        flContainer.addView(ringChart, chartParams);

        // 数据计算
        Map<String, Map<String, Double>> nestedData = new LinkedHashMap<>();
        // Hours are summed without checking dates, so every supplied record counts here, while
        // showCategoryDetail filters by year and month.
        for (CalendarWeekBean record : records) {
            double dayHour = 0;
            if (record.getPositions() != null) {
                for (CalendarWeekBean.PositionBean pos : record.getPositions()) {
                    dayHour += pos.getHour();
                }
            }
            // Records that total zero or less are skipped, so a role or name with no positive
            // hours gets no segment.
            if (dayHour <= 0) continue;
            nestedData.computeIfAbsent(record.getRole(), k -> new LinkedHashMap<>())
                    .merge(record.getName(), dayHour, Double::sum);
        }

        // Each role total is the sum of its names' hours; for example, names at 2.5 and 1.5 give a
        // role total of 4.0.
        Map<String, Double> categoryTotals = new HashMap<>();
        for (Map.Entry<String, Map<String, Double>> entry : nestedData.entrySet()) {
            double total = 0;
            for (double v : entry.getValue().values()) total += v;
            categoryTotals.put(entry.getKey(), total);
        }

        List<CategoryData> ringData = new ArrayList<>();
        for (Map.Entry<String, Map<String, Double>> entry : nestedData.entrySet()) {
            String roleName = entry.getKey();
            double roleTotal = categoryTotals.getOrDefault(roleName, 0.0);
            List<ColorWeight> subLayer = new ArrayList<>();
            for (Map.Entry<String, Double> subEntry : entry.getValue().entrySet()) {
                subLayer.add(new ColorWeight(subEntry.getKey(), subEntry.getValue()));
            }
            ringData.add(new CategoryData(roleName, roleTotal, subLayer));
        }

        double totalHour = 0;
        for (double v : categoryTotals.values()) totalHour += v;
        ringChart.setData(totalHour, ringData);

        // A null subItemName is treated as a tap on a whole role, so the role name serves as both
        // filter and title. Otherwise, role and name both filter.
        ringChart.setOnCategoryClickListener((roleName, subItemName) -> {
            if (subItemName == null) {
                showCategoryDetail(true, roleName, roleName);
            } else {
                showCategoryDetail(false, roleName, subItemName);
            }
        });
    }

    /**
     * When is根据大类 is true, only the role must match and subCategory is not used for filtering.
     * When it is false, both role and name must match.
     */
    public void showCategoryDetail(boolean is根据大类, String role, String subCategory) {
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", currentLocale);
        Calendar recordCal = Calendar.getInstance();

        ArrayList<ScheduleEntryItem> entries = new ArrayList<>();
        double totalHour = 0;

        for (CalendarWeekBean record : records) {
            // 过滤逻辑
            if (is根据大类) {
                if (!Objects.equals(record.getRole(), role)) continue;
            } else {
                if (!Objects.equals(record.getRole(), role)
                        || !Objects.equals(record.getName(), subCategory)) continue;
            }
            if (record.getPositions() == null) continue;

            for (CalendarWeekBean.PositionBean pos : record.getPositions()) {
                try {
                    // The date is parsed again for each position, and a failed parse skips that
                    // position.
                    recordCal.setTime(sdf.parse(record.getDate()));
                } catch (Exception e) {
                    // 忽略单条记录错误
                    continue;
                }
                // The clone keeps recordCal at the parsed base date while the day offset is
                // applied to the copy.
                Calendar realCal = (Calendar) recordCal.clone();
                realCal.add(Calendar.DATE, pos.getWeek());

                if (realCal.get(Calendar.YEAR) != year
                        || realCal.get(Calendar.MONTH) + 1 != month) continue;

                float startHour = (float) pos.getHourPosition();
                float hour = (float) pos.getHour();
                float endHour = startHour + hour;
                // Drops positions with no duration or with a start outside 0 up to 24. An end past
                // 24 is allowed, and formatHours clamps it.
                if (hour <= 0 || startHour < 0 || startHour >= 24) continue;

                int day = realCal.get(Calendar.DAY_OF_MONTH);
                // For example, day 5 with start 9.5 and 1.25 hours gives "5日 09:30-10:45" and a
                // duration of 75 minutes.
                String timeInfo = day + "日 " + formatHours(startHour) + "-" + formatHours(endHour);
                String durationStr = Math.max(0, Math.round(hour * 60)) + "分钟";
                String eventTitle = record.getName();

                // 创建 ScheduleEntryItem
                entries.add(new ScheduleEntryItem(eventTitle, durationStr, timeInfo));

                totalHour += hour;
            }
        }

        if (entries.isEmpty()) return;

        entries.sort(new SortComparator(26));

        String title = is根据大类 ? role : subCategory;

        String subtitle = String.format("%.1f", totalHour) + "小时";

        // requireActivity throws IllegalStateException if the fragment is no longer attached,
        // which stops before the popup is built.
        requireActivity();
        XPopup.Builder builder = new XPopup.Builder();
        PopupInfo options = builder.popupInfo;
        // The popup closes on an outside touch or a back press and is destroyed on dismiss. These
        // options replace the popup's own popupInfo below.
        options.isDismissOnTouchOutside = Boolean.TRUE;
        options.isDestroyOnDismiss = true;
        options.isDismissOnBackPressed = Boolean.TRUE;
        BasePopupView popupView = new CategorySchedulePop(requireActivity(), title, subtitle, entries, is根据大类);
        popupView.popupInfo = options;
        popupView.show();
    }

    /**
     * 将浮点小时转为 "HH:mm" 格式
     * 例如：10.0 -> "10:00", 23.5 -> "23:30"
     */
    public static String formatHours(double hours) {
        int h = (int) hours;
        // 四舍五入计算分钟，防止 0.999999 问题
        int m = (int) Math.round((hours - h) * 60);
        // Rounding can reach 60 minutes; for example, 9.9999 gives h 9 and m 60, which carries
        // over to 10:00.
        if (m == 60) { h++; m = 0; }
        // 处理 24:00 的情况
        if (h < 0) h = 0;
        // Hours are clamped to the range 0..24; for example, 25.0 becomes "24:00".
        if (h > 24) h = 24;
        if (h == 24) m = 0; // 24:00 就是 24:00，不管几分钟都压成0分

        return String.format(Locale.getDefault(), "%02d:%02d", h, m);
    }


    /** The ring chart's listener (app.reflection.CallbackDispatcher) reaches the fragment through this. */
    public static void showCategoryDetail(OverviewFragment fragment, boolean byRole, String role, String subCategory) {
        // Forwards the arguments unchanged to the instance method.
        fragment.showCategoryDetail(byRole, role, subCategory);
    }
}
