/*
 * Comparator whose ordering is chosen by mode. Mode 0 sorts string keys by the larger of two float
 * maps. Modes 1 and 2 sort keys by an integer map, with a string map as tie-break. Mode 3 sorts
 * habits by monthly totals from YearReflectionFragment, with their titles as tie-break. Every mode
 * puts larger values first.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.HabitV2Bean;

import app.reflection.YearReflectionFragment;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class HabitComparator implements Comparator {
    public final Object extra;
    public final int mode;
    public final Map lookup;

    /**
     * lookup is the primary map, and extra is the second map in modes 0 to 2.
     */
    public HabitComparator(HashMap map, HashMap hashMap, int i) {
        this.mode = i;
        this.lookup = map;
        this.extra = hashMap;
    }

    public HabitComparator(YearReflectionFragment yearReflectionFragment, HashMap map) {
        this.mode = 3;
        this.extra = yearReflectionFragment;
        this.lookup = map;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                String str2 = (String) obj2;
                int i = CalendarWeekAnalysisActivity.DEFAULT_TYPE;
                // A key's score is the larger of its two map values, and an absent key counts as
                // 0. The arguments are swapped in Float.compare so higher scores sort first. For
                // example, lookup {a:2} and extra {a:5, b:3} give a score 5 and b score 3, so a
                // comes before b.
                float max = Math.max(((Float) this.lookup.getOrDefault(str, Float.valueOf(0.0f))).floatValue(), ((Float) ((Map) this.extra).getOrDefault(str, Float.valueOf(0.0f))).floatValue());
                int compare = Float.compare(Math.max(((Float) this.lookup.getOrDefault(str2, Float.valueOf(0.0f))).floatValue(), ((Float) ((Map) this.extra).getOrDefault(str2, Float.valueOf(0.0f))).floatValue()), max);
                // Equal scores fall back to ascending key order.
                return compare == 0 ? str.compareTo(str2) : compare;
            case 1:
                String str3 = (String) obj;
                String str4 = (String) obj2;
                // Each compared key must be present in both maps, because the Integer and String
                // values are unboxed or dereferenced. Ties compare the extra strings with the
                // arguments reversed, so they also sort descending.
                int compare2 = Integer.compare(((Integer) this.lookup.get(str4)).intValue(), ((Integer) this.lookup.get(str3)).intValue());
                return compare2 == 0 ? ((String) ((Map) this.extra).get(str4)).compareTo((String) ((Map) this.extra).get(str3)) : compare2;
            case 2:
                String str5 = (String) obj;
                String str6 = (String) obj2;
                int compare3 = Integer.compare(((Integer) this.lookup.get(str6)).intValue(), ((Integer) this.lookup.get(str5)).intValue());
                return compare3 == 0 ? ((String) ((Map) this.extra).get(str6)).compareTo((String) ((Map) this.extra).get(str5)) : compare3;
            default:
                YearReflectionFragment yearReflectionFragment = (YearReflectionFragment) this.extra;
                HabitV2Bean habitV2Bean = (HabitV2Bean) obj;
                HabitV2Bean habitV2Bean2 = (HabitV2Bean) obj2;
                int[] iArr = YearReflectionFragment.CHART_COLORS;
                yearReflectionFragment.getClass();
                // The habit with the higher sum sorts first. Equal sums are ordered by title
                // ascending, and a null title is treated as empty.
                int compare4 = Integer.compare(YearReflectionFragment.sumMonthlyCounts(habitV2Bean2.getId(), this.lookup), YearReflectionFragment.sumMonthlyCounts(habitV2Bean.getId(), this.lookup));
                if (compare4 == 0) {
                    String title = habitV2Bean.getTitle();
                    if (title == null) {
                        title = "";
                    }
                    String title2 = habitV2Bean2.getTitle();
                    compare4 = title.compareTo(title2 != null ? title2 : "");
                }
                return compare4;
        }
    }
}
