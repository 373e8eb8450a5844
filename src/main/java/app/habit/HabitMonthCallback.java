/*
 * Builds one row per non-archived habit, showing how many completions fall on one day. The rows
 * are appended to a results list supplied by the caller, and that same list goes to the
 * HabitResultListener. On success the month records are indexed by habit id, and each habit counts
 * its dates that start with prefix. On error every habit is listed with "0 次".
 */
package app.habit;

import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.ListItemBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.habit.task.ResultListener;

public final class HabitMonthCallback implements ResultListener {
    public final int year;
    public final int month;
    public final int day;
    public final List habits;
    public final String prefix;
    /**
     * This list is supplied by the caller and is appended to, never cleared. Any rows it already
     * holds stay ahead of the new ones.
     */
    public final List results;
    public final HabitListListener listener;

    public HabitMonthCallback(int year, int month, int day, List habits, String prefix, ArrayList results,
            HabitListListener listener) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.habits = habits;
        this.prefix = prefix;
        this.results = results;
        this.listener = listener;
    }

    @Override
    public final void onError3(String s) {
        List habits = this.habits;
        List results = this.results;
        HabitListListener listener = this.listener;
        Iterator it = habits.iterator();
        while (it.hasNext()) {
            HabitV2Bean habit = (HabitV2Bean) it.next();
            if (habit.isArchived()) {
                continue;
            }
            // On error habits are still listed, each with a zero count, rather than leaving the
            // list empty.
            ListItemBean item = new ListItemBean(5, "", habit.getTitle(), "", "0 次", false, false, false, 0, habit);
            results.add(item);
        }
        ((HabitResultListener) listener).onResult(results);
    }

    @Override
    public final void onSuccess(Object obj) {
        int year = this.year;
        int month = this.month;
        int day = this.day;
        List habits = this.habits;
        String prefix = this.prefix;
        List results = this.results;
        HabitListListener listener = this.listener;

        List<HabitMonthBean> records = (List<HabitMonthBean>) obj;
        // If two records share a habit id, the later one replaces the earlier.
        Map<Object, HabitMonthBean> mapByHabitId = new HashMap<>();
        for (HabitMonthBean record : records) {
            mapByHabitId.put(record.getHabitId(), record);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        Iterator it = habits.iterator();
        while (it.hasNext()) {
            HabitV2Bean habit = (HabitV2Bean) it.next();
            if (habit.isArchived()) {
                continue;
            }
            // A habit with no matching record keeps a count of 0.
            HabitMonthBean matched = mapByHabitId.get(habit.getId());
            int count = 0;
            if (matched != null) {
                List<String> dates = matched.getDates();
                for (String completedDate : dates) {
                    // Matching is by string prefix only. With prefix "07", every date string
                    // beginning "07" adds one, so repeated dates are counted each time.
                    if (completedDate.startsWith(prefix)) {
                        count++;
                    }
                }
            }
            ListItemBean item = new ListItemBean(5, "", habit.getTitle(), "",
                    (count + " 次"), false, false, false, 0, habit);
            results.add(item);
        }

        ((HabitResultListener) listener).onResult(results);
    }
}
