/*
 * Provides many unrelated orderings behind one Comparator, picked by the mode given at
 * construction. compare casts both arguments to the type its mode expects, so sorting with the
 * wrong mode throws ClassCastException. Descending orders compare the second argument against the
 * first. Text fields are treated as empty when null only in the modes that check for it; elsewhere
 * a null field throws. A mode without a case of its own, 29 included, uses the default branch.
 */
package app.family;

import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.HomeToolConfigBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.StatItemBean;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.adapter.DurationItem;
import app.adapter.PriceDraft;
import app.adapter.HabitChip;
import app.adapter.ValueItem;
import app.adapter.ScheduleEntryItem;

public final class SortComparator implements Comparator {
    /**
     * Chooses the branch in compare and stays the same for the comparator's lifetime.
     */
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            // Descending by value text: "b" sorts before "a".
            case 0: {
                com.quasavik.mylibrary.bean.NamedValue first = (com.quasavik.mylibrary.bean.NamedValue) obj;
                com.quasavik.mylibrary.bean.NamedValue second = (com.quasavik.mylibrary.bean.NamedValue) obj2;
                int defaultStyle = ContactDetailFragment.DEFAULT_TYPE;
                String str = second.value;
                String str2 = first.value;
                if (str2 == null) {
                    str2 = "";
                }
                // A null value on either side counts as empty, so two nulls compare equal and a
                // null sorts after any non-empty value.
                return (str != null ? str : "").compareTo(str2);
            }
            // Reverse of the dates' natural order, because obj2's date is compared to obj's; a
            // null date throws.
            case 1: {
                EmotionBean bean = (EmotionBean) obj;
                return ((EmotionBean) obj2).getDate().compareTo(bean.getDate());
            }
            // Ascending by value.
            case 2: {
                ValueItem item = (ValueItem) obj;
                ValueItem item2 = (ValueItem) obj2;
                return Double.compare(item.value, item2.value);
            }
            // Ascending priority, ties by ascending position: two items of priority 1 at positions
            // 4 and 2 put position 2 first.
            case 3: {
                TodoDayBean bean = (TodoDayBean) obj;
                TodoDayBean bean2 = (TodoDayBean) obj2;
                int defaultMode = FamilyTodoDayFragment.DEFAULT_VIEW_MODE;
                int compare = Integer.compare(bean.getPriority(), bean2.getPriority());
                return compare == 0 ? Integer.compare(bean.getPosition(), bean2.getPosition()) : compare;
            }
            case 4: {
                TodoBean bean = (TodoBean) obj;
                TodoBean bean2 = (TodoBean) obj2;
                int defaultMode = TodoFragment.DEFAULT_MODE;
                // Priority is reversed here, highest first, unlike mode 3.
                int compare = Integer.compare(bean2.getPriority(), bean.getPriority());
                if (compare == 0) {
                    String createTime = bean.getCreateTime() == null ? "" : bean.getCreateTime();
                    // Equal priorities fall back to createTime text in descending order, with null
                    // taken as empty.
                    compare = (bean2.getCreateTime() != null ? bean2.getCreateTime() : "").compareTo(createTime);
                }
                return compare;
            }
            // Ascending createTime text; a null time counts as empty, so such items come first.
            case 5: {
                WaterBean bean = (WaterBean) obj;
                WaterBean bean2 = (WaterBean) obj2;
                int defaultMode = FamilyWaterFragment.DEFAULT_INDEX;
                String createTime = bean.getCreateTime();
                String createTime2 = bean2.getCreateTime();
                return (createTime == null ? "" : createTime).compareTo(createTime2 != null ? createTime2 : "");
            }
            // Ascending label; a null label throws here, unlike mode 7.
            case 6: {
                HabitChip chip = (HabitChip) obj;
                HabitChip chip2 = (HabitChip) obj2;
                int defaultMode = app.habit.ui.HabitMonthFragment.ZERO;
                return chip.label.compareTo(chip2.label);
            }
            case 7: {
                StatItemBean item = (StatItemBean) obj;
                StatItemBean item2 = (StatItemBean) obj2;
                int defaultMode = com.quasavik.mylibrary.fragment.health.HealthHomeFragment.INITIAL_MODE;
                String label = item.label;
                String label2 = item2.label;
                return (label == null ? "" : label).compareTo(label2 != null ? label2 : "");
            }
            // Ascending order, then ascending label for equal orders, with null labels taken as
            // empty.
            case 8: {
                StatItemBean item = (StatItemBean) obj;
                StatItemBean item2 = (StatItemBean) obj2;
                int defaultMode = com.quasavik.mylibrary.fragment.health.HealthHomeFragment.INITIAL_MODE;
                int order = item.order;
                int order2 = item2.order;
                int compare;
                if (order != order2) {
                    compare = Integer.compare(order, order2);
                } else {
                    String label = item.label;
                    String label1 = label == null ? "" : label;
                    String label2 = item2.label;
                    compare = label1.compareTo(label2 != null ? label2 : "");
                }
                return compare;
            }
            // Largest amount first.
            case 9: {
                PriceDraft draft = (PriceDraft) obj;
                PriceDraft draft2 = (PriceDraft) obj2;
                int defaultMode = com.quasavik.mylibrary.fragment.health.SupplementNutrientFragment.DEFAULT_INDEX;
                return Double.compare(draft2.amount, draft.amount);
            }
            // Ascending sortOrder from the sign of the difference: 3 against 5 gives -2, so 3
            // comes first.
            case 10: {
                HomeToolConfigBean bean = (HomeToolConfigBean) obj;
                HomeToolConfigBean bean2 = (HomeToolConfigBean) obj2;
                int defaultMode = app.home.HomeFragment.defaultFlag;
                return bean.getSortOrder() - bean2.getSortOrder();
            }
            // Modes 11 to 17 each sort largest first on one numeric field of their type.
            case 11: {
                com.quasavik.mylibrary.widget.ColorWeight entry = (com.quasavik.mylibrary.widget.ColorWeight) obj;
                com.quasavik.mylibrary.widget.ColorWeight entry2 = (com.quasavik.mylibrary.widget.ColorWeight) obj2;
                int defaultMode = app.reflection.MonthBillFragment.DEFAULT_TAB;
                return Double.compare(entry2.weight, entry.weight);
            }
            case 12: {
                com.quasavik.mylibrary.widget.CategoryData entry = (com.quasavik.mylibrary.widget.CategoryData) obj;
                com.quasavik.mylibrary.widget.CategoryData entry2 = (com.quasavik.mylibrary.widget.CategoryData) obj2;
                int defaultMode = app.reflection.MonthBillFragment.DEFAULT_TAB;
                return Double.compare(entry2.value, entry.value);
            }
            // Ranks by the larger of start and length, biggest first: start 2 with length 5 scores
            // 5 and start 6 with length 1 scores 6, so the second comes first.
            case 13: {
                com.quasavik.mylibrary.widget.TimeSlot entry = (com.quasavik.mylibrary.widget.TimeSlot) obj;
                com.quasavik.mylibrary.widget.TimeSlot entry2 = (com.quasavik.mylibrary.widget.TimeSlot) obj2;
                int defaultMode = app.reflection.MonthBillFragment.DEFAULT_TAB;
                return Double.compare(Math.max(entry2.start, entry2.length), Math.max(entry.start, entry.length));
            }
            // Highest latitude first.
            case 14: {
                com.quasavik.mylibrary.data.LocationPoint entry = (com.quasavik.mylibrary.data.LocationPoint) obj;
                com.quasavik.mylibrary.data.LocationPoint entry2 = (com.quasavik.mylibrary.data.LocationPoint) obj2;
                int defaultMode = app.reflection.MonthBillFragment.DEFAULT_TAB;
                return Double.compare(entry2.latitude, entry.latitude);
            }
            case 15: {
                app.reflection.BillPayEntry entry = (app.reflection.BillPayEntry) obj;
                app.reflection.BillPayEntry entry2 = (app.reflection.BillPayEntry) obj2;
                int defaultMode = app.reflection.MonthBillFragment.DEFAULT_TAB;
                return Double.compare(entry2.amount, entry.amount);
            }
            case 16: {
                app.reflection.CategoryItem entry = (app.reflection.CategoryItem) obj;
                app.reflection.CategoryItem entry2 = (app.reflection.CategoryItem) obj2;
                int defaultMode = app.reflection.MonthBillFragment.DEFAULT_TAB;
                return Double.compare(entry2.amount, entry.amount);
            }
            case 17: {
                com.quasavik.mylibrary.pop.RatioDetailItem row = (com.quasavik.mylibrary.pop.RatioDetailItem) obj;
                com.quasavik.mylibrary.pop.RatioDetailItem row2 = (com.quasavik.mylibrary.pop.RatioDetailItem) obj2;
                int defaultMode = app.reflection.MonthBillFragment.DEFAULT_TAB;
                return Double.compare(row2.amount, row.amount);
            }
            // Highest count first.
            case 18: {
                com.quasavik.mylibrary.bean.NamedCount bean = (com.quasavik.mylibrary.bean.NamedCount) obj;
                com.quasavik.mylibrary.bean.NamedCount bean2 = (com.quasavik.mylibrary.bean.NamedCount) obj2;
                return Integer.compare(bean2.count, bean.count);
            }
            // Map entries with Double values, largest first; a null value throws when unboxed.
            case 19: {
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                return Double.compare((Double) entry2.getValue(), (Double) entry.getValue());
            }
            // Longest list value first, ties by ascending key: lists of sizes 3, 3 and 5 under
            // keys "b", "a" and "c" give c, a, b.
            case 20: {
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                int compare = Integer.compare(((List) entry2.getValue()).size(), ((List) entry.getValue()).size());
                return compare == 0 ? ((String) entry.getKey()).compareTo((String) entry2.getKey()) : compare;
            }
            // Float values, largest first.
            case 21: {
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                int defaultMode = app.reflection.YearScheduleFragment.DEFAULT_INDEX;
                return Float.compare((Float) entry2.getValue(), (Float) entry.getValue());
            }
            case 22: {
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                int defaultMode = app.schedule.BlackHoleFragment.DEFAULT_MODE;
                return Double.compare((Double) entry2.getValue(), (Double) entry.getValue());
            }
            // Modes 23 and 25 both put the most hours first.
            case 23: {
                app.schedule.CategoryEntry share = (app.schedule.CategoryEntry) obj;
                app.schedule.CategoryEntry share2 = (app.schedule.CategoryEntry) obj2;
                int defaultMode = app.schedule.CalendarFragment.DEFAULT_TAB;
                return Double.compare(share2.hours, share.hours);
            }
            // Largest duration first: "10h" comes before "2.5h" once parsed. Text that is not a
            // number after removing "h" throws NumberFormatException.
            case 24: {
                DurationItem item = (DurationItem) obj;
                DurationItem item2 = (DurationItem) obj2;
                int defaultMode = app.schedule.CalendarFragment.DEFAULT_TAB;
                // durations are stored as text with an "h" suffix
                double hours = Double.parseDouble(item.duration.replace("h", ""));
                return Double.compare(Double.parseDouble(item2.duration.replace("h", "")), hours);
            }
            case 25: {
                app.schedule.CategoryEntry share = (app.schedule.CategoryEntry) obj;
                app.schedule.CategoryEntry share2 = (app.schedule.CategoryEntry) obj2;
                int defaultMode = app.schedule.CalendarFragment.DEFAULT_TAB;
                return Double.compare(share2.hours, share.hours);
            }
            // Keeps only the characters in the regex class, digits among them, and compares what
            // remains as text in ascending order; "at 09:30" reduces to "09:30".
            case 26: {
                ScheduleEntryItem entry = (ScheduleEntryItem) obj;
                ScheduleEntryItem entry2 = (ScheduleEntryItem) obj2;
                int defaultMode = app.schedule.OverviewFragment.DEFAULT_TYPE;
                return entry.dateTime.replaceAll("[^0-9\u65e5:-]", "").compareTo(entry2.dateTime.replaceAll("[^0-9\u65e5:-]", ""));
            }
            // Ascending x, then ascending y for equal x.
            case 27: {
                app.schedule.ScatterPoint point = (app.schedule.ScatterPoint) obj;
                app.schedule.ScatterPoint point2 = (app.schedule.ScatterPoint) obj2;
                int defaultMode = app.schedule.WeekHourScatterFragment.DEFAULT_MODE;
                int compare = Float.compare(point.x, point2.x);
                return compare == 0 ? Float.compare(point.y, point2.y) : compare;
            }
            // Integer values, largest first.
            case 28: {
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                int defaultMode = app.habit.ReviewModuleFragment.DEFAULT_INDEX;
                return Integer.compare((Integer) entry2.getValue(), (Integer) entry.getValue());
            }
            case 30: {
                // FamilyScheduleFragment2.showDay's busy list: earliest start first.
                return Double.compare(((app.adapter.ScheduleTimeItem) obj).startTime, ((app.adapter.ScheduleTimeItem) obj2).startTime);
            }
            case 31:
                // FamilyScheduleFragment2's busy ranges of a day, merged in ascending start order.
                return Double.compare(((com.quasavik.mylibrary.utils.TimeRange) obj).start, ((com.quasavik.mylibrary.utils.TimeRange) obj2).start);
            // Every unlisted mode, 29 included, orders Double-valued map entries largest first,
            // like modes 19 and 22.
            default: {
                Map.Entry entry = (Map.Entry) obj;
                return Double.compare((Double) ((Map.Entry) obj2).getValue(), (Double) entry.getValue());
            }
        }
    }
}
