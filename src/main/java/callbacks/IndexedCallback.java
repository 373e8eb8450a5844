package callbacks;

import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

import app.habit.task.ResultListener;
import app.habit.ui.HabitCalendarFragment;

/**
 * Kind 17: the habit list that a reload tap on HabitCalendarFragment (AcceptDispatcher's default)
 * fetched, shown without reloading the month, as the fragment's own loadHabits(false) does.
 */
public final class IndexedCallback implements ResultListener {
    public final HabitCalendarFragment fragment;
    public final int kind;

    public IndexedCallback(HabitCalendarFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (!fragment.isAdded()) return;
        HabitCalendarFragment.applyHabits(fragment, (List) result);
    }

    @Override
    public void onError3(String message) {
        if (fragment.isAdded()) AppDataUtils.showLongToast(fragment.requireContext(), message);
    }
}
