/*
 * Single-choice row handler shared by seven lists in the calendar task pop; mode picks which list
 * and which index field on the pop it drives. Each branch ignores a tap on the already chosen row,
 * otherwise clears every checked flag, checks the tapped row, stores its position in the pop and
 * asks the pop to apply the change. Only rows whose flag actually changes are redrawn.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.SelectionState;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * The adapter passed to onItemClick must be the pop's list for this mode: the loop bound comes
 * from it, while the flags are read from the pop's own adapter.
 */
public final class CalendarTaskSelectListener implements OnItemClickListener {
    /**
     * 0 start am/pm, 1 end am/pm, 2 week, 3 start hour, 4 start minute, 5 end hour, any other
     * value end minute.
     */
    public final int mode;
    public final CalendarTaskPop owner;

    public CalendarTaskSelectListener(CalendarTaskPop calendarTaskPop, int mode) {
        this.mode = mode;
        this.owner = calendarTaskPop;
    }

    /**
     * Runs on each row tap; position is the tapped row in the adapter that fired.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int mode = this.mode;
        CalendarTaskPop calendarTaskPop = this.owner;
        switch (mode) {
            case 0:
                // Example: row 1 checked, row 3 tapped: row 1 is unchecked and redrawn, row 3 is
                // checked and redrawn, and startAmPm becomes 3.
                if (calendarTaskPop.startAmPm != position) {
                    // Unchecks every row still marked, so at most one row is checked after the tap
                    // even if several were before.
                    for (int index = 0; index < adapter.getItemCount(); index++) {
                        if (((SelectionState) calendarTaskPop.amPmAdapter.getData().get(index)).checked) {
                            ((SelectionState) calendarTaskPop.amPmAdapter.getData().get(index)).checked = false;
                            adapter.notifyItemChanged(index);
                        }
                    }
                    ((SelectionState) calendarTaskPop.amPmAdapter.getData().get(position)).checked = true;
                    adapter.notifyItemChanged(position);
                    // The pop stores the list position, not a clock value; it is updated before
                    // applyPositionChange is called.
                    calendarTaskPop.startAmPm = position;
                    calendarTaskPop.applyPositionChange();
                }
                // A tap on the current row returns without redrawing or calling the pop.
                return;
            case 1:
                // Same steps for the end am/pm list.
                if (calendarTaskPop.endAmPm != position) {
                    for (int index = 0; index < adapter.getItemCount(); index++) {
                        if (((SelectionState) calendarTaskPop.endAmPmAdapter.getData().get(index)).checked) {
                            ((SelectionState) calendarTaskPop.endAmPmAdapter.getData().get(index)).checked = false;
                            adapter.notifyItemChanged(index);
                        }
                    }
                    ((SelectionState) calendarTaskPop.endAmPmAdapter.getData().get(position)).checked = true;
                    adapter.notifyItemChanged(position);
                    calendarTaskPop.endAmPm = position;
                    calendarTaskPop.applyPositionChange();
                }
                return;
            case 2:
                // Week list; week holds the tapped position.
                if (calendarTaskPop.week != position) {
                    for (int index = 0; index < adapter.getItemCount(); index++) {
                        if (((SelectionState) calendarTaskPop.weekAdapter.getData().get(index)).checked) {
                            ((SelectionState) calendarTaskPop.weekAdapter.getData().get(index)).checked = false;
                            adapter.notifyItemChanged(index);
                        }
                    }
                    ((SelectionState) calendarTaskPop.weekAdapter.getData().get(position)).checked = true;
                    adapter.notifyItemChanged(position);
                    calendarTaskPop.week = position;
                    calendarTaskPop.applyPositionChange();
                }
                return;
            case 3:
                // Start hour list, backed by hourPositionAdapter rather than hourAdapter.
                if (calendarTaskPop.startHour != position) {
                    for (int index = 0; index < adapter.getItemCount(); index++) {
                        if (((SelectionState) calendarTaskPop.hourPositionAdapter.getData().get(index)).checked) {
                            ((SelectionState) calendarTaskPop.hourPositionAdapter.getData().get(index)).checked = false;
                            adapter.notifyItemChanged(index);
                        }
                    }
                    ((SelectionState) calendarTaskPop.hourPositionAdapter.getData().get(position)).checked = true;
                    adapter.notifyItemChanged(position);
                    calendarTaskPop.startHour = position;
                    calendarTaskPop.applyPositionChange();
                }
                return;
            case 4:
                // Start minute list; the index field keeps the row position.
                if (calendarTaskPop.startMinuteIndex != position) {
                    for (int index = 0; index < adapter.getItemCount(); index++) {
                        if (((SelectionState) calendarTaskPop.minutePositionAdapter.getData().get(index)).checked) {
                            ((SelectionState) calendarTaskPop.minutePositionAdapter.getData().get(index)).checked = false;
                            adapter.notifyItemChanged(index);
                        }
                    }
                    ((SelectionState) calendarTaskPop.minutePositionAdapter.getData().get(position)).checked = true;
                    adapter.notifyItemChanged(position);
                    calendarTaskPop.startMinuteIndex = position;
                    calendarTaskPop.applyPositionChange();
                }
                return;
            case 5:
                // End hour list, backed by hourAdapter.
                if (calendarTaskPop.endHour != position) {
                    for (int index = 0; index < adapter.getItemCount(); index++) {
                        if (((SelectionState) calendarTaskPop.hourAdapter.getData().get(index)).checked) {
                            ((SelectionState) calendarTaskPop.hourAdapter.getData().get(index)).checked = false;
                            adapter.notifyItemChanged(index);
                        }
                    }
                    ((SelectionState) calendarTaskPop.hourAdapter.getData().get(position)).checked = true;
                    adapter.notifyItemChanged(position);
                    calendarTaskPop.endHour = position;
                    calendarTaskPop.applyPositionChange();
                }
                return;
            default:
                // Any mode above 5 drives the end minute list through minuteAdapter.
                if (calendarTaskPop.endMinuteIndex != position) {
                    for (int index = 0; index < adapter.getItemCount(); index++) {
                        if (((SelectionState) calendarTaskPop.minuteAdapter.getData().get(index)).checked) {
                            ((SelectionState) calendarTaskPop.minuteAdapter.getData().get(index)).checked = false;
                            adapter.notifyItemChanged(index);
                        }
                    }
                    ((SelectionState) calendarTaskPop.minuteAdapter.getData().get(position)).checked = true;
                    adapter.notifyItemChanged(position);
                    calendarTaskPop.endMinuteIndex = position;
                    calendarTaskPop.applyPositionChange();
                }
                return;
        }
    }
}
