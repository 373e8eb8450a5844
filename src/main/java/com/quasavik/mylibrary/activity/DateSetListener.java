/*
 * Handles a date chosen in a DatePickerDialog by formatting it as a zero-padded year-month-day
 * string and writing it into the host activity's start or end field, chosen by isEndDate. The kind
 * value decides which activity and which fields are used. For kind 0 and the default path, both
 * fields are read back and parsed into Calendars. A start date after the end, or an end date
 * before the start, is refused with a toast. Kind 4 only stores and shows the text in the stage
 * activity's startDate or endDate, with no ordering check.
 */
package com.quasavik.mylibrary.activity;
import androidx.appcompat.app.AppCompatActivity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import com.quasavik.mylibrary.data.AppDataUtils;

/**
 * Shared date-picker callback. Kind 0 requires a ProgressVisualizationEditActivity, kind 4 a
 * BillTrackStageEditActivity; any other kind casts to ProgressVisualizationTaskAddActivity.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Selects the onDateSet branch, and so the concrete activity type that activity is cast to; a
     * mismatched activity throws ClassCastException when a date is set.
     */
    public final int kind;
    public final AppCompatActivity activity;
    /**
     * True when the picked date goes into the end-date field, false for the start-date field.
     */
    public final boolean isEndDate;

    /**
     * z becomes isEndDate and i becomes kind.
     */
    public DateSetListener(AppCompatActivity activity, boolean z, int i) {
        this.kind = i;
        this.activity = activity;
        this.isEndDate = z;
    }

    /**
     * BillTrackStageEditActivity's picker (kind 4): the listener's index 5 picks the start date,
     * index 4 the end date.
     */
    public DateSetListener(StageEditListener listener, int i) {
        // Reuses the listener's activity; any index other than 4 makes this a start-date listener.
        this(listener.activity, listener.index == 4, i);
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (this.kind) {
            case 0:
                ProgressVisualizationEditActivity progressVisualizationEditActivity = (ProgressVisualizationEditActivity) this.activity;
                int i4 = ProgressVisualizationEditActivity.DEFAULT_CODE;
                progressVisualizationEditActivity.getClass();
                // DatePicker months are zero-based, so month + 1 is printed and picker month 0
                // becomes "01"; parsing the fields back undoes this with - 1.
                String format = String.format("%04d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)});
                Calendar instance = Calendar.getInstance();
                instance.set(year, month, dayOfMonth);
                // Both bounds start at the current moment; a field whose text does not split into
                // exactly three dash-separated parts leaves its Calendar there, so the picked date
                // is then compared with now.
                Calendar instance2 = Calendar.getInstance();
                Calendar instance3 = Calendar.getInstance();
                // A non-numeric part makes parseInt throw; the exception is swallowed, leaving
                // that Calendar partly or wholly at the current moment.
                try {
                    // binding.g holds the end date and binding.h the start date, as the writes
                    // below show.
                    String[] split = ((TextView) progressVisualizationEditActivity.binding.g).getText().toString().split("-");
                    String[] split2 = ((TextView) progressVisualizationEditActivity.binding.h).getText().toString().split("-");
                    if (split.length == 3) {
                        instance2.set(Calendar.YEAR, Integer.parseInt(split[0]));
                        instance2.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
                        instance2.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));
                    }
                    if (split2.length == 3) {
                        instance3.set(Calendar.YEAR, Integer.parseInt(split2[0]));
                        instance3.set(Calendar.MONTH, Integer.parseInt(split2[1]) - 1);
                        instance3.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split2[2]));
                    }
                } catch (Exception e) {
                }
                // An end date is rejected when it falls before the start, and a start date when it
                // falls after the end; only the opposite field is checked, and on rejection
                // neither field changes.
                if (this.isEndDate ? instance3.getTimeInMillis() > 0 && instance.before(instance3) : instance2.getTimeInMillis() > 0 && instance.after(instance2)) {
                    AppDataUtils.showLongToast(progressVisualizationEditActivity.getApplicationContext(), "开始时间不能晚于结束时间");
                    return;
                } else if (this.isEndDate) {
                    ((TextView) progressVisualizationEditActivity.binding.g).setText(format);
                    return;
                } else {
                    ((TextView) progressVisualizationEditActivity.binding.h).setText(format);
                    return;
                }
            case 4: {
                // Stage dates are written without comparing start and end: label shows the end
                // date, tertiary the start date.
                BillTrackStageEditActivity stageActivity = (BillTrackStageEditActivity) this.activity;
                String date = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                if (this.isEndDate) {
                    stageActivity.endDate = date;
                    ((TextView) stageActivity.binding.label).setText(date);
                } else {
                    stageActivity.startDate = date;
                    ((TextView) stageActivity.binding.tertiary).setText(date);
                }
                return;
            }
            default:
                ProgressVisualizationTaskAddActivity progressVisualizationTaskAddActivity = (ProgressVisualizationTaskAddActivity) this.activity;
                int i5 = ProgressVisualizationTaskAddActivity.DEFAULT_TYPE;
                progressVisualizationTaskAddActivity.getClass();
                String format2 = String.format("%04d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)});
                Calendar instance4 = Calendar.getInstance();
                instance4.set(year, month, dayOfMonth);
                Calendar instance5 = Calendar.getInstance();
                Calendar instance6 = Calendar.getInstance();
                try {
                    // tvEndTime parses into instance5 and tvStartTime into instance6, playing the
                    // roles of binding.g and binding.h in kind 0.
                    String[] split3 = progressVisualizationTaskAddActivity.binding.tvEndTime.getText().toString().split("-");
                    String[] split4 = progressVisualizationTaskAddActivity.binding.tvStartTime.getText().toString().split("-");
                    if (split3.length == 3) {
                        instance5.set(Calendar.YEAR, Integer.parseInt(split3[0]));
                        instance5.set(Calendar.MONTH, Integer.parseInt(split3[1]) - 1);
                        instance5.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split3[2]));
                    }
                    if (split4.length == 3) {
                        instance6.set(Calendar.YEAR, Integer.parseInt(split4[0]));
                        instance6.set(Calendar.MONTH, Integer.parseInt(split4[1]) - 1);
                        instance6.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split4[2]));
                    }
                } catch (Exception e2) {
                }
                // Same rule as kind 0: a picked end before the start, or a picked start after the
                // end, is refused with a toast and nothing is written.
                if (this.isEndDate ? instance6.getTimeInMillis() > 0 && instance4.before(instance6) : instance5.getTimeInMillis() > 0 && instance4.after(instance5)) {
                    AppDataUtils.showLongToast(progressVisualizationTaskAddActivity.getApplicationContext(), "开始时间不能晚于结束时间");
                    return;
                } else if (this.isEndDate) {
                    progressVisualizationTaskAddActivity.binding.tvEndTime.setText(format2);
                    return;
                } else {
                    progressVisualizationTaskAddActivity.binding.tvStartTime.setText(format2);
                    return;
                }
        }
    }
}
