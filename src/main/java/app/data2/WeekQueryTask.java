/*
 * Runnable that builds filter parameters for cloud week rows and hands them, with the callback, to
 * the owner's fetchCalendarWeeks. Mode 0 asks for an inclusive date range ordered by date. Any
 * other mode reuses the two string fields as a role name and a single date, ordered by task name.
 */
package app.data2;

import app.store.StringUtils;

import com.quasavik.mylibrary.activity.CommonHelper;

import java.util.LinkedHashMap;

import app.store.StringUtils;
import app.sync.CloudRepository;

public final class WeekQueryTask implements Runnable {
    public final int mode;

    public final CloudRepository owner;

    public final String startDate;

    public final String endDate;

    public final WeekResultCallback callback;

    /**
     * The callback comes before the two strings here, unlike the field order.
     */
    public WeekQueryTask(int mode, CloudRepository owner, WeekResultCallback callback, String startDate, String endDate) {
        this.mode = mode;
        this.owner = owner;
        this.startDate = startDate;
        this.endDate = endDate;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                LinkedHashMap<String, String> params = StringUtils.newParams(this.owner);
                // With the given strings this becomes "(date.gte.<start>,date.lte.<end>)", so both
                // bounds are inclusive.
                params.put("and", StringUtils.concat("(date.gte.", this.startDate, ",date.lte.", this.endDate, ")"));
                params.put("order", "date.asc");
                this.owner.fetchCalendarWeeks(params, this.callback);
                return;
            }
            default: {
                // Here the first value is the role name and the second the date
                LinkedHashMap<String, String> params = StringUtils.newParams(this.owner);
                params.put("role_name", "eq." + this.startDate);
                // putPrefixed receives the "eq." builder, the date string, params and the date
                // key, and produces the date filter from them.
                CommonHelper.putPrefixed(new StringBuilder("eq."), this.endDate, params, "date");
                params.put("order", "task_name.asc");
                this.owner.fetchCalendarWeeks(params, this.callback);
                return;
            }
        }
    }
}
