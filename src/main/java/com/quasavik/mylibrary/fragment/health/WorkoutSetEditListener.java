/*
 * Holds the fragment and one row of the set list. On execute, it removes that row's set from its
 * log's stored JSON, renumbers what is left, saves the log and reloads the fragment's rows.
 */
package com.quasavik.mylibrary.fragment.health;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.StatItem;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.bean.WorkoutSetBean;
import com.quasavik.mylibrary.pop.PlaceholderCallback;
import com.quasavik.mylibrary.pop.PopupMarker;
import com.quasavik.mylibrary.pop.Resettable;

import java.util.List;

public final class WorkoutSetEditListener implements Resettable, PlaceholderCallback, PopupMarker {

    public final int kind;
    public final StatItem listItem;
    public final WorkoutFragment fragment;

    public WorkoutSetEditListener(WorkoutFragment fragment, StatItem statItem, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.listItem = statItem;
    }

    // Removes the chosen set from its log and renumbers the remaining sets
    @Override
    public final void execute() {
        int idleState = WorkoutFragment.STATE_IDLE;
        WorkoutFragment fragment = this.fragment;
        fragment.getClass();
        StatItem statItem = this.listItem;
        int logId = statItem.id;
        int setIndex = statItem.setIndex;
        WorkoutActionLogBean log = fragment.findLogById(logId);
        if (log == null) {
            return;
        }
        Gson gson = new Gson();
        List list = (List) gson.fromJson(log.getSetsData(), new WorkoutFragment$5(fragment).getType());
        // Nothing changes when the sets decode to null or setIndex is past the end, for example
        // setIndex 3 with three sets.
        if (list == null || setIndex >= list.size()) {
            return;
        }
        list.remove(setIndex);
        // Set numbers are rebuilt from position, so deleting index 1 from sets 1, 2 and 3 leaves
        // sets numbered 1 and 2.
        for (int index = 0; index < list.size(); index++) {
            ((WorkoutSetBean) list.get(index)).setSet(index + 1);
        }
        log.setSetsData(gson.toJson(list));
        kotlin.reflect.w_2.updateActionLog(fragment.requireContext(), log);
        fragment.loadActionRows();
    }
}
