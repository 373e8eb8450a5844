/*
 * Turns a week-by-week list of calendar entries into per-event hour totals for one date range and
 * shows them in a TravelCalendarFragment. onSuccess sums hours by event name for days between
 * startDate and endDate inclusive and orders the totals. It turns each total into a
 * CalendarRoleBean with a palette colour and the shared maximum, then hands the list to the
 * fragment's adapter and appends a summary to its description text. onError3 shows the message and
 * empties the list instead. Both paths write straight into the fragment's adapter and binding.
 */
package travel.plan;

import android.view.View;
import android.widget.TextView;

import app.data2.WeekResultCallback;
import app.family.SortComparator;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public final class CalendarStatsCallback implements WeekResultCallback {
    public final TravelCalendarFragment fragment;
    public final String startDate;
    public final String endDate;

    public CalendarStatsCallback(TravelCalendarFragment fragment, String startDate, String endDate) {
        this.fragment = fragment;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onSuccess(Object obj) {
        double maxHour;
        List calendarWeeks = (List) obj;
        TravelCalendarFragment fragment = this.fragment;
        // Both bounds and every week date must match DATE_FORMATTER, or LocalDate.parse throws.
        LocalDate start = LocalDate.parse(startDate, TravelCalendarFragment.DATE_FORMATTER);
        LocalDate end = LocalDate.parse(endDate, TravelCalendarFragment.DATE_FORMATTER);

        // Sum the hours per event name for days inside the range.
        LinkedHashMap map = new LinkedHashMap();
        Iterator it = calendarWeeks.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            CalendarWeekBean week = (CalendarWeekBean) it.next();
            LocalDate currentWeekDate = LocalDate.parse(week.getDate(), TravelCalendarFragment.DATE_FORMATTER);

            for (CalendarWeekBean.PositionBean pos : week.getPositions()) {
                // Each position is an offset in days from the week's date: a week dated W with
                // getWeek() of 3 gives day W+3.
                LocalDate dayDate = currentWeekDate.plusDays(pos.getWeek());
                // Bounds are inclusive, so days equal to start or end count.
                if (!dayDate.isBefore(start) && !dayDate.isAfter(end)) {
                    String name = week.getName();
                    // Totals are keyed by week name, so the same event name in several weeks adds
                    // into one figure.
                    Double existing = (Double) map.getOrDefault(week.getName(), 0.0);
                    map.put(name, pos.getHour() + existing.doubleValue());
                }
            }
        }

        List sorted = (List) map.entrySet().stream()
                .sorted(new SortComparator(29))
                .collect(Collectors.toList());
        ArrayList calendarRoles = new ArrayList<>();
        ArrayList paletteColors = com.bumptech.glide.c_2.B();
        if (!sorted.isEmpty()) {
            // maxHour is the total that the comparator puts first and is given to every role as a
            // common scale; with no entries it is 0.
            maxHour = (Double) ((Map.Entry) sorted.get(0)).getValue();
        } else {
            maxHour = 0.0d;
        }

        int index = 0;
        while (index < sorted.size()) {
            Map.Entry entry = (Map.Entry) sorted.get(index);
            CalendarRoleBean role = new CalendarRoleBean();
            role.setName((String) entry.getKey());
            role.setTotalHour((Double) entry.getValue());
            role.setMaxHour(maxHour);
            Object[] formatArgs = new Object[1];
            // Taking index modulo the palette size cycles the colours, so with a palette of n
            // colours, role 0 and role n share one.
            int colorInt = (Integer) paletteColors.get(index % paletteColors.size());
            fragment.getClass();
            // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six hex digits:
            // 0xFF3366CC becomes "3366CC", and 0xFF0000FF becomes "0000FF".
            formatArgs[0] = Integer.valueOf(colorInt & 16777215);
            role.setColor(String.format(Locale.getDefault(), "%06X", formatArgs));
            calendarRoles.add(role);
            index++;
        }

        fragment.adapter.setList(calendarRoles);
        fragment.binding.tvEmpty.setVisibility(calendarRoles.isEmpty() ? View.VISIBLE : View.GONE);

        if (!calendarRoles.isEmpty()) {
            fragment.binding.tvEmpty.setVisibility(View.GONE);
            TextView textView = fragment.binding.tvDesc;
            StringBuilder sb = new StringBuilder();
            // The summary is appended to the text already in tvDesc, using the first role's name
            // and its formatted total.
            sb.append((Object) fragment.binding.tvDesc.getText());
            sb.append(" · 共 ").append(calendarRoles.size()).append(" 个事件，最高 ");
            sb.append(((CalendarRoleBean) calendarRoles.get(0)).getName()).append(" ");
            sb.append(AppUtils.formatNumber(((CalendarRoleBean) calendarRoles.get(0)).getTotalHour()));
            textView.setText(sb.toString());
        }
    }

    @Override
    public void onError3(String errorMessage) {
        TravelCalendarFragment travelCalendarFragment = this.fragment;
        AppDataUtils.showLongToast(travelCalendarFragment.requireContext(), errorMessage);
        // An empty list and the empty-state text replace whatever was shown.
        travelCalendarFragment.adapter.setList(new ArrayList());
        travelCalendarFragment.binding.tvEmpty.setVisibility(View.VISIBLE);
    }
}
