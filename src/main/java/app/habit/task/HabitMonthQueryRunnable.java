/*
 * Builds a filter for the current user's habit-month rows for one month, optionally adding the
 * month before and the month after. It sends the filter with getHabitMonth. HabitMonthCallback
 * kind 0 handles the reply and posts a parsed list, or an error.
 */
package app.habit.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.network.SupabaseClients;

import app.store.StringUtils;

import app.sync.CloudRepository;

public final class HabitMonthQueryRunnable implements Runnable {
    public final CloudRepository host;
    public final int year;
    public final int month;
    public final boolean includePrevious;
    public final boolean includeNext;
    public final ResultListener callback;

    public HabitMonthQueryRunnable(CloudRepository host, int year, int month, boolean includePrevious, boolean includeNext, ResultListener callback) {
        this.host = host;
        this.year = year;
        this.month = month;
        this.includePrevious = includePrevious;
        this.includeNext = includeNext;
        this.callback = callback;
    }

    @Override
    public final void run() {
        CloudRepository target = host;
        Map<String, String> filter = StringUtils.newQueryMap(target);
        filter.put("user_id", "eq." + target.getUserId());
        ArrayList<String> conditions = new ArrayList<>();
        int targetYear = year;
        int targetMonth = month;
        // Each wanted month becomes one and(...) clause. The clauses are joined into a single
        // or=(...) filter, so one request covers up to three months.
        conditions.add("and(year.eq." + targetYear + ",month.eq." + targetMonth + ")");
        if (includePrevious) {
            int[] ym;
            // January rolls back to December of the previous year. For example, year 10 with month
            // 1 gives year 9 and month 12; any other month just subtracts one.
            if (targetMonth == 1) {
                ym = new int[]{targetYear - 1, 12};
            } else {
                ym = new int[]{targetYear, targetMonth - 1};
            }
            conditions.add("and(year.eq." + ym[0] + ",month.eq." + ym[1] + ")");
        }
        if (includeNext) {
            int[] ym;
            // December rolls forward to month 1 of year+1; any other month adds one within the
            // same year.
            if (targetMonth == 12) {
                ym = new int[]{targetYear + 1, 1};
            } else {
                ym = new int[]{targetYear, targetMonth + 1};
            }
            conditions.add("and(year.eq." + ym[0] + ",month.eq." + ym[1] + ")");
        }
        filter.put("or", "(" + TextUtils.join(",", conditions) + ")");
        SupabaseClients.getApi(target.currentAccountToken()).getHabitMonth(target.getApiKey(), target.getAuthHeader(), filter).enqueue(new HabitMonthCallback(target, callback, 0));
    }
}
