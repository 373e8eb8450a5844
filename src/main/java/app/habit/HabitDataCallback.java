/*
 * Turns a list result into ListItemBean rows for a HabitResultListener. With kind 0 the list is
 * treated as habits, and month records are requested for fragment.date. HabitMonthCallback then
 * counts each habit's completions on that day and delivers the rows. With other kinds each
 * EmotionBean becomes one row. Errors deliver an empty list with either kind.
 */
package app.habit;

import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.ListItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.emotion.remote.EmotionCallback;
import app.habit.task.ResultListener;

public final class HabitDataCallback implements ResultListener, EmotionCallback {
    public final int kind;
    public final ReviewModuleFragment fragment;
    /**
     * The field is declared as HabitListListener, but the constructor only accepts a
     * HabitResultListener, so the casts below hold.
     */
    public final HabitListListener listener;

    public HabitDataCallback(ReviewModuleFragment fragment, HabitResultListener listener, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void onError3(String s) {
        int kind = this.kind;
        HabitListListener listener = this.listener;
        switch (kind) {
            case 0:
                {
                    // An empty list clears whatever the adapter shows instead of leaving old rows.
                    ArrayList list = new ArrayList<>();
                    ((HabitResultListener) listener).onResult(list);
                    return;
                }
            default:
                {
                    ArrayList list = new ArrayList<>();
                    ((HabitResultListener) listener).onResult(list);
                    return;
                }
        }
    }

    public final void handleResult(List dataList) {
        switch (kind) {
            case 0:
                {
                    HabitListListener listener = this.listener;
                    ReviewModuleFragment fragment = this.fragment;
                    ArrayList results = new ArrayList<>();
                    // Date is expected as year-month-day
                    String[] parts = fragment.date.split("-");
                    // A date without exactly three dash-separated parts delivers an empty list and
                    // skips the query.
                    if (parts.length != 3) {
                        ((HabitResultListener) listener).onResult(results);
                    } else {
                        // A non-numeric part throws NumberFormatException here, and nothing in
                        // this method catches it.
                        int year = Integer.parseInt(parts[0]);
                        int month = Integer.parseInt(parts[1]);
                        int day = Integer.parseInt(parts[2]);
                        // The prefix is the day padded to two digits, so day 7 gives "07".
                        // HabitMonthCallback counts completed dates that start with it.
                        String prefix = String.format(Locale.getDefault(), "%02d", day);
                        // The parsed date, the habit list, the prefix and the results list travel
                        // together in a HabitMonthCallback. That callback fills and delivers the
                        // results later.
                        com.bumptech.glide.c_2.t(fragment.requireContext().getApplicationContext())
                                .loadMonthRecords(year, month, new HabitMonthCallback(year, month, day, dataList, prefix, results,
                                        listener));
                    }
                    return;
                }
            default:
                {
                    ArrayList results = new ArrayList<>();
                    for (EmotionBean bean : (List<EmotionBean>) dataList) {
                        String content = bean.getContent();
                        // Each emotion becomes a row of item type 1 showing its content, with the
                        // bean kept as the last argument.
                        results.add(new ListItemBean(1, "", content, "", "", false, false, false, 0, bean));
                    }
                    ((HabitResultListener) this.listener).onResult(results);
                    return;
                }
        }
    }

    /**
     * Both branches call the same method, where kind is checked again.
     */
    @Override
    public final void onSuccess(Object obj) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                handleResult((List) obj);
                return;
            default:
                handleResult((List) obj);
                return;
        }
    }
}
