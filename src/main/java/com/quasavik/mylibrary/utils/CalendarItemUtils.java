/*
 * Turns stored week schedules into sorted timeline rows and moves those rows to and from JSON.
 * buildTimelineItems makes a WeekScheduleState with a weekday-and-time label for each valid
 * position, gives a week with no positions one placeholder row, sorts the rows and keeps at most
 * 100. parseSummaryJson accepts only object text that has a summary or items key. parseItems and
 * toJson use the same keys, so a row written by one reads back through the other.
 */
package com.quasavik.mylibrary.utils;

import android.text.TextUtils;

import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.SortKeyExtractor;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.FieldExtractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CalendarItemUtils {
    public static ArrayList buildTimelineItems(List<CalendarWeekBean> weekList) {
        ArrayList results = new ArrayList<>();
        if (weekList == null) return results;
        for (CalendarWeekBean weekBean : weekList) {
            if (weekBean == null) continue;
            List<CalendarWeekBean.PositionBean> positions = weekBean.getPositions();
            // A week with no positions still gets one row with an empty time text. Its MAX_VALUE
            // week, start and duration place it after every real slot in the sort.
            if (positions == null || positions.isEmpty()) {
                results.add(new WeekScheduleState(
                        Double.MAX_VALUE, Double.MAX_VALUE,
                        Integer.MAX_VALUE, weekBean.getName(),
                        "", weekBean.getColor()));
                continue;
            }
            for (CalendarWeekBean.PositionBean position : positions) {
                if (position == null) continue;
                int week = position.getWeek();
                double start = position.getHourPosition();
                double duration = position.getHour();
                // Only weeks 0 to 6 with a positive duration become rows. If every position of a
                // week fails this check, the week yields no row at all.
                if (week < 0 || week > 6 || duration <= 0D) continue;

                // The end label is formatted from start plus duration. For example, start 9.5 and
                // duration 1.5 on week 2 format 9.5 and 11.0 under the Wednesday label 周三.
                String startText = CalendarTimelineActivity.formatHour(start);
                String endText = CalendarTimelineActivity.formatHour(start + duration);
                StringBuilder builder = new StringBuilder();
                String weekName;
                switch (week) {
                    case 0:
                        weekName = "周一";
                        break;
                    case 1:
                        weekName = "周二";
                        break;
                    case 2:
                        weekName = "周三";
                        break;
                    case 3:
                        weekName = "周四";
                        break;
                    case 4:
                        weekName = "周五";
                        break;
                    case 5:
                        weekName = "周六";
                        break;
                    case 6:
                        weekName = "周日";
                        break;
                    default:
                        weekName = "";
                        break;
                }
                CommonHelper.appendAll(builder, weekName, " ", startText, " - ");
                String timeText = builder.append(endText).toString();
                results.add(new WeekScheduleState(
                        start, duration, week, weekBean.getName(),
                        timeText,
                        weekBean.getColor()));
            }
        }
        // Rows are ordered by an int key, then two double keys, then a final key, each read by the
        // helper built with the given number.
        Collections.sort(results, Comparator.comparingInt(new SortKeyExtractor(11))
                .thenComparingDouble(new ProportionFieldGetter(23))
                .thenComparingDouble(new ProportionFieldGetter(24))
                .thenComparing(new FieldExtractor(7)));
        // A list longer than 100 is cut to a new copy of its first 100 rows; a shorter one is
        // returned as is.
        return results.size() > 100 ? new ArrayList<>(results.subList(0, 100)) : results;
    }

    public static JSONObject parseSummaryJson(String summaryText) {
        // The text must begin exactly with an opening brace, so leading whitespace or a top-level
        // array returns null before parsing.
        if (TextUtils.isEmpty(summaryText) || !summaryText.startsWith("{")) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(summaryText);
            // Valid JSON with neither a summary nor an items key is handled like malformed text
            // and returns null.
            return object.has("summary") || object.has("items") ? object : null;
        } catch (JSONException ignored) {
            return null;
        }
    }

    public static ArrayList parseItems(JSONArray array) {
        ArrayList scheduleStates = new ArrayList();
        if (array == null) {
            return scheduleStates;
        } else {
            for(int i = 0; i < array.length(); ++i) {
                // Entries that aren't objects are skipped. Missing keys fall back to empty strings
                // and MAX_VALUE numbers, the same values as the placeholder rows.
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    String name = object.optString("name", "");
                    String timeText = object.optString("time_text", "");
                    int week = object.optInt("week", Integer.MAX_VALUE);
                    double hourPosition = object.optDouble("hour_position", Double.MAX_VALUE);
                    double hour = object.optDouble("hour_value", Double.MAX_VALUE);
                    String color = object.optString("color", "");
                    scheduleStates.add(new WeekScheduleState(hourPosition, hour, week, name, timeText, color));
                }
            }

            return scheduleStates;
        }
    }

    public static JSONObject toJson(WeekScheduleState state) {
        JSONObject object = new JSONObject();

        // state must not be null, and null strings are written as empty strings. If a double is
        // NaN or infinite, put throws and the object returns with only the keys written before it.
        try {
            String name = state.name;
            object.put("name", name == null ? "" : name);
            String timeText = state.timeText;
            object.put("time_text", timeText == null ? "" : timeText);
            object.put("week", state.week);
            object.put("hour_position", state.hourPosition);
            object.put("hour_value", state.hourValue);
            String color = state.color;
            object.put("color", color != null ? color : "");
        } catch (JSONException ignored) {
            // ignore
        }
        return object;
    }
}
