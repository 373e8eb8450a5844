package app.task;

import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;

import java.util.List;

import app.family.FamilyTodoDayFragment;
import app.sync.dispatch.ActionHandler;

/**
 * The answer of a day to-do store call. Kind 25 (TodoDayFragment.toggleStatus's update): the row
 * is already redrawn, so a success needs nothing more; an error is shown and the list reloaded.
 * Kind 1 (FamilyTodoDayFragment without a cloud session): today's local to-dos become the
 * family list's rows, as the current user's.
 */
public final class ListCallbackTask implements ActionHandler {
    public final Object fragment;
    public final int kind;

    public ListCallbackTask(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind != 1) return;
        FamilyTodoDayFragment family = (FamilyTodoDayFragment) fragment;
        if (!family.isAdded()) return;
        family.pendingRows.clear();
        for (TodoDayBean bean : (List<TodoDayBean>) result) {
            family.pendingRows.add(FamilyTodoDayFragment.todoToJson(bean, family.currentUserId));
        }
        family.loadTodoList();
    }

    @Override
    public void onError3(String message) {
        if (kind == 1) {
            ((FamilyTodoDayFragment) fragment).showError(message);
        } else {
            TodoDayFragment.showToastAndRefresh((TodoDayFragment) fragment, message);
        }
    }
}
