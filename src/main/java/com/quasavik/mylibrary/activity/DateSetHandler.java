/*
 * Turns a date picked in a DatePickerDialog into text and writes it back to the screen or popup
 * that opened the picker. The kind value fixes the runtime type of target, and each case casts it
 * and updates that owner's date field, view or both. Some targets are listeners that carry a mode
 * or index, which decides whether the start or the end date is set. Cases that use String.format
 * zero-pad the year to four digits; the StringBuilder cases append the year as is.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.TodoDayInviteAcceptPop;
import com.quasavik.mylibrary.pop.WorkTaskEditCallbacks;
import com.quasavik.mylibrary.pop.WorkTaskEditPop;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Date picker callbacks that write the picked date back to the owning screen or popup.
 */
public final class DateSetHandler implements DatePickerDialog.OnDateSetListener {
    /**
     * Has to match the actual type of target, since each case casts target without checking it; a
     * mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DateSetHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (kind) {
            case 0:
                BillAddActivity activity = (BillAddActivity) target;
                Objects.requireNonNull(activity);
                String dateString = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                ((TextView) activity.binding.extraA).setText(dateString);
                return;
            case 1:
                BillInvestItemEditActivity editActivity = (BillInvestItemEditActivity) target;
                ((TextView) editActivity.binding.h).setText(
                        String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                year, month + 1, dayOfMonth));
                return;
            case 2:
                BillInvestRecordEditActivity recordActivity = (BillInvestRecordEditActivity) target;
                Objects.requireNonNull(recordActivity);
                recordActivity.date = String.format(Locale.getDefault(),
                        "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                ((TextView) recordActivity.binding.h).setText(recordActivity.date);
                // Runs after date has been stored, so updatePnlText sees the new value.
                recordActivity.updatePnlText();
                return;
            case 3:
                BillRecurringAddActivity recurringActivity = (BillRecurringAddActivity) target;
                Objects.requireNonNull(recurringActivity);
                String date = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                recurringActivity.binding.nextDate.setText(date);
                return;
            case 4:
                Object dateListener = target;
                StageEditListener stageListener = (StageEditListener) dateListener;
                // The year is appended without padding, so year 999 gives "999-…", whereas the
                // %04d branches give "0999-…".
                String stageDate = new StringBuilder().append(year).append("-").append(String.format("%02d", month + 1)).append("-").append(String.format("%02d", dayOfMonth)).toString();
                BillTrackStageEditActivity stageActivity = stageListener.activity;
                // An index of 4 sets the end date and the label view; any other index sets the
                // start date and the tertiary view.
                switch (stageListener.index) {
                    case 4:
                        stageActivity.endDate = stageDate;
                        ((TextView) stageActivity.binding.label).setText(stageDate);
                        break;
                    default:
                        stageActivity.startDate = stageDate;
                        ((TextView) stageActivity.binding.tertiary).setText(stageDate);
                        break;
                }
                return;
            case 5:
                EmotionAddActivity emotionActivity = (EmotionAddActivity) target;
                Objects.requireNonNull(emotionActivity);
                String eDate = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                emotionActivity.binding.dateView.setText(eDate);
                return;
            case 6:
                FamilyBillInviteActivity familyBillInviteActivity = (FamilyBillInviteActivity) target;
                Objects.requireNonNull(familyBillInviteActivity);
                String selectedDate = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                familyBillInviteActivity.todayDate = selectedDate;
                familyBillInviteActivity.dateText.setText(selectedDate);
                return;
            case 7:
                FamilyTodoDayInviteActivity todoDayInviteActivity = (FamilyTodoDayInviteActivity) target;
                FamilyTodoDayInviteActivity inviteActivity = todoDayInviteActivity;
                Objects.requireNonNull(inviteActivity);
                String inviteDate = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                inviteActivity.selectedDate = inviteDate;
                inviteActivity.dateView.setText(inviteDate);
                return;
            case 8:
                PersonalNoteListActivity noteListActivity = (PersonalNoteListActivity) target;
                PersonalNoteListActivity personalNoteListActivity = noteListActivity;
                Objects.requireNonNull(personalNoteListActivity);
                // The formatted date goes through PersonalNoteListActivity.formatDate and then
                // opens MarkdownTestActivity; nothing is written back to the list screen.
                MarkdownTestActivity.start(
                        personalNoteListActivity,
                        PersonalNoteListActivity.formatDate(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth)),
                        false
                );
                return;
            case 9:
                TravelPlanEventAddActivity eventAddActivity = (TravelPlanEventAddActivity) target;
                Objects.requireNonNull(eventAddActivity);
                String travelDate = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                eventAddActivity.binding.textFive.setText(travelDate);
                return;
            case 10:
                ActivityMarker activityMarker = (ActivityMarker) target;
                List list = WorkGroupAddActivity.STATUS_LABELS;
                String string = new StringBuilder().append(year).append("-").append(String.format("%02d", month + 1)).append("-").append(String.format("%02d", dayOfMonth)).toString();
                WorkGroupAddListener groupListener = (WorkGroupAddListener) activityMarker;
                // Mode 8 sets the end date shown in entry; any other mode sets the start date
                // shown in detail.
                switch (groupListener.mode) {
                    case 8:
                        groupListener.activity.endDate = string;
                        ((TextView) groupListener.activity.binding.entry).setText(string);
                        break;
                    default:
                        groupListener.activity.startDate = string;
                        ((TextView) groupListener.activity.binding.detail).setText(string);
                        break;
                }
                return;
            case 11:
                EmptyMarker emptyMarker = (EmptyMarker) target;
                int i = WorkStageAddActivity.DEFAULT_MODE;
                String string2 = new StringBuilder().append(year).append("-").append(String.format("%02d", month + 1)).append("-").append(String.format("%02d", dayOfMonth)).toString();
                WorkStageAddListener stageAddListener = (WorkStageAddListener) emptyMarker;
                // Mode 5 sets the end date shown in view j; any other mode sets the start date
                // shown in view k.
                switch (stageAddListener.mode) {
                    case 5:
                        stageAddListener.activity.endDate = string2;
                        ((TextView) stageAddListener.activity.binding.j).setText(string2);
                        break;
                    default:
                        stageAddListener.activity.startDate = string2;
                        ((TextView) stageAddListener.activity.binding.k).setText(string2);
                        break;
                }
                return;
            case 12:
                WorkTaskDetailActivity detailActivity = (WorkTaskDetailActivity) target;
                // Without a loaded task the picked date is ignored.
                if (detailActivity.task != null) {
                    String dueDate = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                    // The old due date is read before it is overwritten, so updateTask receives
                    // both the previous and the new value.
                    String oldDueDate = detailActivity.task.getDue_date();
                    detailActivity.task.setDue_date(dueDate);
                    detailActivity.bindDueDate();
                    detailActivity.updateTask("due_date", oldDueDate, dueDate);
                }
                return;
            case 13:
                TodoDayInviteAcceptPop acceptPop = (TodoDayInviteAcceptPop) target;
                Objects.requireNonNull(acceptPop);
                String acceptDate = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                acceptPop.date = acceptDate;
                acceptPop.dateView.setText(acceptDate);
                return;
            default:
                // This target is the EmptyMarker type from the pop package, not the one in this
                // package, and it is cast on to WorkTaskEditCallbacks.
                com.quasavik.mylibrary.pop.EmptyMarker taskDateListener = (com.quasavik.mylibrary.pop.EmptyMarker) target;
                String taskDate = new StringBuilder().append(year).append("-").append(String.format("%02d", month + 1)).append("-").append(String.format("%02d", dayOfMonth)).toString();
                WorkTaskEditCallbacks taskCallbacks = (WorkTaskEditCallbacks) taskDateListener;
                WorkTaskEditPop taskEditPop = taskCallbacks.pop;
                // Type 16 sets the end date and any other type sets the start date. The view is
                // looked up again on each call and recoloured to color_title_2 once it holds a
                // date.
                switch (taskCallbacks.type) {
                    case 16:
                        taskEditPop.endDate = taskDate;
                        TextView endDateView = (TextView) taskEditPop.findViewById(R.id.tv_end_date);
                        endDateView.setText(taskDate);
                        endDateView.setTextColor(taskEditPop.getContext().getColor(R.color.color_title_2));
                        break;
                    default:
                        taskEditPop.startDate = taskDate;
                        TextView startDateView = (TextView) taskEditPop.findViewById(R.id.tv_start_date);
                        startDateView.setText(taskDate);
                        startDateView.setTextColor(taskEditPop.getContext().getColor(R.color.color_title_2));
                        break;
                }
                return;
        }
    }
}
