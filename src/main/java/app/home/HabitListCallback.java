package app.home;

import com.quasavik.mylibrary.data.AppDataUtils;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import app.habit.task.ResultListener;
import app.sync.CloudRepository;

/**
 * The habit section of TodoAggregationFragment's list: the habits come first, then this month's
 * records, then the earlier months of the interval habits (loadHabitHistory); the habit rows are
 * added and the next section (countdowns, supplements) runs. A failed load still runs the next
 * section, so the list is shown without habits.
 */
public final class HabitListCallback implements ResultListener, HabitHistoryCallback {
    public final TodoAggregationFragment fragment;
    public final Runnable nextSection;
    public final String todayDate;
    public final CloudRepository habitStore;
    public final List displayList;
    public final boolean hideCompleted;
    public final int requestVersion;
    public List habits;
    public List monthRecords;

    public HabitListCallback(TodoAggregationFragment fragment, Runnable nextSection, String todayDate,
                             CloudRepository habitStore, List displayList, boolean hideCompleted, int requestVersion) {
        this.fragment = fragment;
        this.nextSection = nextSection;
        this.todayDate = todayDate;
        this.habitStore = habitStore;
        this.displayList = displayList;
        this.hideCompleted = hideCompleted;
        this.requestVersion = requestVersion;
    }

    /** The first answer is the habit list, the second this month's records. */
    @Override
    public final void onSuccess(Object result) {
        if (!fragment.isAdded()) return;
        LocalDate today = LocalDate.parse(todayDate);
        if (habits == null) {
            habits = result instanceof List ? (List) result : new java.util.ArrayList();
            habitStore.loadMonthRecords(today.getYear(), today.getMonthValue(), this);
            return;
        }
        monthRecords = result instanceof List ? (List) result : new java.util.ArrayList();
        TodoAggregationFragment.loadHabitHistory(fragment, habitStore, habits, monthRecords, today.getYear(),
                today.getMonthValue(), this);
    }

    @Override
    public final void onError3(String message) {
        if (!fragment.isAdded()) return;
        AppDataUtils.showLongToast(fragment.getAppContext(), message);
        nextSection.run();
    }

    @Override
    public final void onLoaded(Map historyMap) {
        if (!fragment.isAdded()) return;
        TodoAggregationFragment.addHabitItems(fragment, displayList, habits, monthRecords, historyMap, todayDate,
                hideCompleted, requestVersion);
        nextSection.run();
    }
}
