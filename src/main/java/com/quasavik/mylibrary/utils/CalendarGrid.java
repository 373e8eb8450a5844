/*
 * Builds a month calendar grid by summing the hours in week-based schedule beans into per-day,
 * per-person totals. It gives each person one color for the whole month and returns leading blank
 * cells followed by one cell per day. Week dates are parsed as yyyy-MM-dd and offset by each
 * position's weekday index, so the day keys rebuilt from year and month must use the same
 * zero-padded pattern. A matching role color takes precedence over the shared palette, and a
 * person keeps the first color they are given.
 */
package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountedLabel;
import com.quasavik.mylibrary.bean.TaggedList;
import com.quasavik.mylibrary.pop.SortComparator;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历网格构建器 —— 将周维度数据填充为按月的日格子
 *
 * <p>输出列表先是月初的空白填充格（日期为空字符串），随后是本月每天一格，
 * 每格带有当天的人名标签及其颜色。
 */
public abstract class CalendarGrid {

    /**
     * @param year      年份
     * @param month     月份(1-12)
     * @param weekBeans 全部周课表数据（可为 null）
     * @param roles     角色列表（用于颜色匹配，可为 null）
     */
    public static ArrayList<TaggedList> buildMonthGrid(int year, int month, List<CalendarWeekBean> weekBeans, List<CalendarRoleBean> roles) {
        // 1. 本月天数
        Calendar monthCal = Calendar.getInstance();
        monthCal.set(Calendar.YEAR, year);
        monthCal.set(Calendar.MONTH, month - 1);
        monthCal.set(Calendar.DAY_OF_MONTH, 1);

        // getActualMaximum accounts for leap years, so February yields 28 or 29 here.
        int daysInMonth = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 2. 月第一天的星期（0=周一 ... 6=周日）
        Calendar yearMonthCal = Calendar.getInstance();
        yearMonthCal.set(Calendar.YEAR, year);
        yearMonthCal.set(Calendar.MONTH, month - 1);
        yearMonthCal.set(Calendar.DAY_OF_MONTH, 1);
        int dow = yearMonthCal.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7, so Monday-first padding is dow - 2 except
        // for Sunday, which needs 6; a month starting on Wednesday (4) gets 2 blank cells.
        int firstPad = (dow == Calendar.SUNDAY) ? 6 : dow - 2;

        // 3. 每天的人名标签列表
        ArrayList<ArrayList<CountedLabel>> dayBuckets = new ArrayList<>(daysInMonth);
        // Index d holds day d + 1; every bucket stays empty when there are no week beans.
        for (int d = 0; d < daysInMonth; d++) dayBuckets.add(new ArrayList<>());

        // 人名→最后出现的角色（用于角色颜色匹配）
        java.util.HashMap<String, String> nameRole = new java.util.HashMap<>();

        if (weekBeans != null && !weekBeans.isEmpty()) {
            // 每天 人→时长
            java.util.HashMap<String, java.util.Map<String, Double>> dayPersonHours = new java.util.HashMap<>();
            DateTimeFormatter dayFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            for (CalendarWeekBean wb : weekBeans) {
                // Beans missing a date or name are skipped, and an unparsable date drops that
                // whole bean instead of failing the grid.
                if (wb.getDate().isEmpty() || wb.getName().isEmpty()) continue;
                java.time.LocalDate weekMon;
                try { weekMon = java.time.LocalDate.parse(wb.getDate(), dayFmt); } catch (Exception e) { continue; }
                for (CalendarWeekBean.PositionBean p : wb.getPositions()) {
                    int dow2 = p.getWeek();
                    // Only weekday offsets 0 to 6 are kept, and non-positive hours add nothing.
                    if (dow2 < 0 || dow2 > 6) continue;
                    double hours = p.getHour();
                    if (hours <= 0) continue;
                    java.time.LocalDate actualDate = weekMon.plusDays(dow2);
                    String dayKey = actualDate.format(dayFmt);
                    // merge with Double::sum adds up repeated entries for the same person on the
                    // same day, e.g. 2.0 and 1.5 give 3.5; days outside the requested month are
                    // collected but never looked up below.
                    dayPersonHours.computeIfAbsent(dayKey, k -> new java.util.HashMap<>())
                            .merge(wb.getName(), hours, Double::sum);
                    // Overwritten for every position, so a person's role is the one from the last
                    // bean processed.
                    nameRole.put(wb.getName(), wb.getRole());
                }
            }

            // The month is zero-padded to two digits so the keys match the yyyy-MM-dd strings
            // produced above.
            String monthPrefix = new StringBuilder().append(year).append("-")
                    .append(month < 10 ? "0" + month : String.valueOf(month)).toString();

            java.util.ArrayList<Integer> palette = com.bumptech.glide.c_2.B();
            java.util.HashMap<String, Integer> personColor = new java.util.HashMap<>();
            // cursor advances only when a new person falls back to the palette and wraps by
            // modulo, so colors repeat after palette.size() people.
            int cursor = 0;

            for (int d = 0; d < daysInMonth; d++) {
                String dayKey = new StringBuilder().append(monthPrefix).append("-")
                        .append(d + 1 < 10 ? "0" + (d + 1) : String.valueOf(d + 1)).toString();
                // A day with no entries gets an empty map and therefore an empty bucket.
                java.util.Map<String, Double> personHours = dayPersonHours.getOrDefault(dayKey, new java.util.HashMap<>());
                java.util.ArrayList<java.util.Map.Entry<String, Double>> sorted = new java.util.ArrayList<>(personHours.entrySet());
                sorted.sort(new SortComparator(8));
                for (java.util.Map.Entry<String, Double> pe : sorted) {
                    String name = pe.getKey();
                    // Colors are cached by name, so a person shows the same color on every day of
                    // the month.
                    java.lang.Integer c = personColor.get(name);
                    if (c == null) {
                        String role = nameRole.get(name);
                        c = null;
                        if (!android.text.TextUtils.isEmpty(role) && roles != null) {
                            for (CalendarRoleBean r : roles) {
                                // The first role with a matching name ends the search even if its
                                // color is empty or unparsable; c then stays null and the palette
                                // is used.
                                if (role.equals(r.getName())) {
                                    String rc = r.getColor();
                                    if (!android.text.TextUtils.isEmpty(rc)) {
                                        // The stored color has no leading hash, so one is
                                        // prepended before parsing.
                                        try { c = android.graphics.Color.parseColor("#" + rc); } catch (Exception ignored) {}
                                    }
                                    break;
                                }
                            }
                        }
                        // 无角色颜色时按顺序取调色板颜色
                        if (c == null) { c = palette.get(cursor % palette.size()); cursor++; }
                        personColor.put(name, c);
                    }
                    dayBuckets.get(d).add(new CountedLabel(name, c));
                }
            }
        }

        // 4. 组装输出列表：先填充格，再月内日
        ArrayList<TaggedList> result = new ArrayList<>();
        // Blank cells carry an empty label and empty list so day 1 lands under its weekday column.
        for (int i = 0; i < firstPad; i++) {
            result.add(new TaggedList("", new ArrayList<>()));
        }
        for (int d = 0; d < daysInMonth; d++) {
            result.add(new TaggedList(String.valueOf(d + 1), dayBuckets.get(d)));
        }
        return result;
    }

}
