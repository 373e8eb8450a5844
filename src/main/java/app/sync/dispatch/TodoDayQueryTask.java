package app.sync.dispatch;

import app.store.StringUtils;
import app.sync.CloudRepository;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class TodoDayQueryTask implements Runnable {
    public final int mode;

    public final CloudRepository api;

    public final String createTime;
    public final ActionHandler callback;

    public TodoDayQueryTask(CloudRepository api, String createTime, ActionHandler callback, int mode) {
        this.mode = mode;
        this.api = api;
        this.createTime = createTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            default:

            {
                // Each query starts from the repository's base parameters; putFilter then adds the
                // create_time condition with the given operator prefix.
                LinkedHashMap params = StringUtils.baseParams(api);
                StringUtils.putFilter("eq.", createTime, params, "create_time");

                // Results for a single day are ordered by priority and then by position.
                params.put("order", "priority.asc,position.asc");
                api.fetchTodos(params, callback);
                break;
            }
            case 1: {
                LinkedHashMap params = StringUtils.baseParams(api);

                StringUtils.putFilter("gte.", createTime, params, "create_time");

                // Results spanning several days are ordered by date first, then by position within
                // each day.
                params.put("order", "create_time.asc,position.asc");

                api.fetchTodosForUser(params, callback);

                break;
            }
            case 0: {
                LinkedHashMap params = StringUtils.baseParams(api);
                StringUtils.putFilter("eq.", createTime, params, "create_time");

                params.put("order", "priority.asc,position.asc");

                api.fetchTodosForUser(params, callback);

                break;
            }
            case 2: {
                LinkedHashMap params = StringUtils.baseParams(api);

                // Builds an and filter of the form
                // (create_time.gte.<month>-01,create_time.lt.<upper bound>), where the upper bound
                // is exclusive.
                StringBuilder orFilter = new StringBuilder("(create_time.gte.").append(createTime).append("-01,create_time.lt.");
                String nextDay;
                try {
                    // A successful parse yields day 1 of the month, so adding one month gives day
                    // 1 of the following month; for December the year rolls over too.
                    SimpleDateFormat monthSdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                    Date date = monthSdf.parse(createTime);
                    if (date == null) {
                        // The fallback bound is day 31 of the same month, and because lt is used
                        // the 31st itself is not included.
                        nextDay = createTime + "-31";
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.add(Calendar.MONTH, 1);

                        // Formatting with Locale.US keeps the digits ASCII whatever the device
                        // locale is.
                        DateFormat apiSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        nextDay = apiSdf.format(calendar.getTime());
                    }
                } catch (ParseException e) {
                    // A createTime that is not in yyyy-MM form gets the same day-31 fallback as a
                    // null parse.
                    nextDay = StringUtils.concatStrings(createTime, "-31");
                }
                params.put("and", orFilter.append(nextDay).append(")").toString());

                params.put("order", "create_time.asc,position.asc");

                api.fetchTodosForUser(params, callback);

                break;
            }
        }
    }
}
