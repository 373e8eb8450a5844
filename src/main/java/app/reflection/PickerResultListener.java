/*
 * Receives the text chosen in a GetListPop, stores it on ReflectionMonthFragment and then calls
 * updateHeader. Action 0 sets the task, and any other action sets the role.
 */
package app.reflection;

import android.text.TextUtils;

import com.quasavik.mylibrary.pop.TextSelectCallback;

public final class PickerResultListener implements TextSelectCallback {
    public final int action;
    public final ReflectionMonthFragment fragment;
    public PickerResultListener(ReflectionMonthFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onText(String text) {
        switch (action) {
            case 0: {
                // The "无" entry appended by HistoryClickListener maps back to no task.
                fragment.taskName = TextUtils.equals(text, "无") ? null : text;
                fragment.updateHeader();
                break;
            }
            default: {
                // Picking a different role clears the task, because the task list is built per
                // role. Picking the same role again keeps the current task.
                if (!TextUtils.equals(fragment.role, text)) {
                    fragment.role = text;
                    fragment.taskName = null;
                }
                fragment.updateHeader();
                break;
            }
        }
    }
}
