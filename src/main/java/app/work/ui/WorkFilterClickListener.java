/*
 * Opens a bottom-anchored choice pop-up for one of the task-center filter buttons, chosen by
 * index: 0 status, 1 project, 2 priority, 3 due date, any other value grouping. Each branch builds
 * the label list and works out the label for the fragment's current key. It then attaches a
 * handler that turns the picked position back into a key. Status, due, priority and grouping use
 * WorkFilterSelectListener with codes 3, 4, 5 and 2; project uses an ActionDispatcher holding a
 * parallel id list. The "all" entry sits at position 0, so the handlers read key row p-1 for
 * position p.
 */
package app.work.ui;

import android.view.View;

import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.pop.TextChoosePop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class WorkFilterClickListener implements View.OnClickListener {

    public final int index;
    public final WorkTaskCenterFragment fragment;

    public WorkFilterClickListener(final WorkTaskCenterFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final int index = this.index;
        final WorkTaskCenterFragment fragment = this.fragment;
        switch (index) {
            case 0: {
                if (fragment.getActivity() != null) {
                    // Position 0 is the "all" label, so the options start at position 1.
                    final ArrayList<String> list = new ArrayList<String>();
                    list.add("\u5168\u90e8\u72b6\u6001");
                    final String[][] statusOptions = WorkTaskCenterFragment.STATUS_OPTIONS;
                    // Reads exactly seven rows of STATUS_OPTIONS, each taken as a key at [0] and a
                    // label at [1]. The table must hold at least seven rows.
                    for (int i = 0; i < 7; ++i) {
                        list.add(statusOptions[i][1]);
                    }
                    String str = "\u5168\u90e8\u72b6\u6001";
                    if (!fragment.statusFilterValue.isEmpty()) {
                        final String statusFilterValue = fragment.statusFilterValue;
                        final String[][] options = WorkTaskCenterFragment.STATUS_OPTIONS;
                        int j = 0;
                        // Searches the rows for the stored key and shows its label. Because str is
                        // reassigned to the raw value on each pass, a key matching no row is shown
                        // as-is. For example, a stored "x" not in the table shows "x".
                        while (true) {
                            str = statusFilterValue;
                            if (j >= 7) {
                                break;
                            }
                            final String[] array = options[j];
                            if (array[0].equals(statusFilterValue)) {
                                str = array[1];
                                break;
                            }
                            ++j;
                        }
                    }
                    final TextChoosePop textChoosePop = new TextChoosePop(fragment.getActivity(), str, list, null);
                    textChoosePop.layoutHolder = new WorkFilterSelectListener(fragment, 3);
                    // 80 is Gravity.BOTTOM; each pop-up here uses it.
                    textChoosePop.setPopupGravity(80);
                    textChoosePop.showPopupWindow(fragment.statusFilter);
                    break;
                }
                break;
            }
            case 3: {
                final ArrayList<String> list2 = new ArrayList<String>();
                list2.add("\u5168\u90e8\u65e5\u671f");
                final String[] dueLabels = WorkTaskCenterFragment.DUE_LABELS;
                // The due labels follow the "all" entry in table order, which keeps position p
                // aligned with DUE_KEYS[p-1] in the select handler.
                Collections.addAll(list2, dueLabels);
                String str2;
                // An empty key means no due filter, so the "all" label is current.
                if (fragment.dueFilterValue.isEmpty()) {
                    str2 = "\u5168\u90e8\u65e5\u671f";
                }
                else {
                    final String dueFilterValue = fragment.dueFilterValue;
                    str2 = WorkTaskCenterFragment.labelFor(dueFilterValue, WorkTaskCenterFragment.DUE_KEYS, dueLabels);
                }
                final TextChoosePop textChoosePop2 = new TextChoosePop(fragment.getActivity(), str2, list2, null);
                textChoosePop2.layoutHolder = new WorkFilterSelectListener(fragment, 4);
                textChoosePop2.setPopupGravity(80);
                textChoosePop2.showPopupWindow(fragment.dueFilter);
                break;
            }
            case 2: {
                final ArrayList<String> list3 = new ArrayList<String>();
                list3.add("\u5168\u90e8\u4f18\u5148\u7ea7");
                final String[] priorityLabels = WorkTaskCenterFragment.PRIORITY_LABELS;
                Collections.addAll(list3, priorityLabels);
                String str3;
                // As with due dates, an empty key means no filter; otherwise labelFor maps the key
                // to its label through the two parallel tables.
                if (fragment.priorityFilterValue.isEmpty()) {
                    str3 = "\u5168\u90e8\u4f18\u5148\u7ea7";
                }
                else {
                    final String priorityFilterValue = fragment.priorityFilterValue;
                    str3 = WorkTaskCenterFragment.labelFor(priorityFilterValue, WorkTaskCenterFragment.PRIORITY_KEYS, priorityLabels);
                }
                final TextChoosePop textChoosePop3 = new TextChoosePop(fragment.getActivity(), str3, list3, null);
                textChoosePop3.layoutHolder = new WorkFilterSelectListener(fragment, 5);
                textChoosePop3.setPopupGravity(80);
                textChoosePop3.showPopupWindow(fragment.priorityFilter);
                break;
            }
            case 1: {
                if (fragment.getActivity() != null) {
                    final ArrayList<String> list4 = new ArrayList<String>();
                    // list4 holds display labels and list5 the group ids at the same positions.
                    // Both begin with an "all" entry whose id is empty, so position p in the
                    // pop-up maps to list5.get(p).
                    final ArrayList<String> list5 = new ArrayList<String>();
                    list4.add("\u5168\u90e8\u9879\u76ee");
                    list5.add("");
                    final HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
                    for (final WorkGroupBean workGroupBean : fragment.groups) {
                        final String s = fragment.groupNames.get(workGroupBean.getId());
                        int n = 1;
                        // Repeated names are told apart by a running count. With three groups
                        // sharing one name, the first keeps the plain name, the second gets the
                        // name plus 2, and the third the name plus 3.
                        if (hashMap.containsKey(s)) {
                            n = hashMap.get(s) + 1;
                        }
                        hashMap.put(s, n);
                        if (n > 1) {
                            list4.add(s + "\uff08" + n + "\uff09");
                        }
                        else {
                            list4.add(s);
                        }
                        list5.add(workGroupBean.getId());
                    }
                    String s2 = "\u5168\u90e8\u9879\u76ee";
                    if (!fragment.projectFilterValue.isEmpty()) {
                        // The current label is the plain group name, without any count suffix.
                        s2 = fragment.groupNames.get(fragment.projectFilterValue);
                    }
                    final TextChoosePop popup = new TextChoosePop(fragment.getActivity(), s2, list4, null);
                    popup.layoutHolder = new ActionDispatcher(fragment, list5, 29);
                    popup.setPopupGravity(80);
                    popup.showPopupWindow(fragment.projectFilter);
                    break;
                }
                break;
            }
            default: {
                if (fragment.getActivity() != null) {
                    final ArrayList<String> list6 = new ArrayList<String>();
                    // The grouping list has no "all" entry, so a picked position maps straight to
                    // GROUP_KEYS with no offset.
                    final String[] groupLabels = WorkTaskCenterFragment.GROUP_LABELS;
                    Collections.addAll(list6, groupLabels);
                    final TextChoosePop textChoosePop4 = new TextChoosePop(fragment.getActivity(), WorkTaskCenterFragment.labelFor(fragment.groupBy, WorkTaskCenterFragment.GROUP_KEYS, groupLabels), list6, null);
                    textChoosePop4.layoutHolder = new WorkFilterSelectListener(fragment, 2);
                    textChoosePop4.setPopupGravity(80);
                    textChoosePop4.showPopupWindow(fragment.groupButton);
                    break;
                }
                break;
            }
        }
    }
}
