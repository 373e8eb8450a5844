package callbacks;

import com.quasavik.mylibrary.activity.HabitAddActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

import app.habit.task.ResultListener;
import app.habit.ui.HabitCalendarFragment;

/**
 * Kind 17: the habit list that a tap on HabitCalendarFragment's add entry (AcceptDispatcher's default)
 * fetched; the add screen opens with the next habit number, as the family calendar's does.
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
        HabitAddActivity.start(fragment.getActivity(), ((List) result).size() + 1);
    }

    @Override
    public void onError3(String message) {
        if (fragment.isAdded()) AppDataUtils.showLongToast(fragment.requireContext(), message);
    }
}
