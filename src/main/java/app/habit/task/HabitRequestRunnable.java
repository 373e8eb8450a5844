/*
 * Runs one cloud request about a single habit of the current user, chosen by type. Type 0 fetches
 * the habit row through getHabitV2, type 1 deletes it through deleteHabitV2, and any other value
 * lists its habit-month rows. Each enqueued reply is handled by HabitMonthCallback with the
 * matching kind, 5, 7 or 1.
 */
package app.habit.task;

import com.quasavik.mylibrary.activity.CommonHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.network.SupabaseClients;

import app.store.StringUtils;

import app.sync.CloudRepository;

public final class HabitRequestRunnable implements Runnable {
    public final int type;
    public final CloudRepository host;
    public final String habitId;
    public final ResultListener callback;

    public HabitRequestRunnable(int type, CloudRepository host, ResultListener callback, String habitId) {
        this.type = type;
        this.host = host;
        this.habitId = habitId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        CloudRepository target = host;
        switch (type) {
            case 0: {
                LinkedHashMap<String, String> filter = StringUtils.newQueryMap(target);
                filter.put("user_id", "eq." + target.getUserId());
                CommonHelper.appendAndPut(new StringBuilder("eq."), habitId, filter, "habit_id");
                // limit 1 fits kind 5, which parses only the first row and treats an empty list as
                // an error.
                filter.put("limit", "1");
                SupabaseClients.getApi(target.currentAccountToken()).getHabitV2(target.getApiKey(), target.getAuthHeader(), filter).enqueue(new HabitMonthCallback(target, callback, 5));
                return;
            }
            case 1: {
                // This filter is built in a HashMap from CommonHelper rather than the query map
                // the reads use. Kind 7 then reports success on any 2xx status, regardless of the
                // body.
                HashMap<String, String> filter = CommonHelper.newHashMap(target);
                filter.put("habit_id", StringUtils.putUserFilter(target, new StringBuilder("eq."), filter, "user_id", "eq.").append(habitId).toString());
                SupabaseClients.getApi(target.currentAccountToken()).deleteHabitV2(target.getApiKey(), target.getAuthHeader(), filter).enqueue(new HabitMonthCallback(target, callback, 7));
                return;
            }
            default: {
                LinkedHashMap<String, String> filter = StringUtils.newQueryMap(target);
                filter.put("user_id", "eq." + target.getUserId());
                CommonHelper.appendAndPut(new StringBuilder("eq."), habitId, filter, "habit_id");
                // Sorting by year and then by month in ascending order hands kind 1 a
                // chronological list of the habit's months.
                filter.put("order", "year.asc,month.asc");
                SupabaseClients.getApi(target.currentAccountToken()).getHabitMonth(target.getApiKey(), target.getAuthHeader(), filter).enqueue(new HabitMonthCallback(target, callback, 1));
                return;
            }
        }
    }
}
