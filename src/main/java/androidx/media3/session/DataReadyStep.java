package androidx.media3.session;

import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.callbacks.ItemActionHandler;
import app.reflection.MonthHabitFragment;

/**
 * A step the app runs once its data is in (the app's class, not media3's); kind tells which. 2:
 * one of MonthHabitFragment's six month queries has arrived; with the sixth the fragment binds the
 * habits and the collected month records, if it still shows that year and month. 3: an AI tool
 * found more results than the set limit: the user is asked whether the chat goes on with them
 * (next) or stops there (ItemActionHandler's onCancel reports the count).
 */
public final class DataReadyStep implements Runnable, Resettable {
    public final int kind;
    public final Object owner;
    public final Object counter;
    public final int year;
    public final int month;
    public final Object records;
    public final Object habits;

    public DataReadyStep(MonthHabitFragment fragment, AtomicInteger counter, int year, int month, ArrayList records, List habits, int kind) {
        this.kind = kind;
        this.owner = fragment;
        this.counter = counter;
        this.year = year;
        this.month = month;
        this.records = records;
        this.habits = habits;
    }

    public DataReadyStep(AIMessageActivity activity, int count, int limit, Runnable next, JSONArray stages, String query) {
        this.kind = 3;
        this.owner = activity;
        this.year = count;
        this.month = limit;
        this.counter = next;
        this.records = stages;
        this.habits = query;
    }

    @Override
    public void run() {
        if (kind == 2) {
            MonthHabitFragment fragment = (MonthHabitFragment) owner;
            if (((AtomicInteger) counter).incrementAndGet() == 6 && fragment.year == year && fragment.month == month) {
                fragment.bindMonthData((List) habits, (ArrayList) records);
            }
            return;
        }
        AIMessageActivity activity = (AIMessageActivity) owner;
        OkOrCancelPop pop = new OkOrCancelPop(activity, "\u641c\u7d22\u5230 " + year + " \u6761\u6570\u636e\uff0c\u8d85\u8fc7\u8bbe\u7f6e\u7684 " + month + " \u6761\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
        pop.setOkCallback(this);
        pop.callback = new ItemActionHandler(activity, year, records, habits, 0);
        pop.showPopupWindow();
    }

    /** Kind 3: the user goes on; the results are handed to the model. */
    @Override
    public void execute() {
        ((Runnable) counter).run();
    }
}
