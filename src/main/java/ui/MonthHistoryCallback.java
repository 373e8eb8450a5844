package ui;

import android.os.Handler;
import android.os.Looper;

import com.quasavik.mylibrary.bean.HabitMonthBean;

import java.util.List;
import java.util.Map;

import app.habit.task.ResultListener;
import app.home.HabitHistoryCallback;
import app.home.TodoAggregationFragment;

/**
 * One earlier month of habit records for TodoAggregationFragment.loadHabitHistory: the month's
 * records of each interval habit (pendingMap's keys) join that habit's history; when the last of
 * the shared countdown's months has answered (a failed month counts too), the history goes to
 * the callback on the main thread. months is how many months were asked for, kind the caller's.
 */
public final class MonthHistoryCallback implements ResultListener {
    public final TodoAggregationFragment fragment;
    public final Map historyMap;
    public final Map pendingMap;
    public final int[] remaining;
    public final HabitHistoryCallback callback;
    public final int months;
    public final int kind;

    public MonthHistoryCallback(TodoAggregationFragment fragment, Map historyMap, Map pendingMap, int[] remaining,
                                HabitHistoryCallback callback, int months, int kind) {
        this.fragment = fragment;
        this.historyMap = historyMap;
        this.pendingMap = pendingMap;
        this.remaining = remaining;
        this.callback = callback;
        this.months = months;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        synchronized (historyMap) {
            if (result instanceof List) {
                for (Object habitId : pendingMap.keySet()) {
                    List history = (List) historyMap.get(habitId);
                    if (history == null) continue;
                    for (HabitMonthBean bean : (List<HabitMonthBean>) result) {
                        if (habitId.equals(bean.getHabitId())) history.add(bean);
                    }
                }
            }
        }
        countDown();
    }

    @Override
    public void onError3(String message) {
        countDown();
    }

    private void countDown() {
        boolean last;
        synchronized (remaining) {
            remaining[0]--;
            last = remaining[0] == 0;
        }
        if (last) new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(historyMap));
    }
}
