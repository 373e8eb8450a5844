package app.task;

import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;

import app.sync.dispatch.ActionHandler;

/**
 * The answer to a day to-do's status update (TodoDayFragment.toggleStatus, kind 25): the row is
 * already redrawn, so a success needs nothing more; an error is shown and the list reloaded.
 */
public final class ListCallbackTask implements ActionHandler {
    public final TodoDayFragment fragment;
    public final int kind;

    public ListCallbackTask(TodoDayFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError3(String message) {
        TodoDayFragment.showToastAndRefresh(fragment, message);
    }
}
