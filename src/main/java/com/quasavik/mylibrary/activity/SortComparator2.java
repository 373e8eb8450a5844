/*
 * Orders four kinds of objects by values looked up in one shared map, with kind choosing the
 * element type, the sort direction and the fallback for a missing key.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.widget.ChartPoint;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class SortComparator2 implements Comparator<Object> {
    public final int kind;
    public final Map value;

    public SortComparator2(int kind, HashMap value) {
        this.kind = kind;
        this.value = value;
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                QuickActionBean quickActionBean = (QuickActionBean) obj;
                QuickActionBean quickActionBean2 = (QuickActionBean) obj2;
                // Ascending by mapped position, and an id missing from the map gets
                // Integer.MAX_VALUE and sorts last: with {a:0, b:1}, the order is a, then b, then
                // any unmapped action.
                return Integer.compare((Integer) this.value.getOrDefault(quickActionBean.getId(), Integer.MAX_VALUE), (Integer) this.value.getOrDefault(quickActionBean2.getId(), Integer.MAX_VALUE));
            case 1:
                ChartPoint chartPoint = (ChartPoint) obj;
                ChartPoint chartPoint2 = (ChartPoint) obj2;
                // The arguments are swapped, so points sort by mapped value in descending order,
                // and an unmapped index counts as 0.0.
                return Double.compare((Double) this.value.getOrDefault(chartPoint2.index, Double.valueOf(0.0d)), (Double) this.value.getOrDefault(chartPoint.index, Double.valueOf(0.0d)));
            case 2:
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                // Higher counts come first, and on a tie the map's strings for the two keys
                // decide, also in descending order.
                int intValue = ((Integer) entry2.getValue()).intValue() - ((Integer) entry.getValue()).intValue();
                return intValue == 0 ? ((String) this.value.get(entry2.getKey())).compareTo((String) this.value.get(entry.getKey())) : intValue;
            default:
                // Descending by mapped Integer, but with no default as in kind 0, so every habit
                // id must be a key in the map.
                return Integer.compare((Integer) this.value.get(((HabitV2Bean) obj2).getId()), (Integer) this.value.get(((HabitV2Bean) obj).getId()));
        }
    }
}
