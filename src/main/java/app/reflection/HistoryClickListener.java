/*
 * Performs one of four actions on ReflectionMonthFragment, chosen by the action number. Action 0
 * opens a role picker over cachedRecords, 1 opens a task picker for the current role, and 2
 * toggles between percent and hours display. Any other value turns the selected role, task, time
 * and typed note into a sentence that is added to pendingItems. Picker choices come back through
 * PickerResultListener, which is given 1 for roles and 0 for tasks.
 */
package app.reflection;

import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.GetListPop;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.schedule.ResultFragment;
import app.schedule.ScheduleDataListener;
import app.store.StringUtils;

public final class HistoryClickListener implements View.OnClickListener {
    public final int action;
    public final ReflectionMonthFragment fragment;
    public HistoryClickListener(ReflectionMonthFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // When no roles are loaded, no picker is shown.
                if (fragment.cachedRecords.isEmpty()) return;
                ArrayList<String> names = new ArrayList<>();
                for (CalendarRoleBean r : fragment.cachedRecords) {
                    names.add(r.getName());
                }
                GetListPop pop = new GetListPop(fragment.requireContext(), "选择角色", names);
                pop.onSelectListener = new PickerResultListener(fragment, 1);
                pop.showPopup();
                break;
            }
            case 1: {
                if (TextUtils.isEmpty(fragment.role)) return;
                if (!fragment.hasDistinctNameForRole(fragment.role)) return;
                String role = fragment.role;
                // Task names are collected once per distinct name, in first-seen order. Records of
                // other roles are skipped, and so are records named after the role itself.
                Set<String> names = new LinkedHashSet<>();
                for (CalendarWeekBean r : fragment.records) {
                    if (!TextUtils.equals(r.getRole(), role)) continue;
                    if (TextUtils.equals(r.getName(), role)) continue;
                    names.add(r.getName());
                }
                ArrayList<String> list = new ArrayList<>(names);
                // The trailing "无" option lets the user clear the task; PickerResultListener turns
                // it into a null task name.
                list.add("无");
                GetListPop pop = new GetListPop(fragment.requireContext(), "选择任务", list);
                pop.onSelectListener = new PickerResultListener(fragment, 0);
                pop.showPopup();
                break;
            }
            case 2: {
                fragment.showPercent = !fragment.showPercent;
                fragment.updateDurationText();
                break;
            }
            default: {
                if (TextUtils.isEmpty(fragment.role)) return;
                String input = CommonHelper.getTrimmedText(fragment.inputEditText);
                String subject = null;
                // A task that differs from the role is shown as role-task inside the 「」 brackets;
                // otherwise only the role is shown.
                if (!TextUtils.isEmpty(fragment.taskName) && !TextUtils.equals(fragment.taskName, fragment.role)) {
                    subject = StringUtils.appendAll(new StringBuilder("「").append(fragment.role).append("-"), fragment.taskName, "」");
                } else {
                    subject = StringUtils.appendAll(new StringBuilder("「"), fragment.role, "」");
                }
                double total = fragment.totalHours();
                String timePart;
                if (fragment.showPercent) {
                    double sumAll = 0d;
                    for (CalendarWeekBean r : fragment.records) {
                        sumAll += ReflectionMonthFragment.sumHours(r);
                    }
                    // The percent is this selection's hours divided by the hours of all records,
                    // rounded: 3 of 12 hours gives 25. With no hours at all the result is 0, which
                    // avoids dividing by zero.
                    int percent = sumAll > 0 ? (int) Math.round((total / sumAll) * 100) : 0;
                    timePart = StringUtils.concatWithNumber("投入了 ", percent, "%");
                } else {
                    timePart = "花费了 " + String.format(Locale.getDefault(), "%.1f", total) + " 小时";
                }
                String main = CommonHelper.concatThree("我在", subject, timePart);
                String msg = TextUtils.isEmpty(input) ? main : StringUtils.concatStrings(main, "，", input);
                // Each press appends one more line, and pendingItems keeps every earlier entry;
                // the input box is then cleared for the next note.
                fragment.pendingItems.add(msg);
                fragment.inputEditText.setText("");
                // The list is pushed to page slot 8 only when that slot holds a ResultFragment.
                ScheduleDataListener page = fragment.pageFragments[8];
                if (page instanceof ResultFragment) {
                    ((ResultFragment) page).setResults(fragment.pendingItems);
                }
                break;
            }
        }
    }
}
