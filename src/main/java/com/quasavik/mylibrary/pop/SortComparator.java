/*
 * One comparator class covers many sort orders, chosen by the type given to the constructor. Each
 * case casts both arguments to one element type and compares one or two fields. Most cases sort in
 * descending order by passing the second argument first; cases 2 and 7 sort ascending. Objects of
 * a type other than the one the case expects cause a ClassCastException.
 */
package com.quasavik.mylibrary.pop;

import app.network.Credentials;

import com.github.mikephil.charting.data.PieEntry;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.HabitProgress;
import com.quasavik.mylibrary.utils.HabitProgress2;
import com.quasavik.mylibrary.utils.HabitTouchPoint;
import com.quasavik.mylibrary.utils.NamedAmount;
import com.quasavik.mylibrary.widget.MetricTriple;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final int type;

    public SortComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (type) {
            case 0:
                CalendarWeekBean weekBean1 = (CalendarWeekBean) o1;
                CalendarWeekBean weekBean2 = (CalendarWeekBean) o2;
                // The arguments are swapped, so larger total hours come first: 5.0 sorts before
                // 2.5.
                return Double.compare(weekBean2.getTotalHour(), weekBean1.getTotalHour());
            case 1:
                PieEntry entry1 = (PieEntry) o1;
                PieEntry entry2 = (PieEntry) o2;
                return Float.compare(entry2.getValue(), entry1.getValue());
            case 2:
                String[] sa1 = (String[]) o1;
                String[] sa2 = (String[]) o2;
                // Ascending by the third array element, compared as strings, so "10" sorts before
                // "9".
                return sa1[2].compareTo(sa2[2]);
            case 3:
                NamedAmount namedAmount1 = (NamedAmount) o1;
                NamedAmount namedAmount2 = (NamedAmount) o2;
                return Double.compare(namedAmount2.amount, namedAmount1.amount);
            case 4:
                HabitTouchPoint touchPoint1 = (HabitTouchPoint) o1;
                HabitTouchPoint touchPoint2 = (HabitTouchPoint) o2;
                // Descending by touchX, so the rightmost point comes first.
                return Float.compare(touchPoint2.touchX, touchPoint1.touchX);
            case 5:
                HabitProgress2 bar1 = (HabitProgress2) o1;
                HabitProgress2 bar2 = (HabitProgress2) o2;
                return Float.compare(bar2.scale, bar1.scale);
            case 6:
                HabitProgress habit1 = (HabitProgress) o1;
                HabitProgress habit2 = (HabitProgress) o2;
                return Integer.compare(habit2.count, habit1.count);
            case 7:
                TagItem tag1 = (TagItem) o1;
                TagItem tag2 = (TagItem) o2;
                // Orders tags by the index AppUtils returns for their category, smallest first.
                int idx1 = AppUtils.getCategoryIndex(tag1.category);
                int idx2 = AppUtils.getCategoryIndex(tag2.category);
                return idx1 - idx2;
            case 8:
                Map.Entry entry1d = (Map.Entry) o1;
                Map.Entry entry2d = (Map.Entry) o2;
                // The values must be Double; they are unboxed for the descending comparison.
                return Double.compare((Double) entry2d.getValue(), (Double) entry1d.getValue());
            case 9:
                Credentials cred1 = (Credentials) o1;
                Credentials cred2 = (Credentials) o2;
                // Descending string order of secretKey.
                return cred2.secretKey.compareTo(cred1.secretKey);
            case 10:
                MetricTriple metric1 = (MetricTriple) o1;
                MetricTriple metric2 = (MetricTriple) o2;
                // A higher count comes first, and value decides only when counts are equal, larger
                // first. Counts 3 and 5 put the 5 first without looking at value.
                if (metric2.count != metric1.count) {
                    return metric2.count - metric1.count;
                }
                return Double.compare(metric2.value, metric1.value);
            case 11:
                MetricTriple metric1b = (MetricTriple) o1;
                MetricTriple metric2b = (MetricTriple) o2;
                // Reverses the priority of case 10: value decides first and count only breaks
                // ties, both descending.
                return Double.compare(metric2b.value, metric1b.value) != 0 ? Double.compare(metric2b.value, metric1b.value) : metric2b.count - metric1b.count;
            case 12:
                LocalMedia mediaA = (LocalMedia) o1;
                LocalMedia mediaB = (LocalMedia) o2;
                // The newest date-added time comes first.
                return Long.compare(mediaB.getDateAddedTime(), mediaA.getDateAddedTime());
            default:
                LocalMediaFolder folder1 = (LocalMediaFolder) o1;
                LocalMediaFolder folder2 = (LocalMediaFolder) o2;
                // A folder whose data list is null compares equal to every other folder.
                if (folder1.getData() == null || folder2.getData() == null) return 0;
                // Folders with more items come first.
                return Integer.compare(folder2.getFolderTotalNum(), folder1.getFolderTotalNum());
        }
    }
}
