/*
 * Runs the three buttons of the workout action edit screen, chosen by kind: 0 closes it, 1
 * validates the form and saves the action, and any other kind deletes an existing action on a
 * second tap. A save updates the row when actionId is positive and inserts a new row otherwise,
 * then sets RESULT_OK, posts a RefreshMessage and finishes. A delete removes the action's plan
 * links and logs along with the action itself.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import model.RefreshMessage;

public final class WorkoutActionConsumer implements ObjectConsumer {
    public final WorkoutActionAddActivity activity;
    public final int kind;

    public WorkoutActionConsumer(WorkoutActionAddActivity workoutActionAddActivity, int i) {
        this.kind = i;
        this.activity = workoutActionAddActivity;
    }

    @Override
    public void accept(Object obj) {
        int i = this.kind;
        WorkoutActionAddActivity workoutActionAddActivity = this.activity;
        switch (i) {
            case 0:
                workoutActionAddActivity.finish();
                return;
            case 1:
                String trimmedText = CommonHelper.getTrimmedText((EditText) workoutActionAddActivity.binding.rightView);
                String trimmedText2 = CommonHelper.getTrimmedText((EditText) workoutActionAddActivity.binding.frameLayout);
                String trimmedText3 = CommonHelper.getTrimmedText((EditText) workoutActionAddActivity.binding.titleView);
                String trimmedText4 = CommonHelper.getTrimmedText((EditText) workoutActionAddActivity.binding.switchView);
                String trimmedText5 = CommonHelper.getTrimmedText((EditText) workoutActionAddActivity.binding.subtitleView);
                String trimmedText6 = CommonHelper.getTrimmedText((EditText) workoutActionAddActivity.binding.headerLayout);
                String trimmedText7 = CommonHelper.getTrimmedText((EditText) workoutActionAddActivity.binding.leftView);
                String trimmedText8 = CommonHelper.getTrimmedText((EditText) workoutActionAddActivity.binding.cardView);
                String trimmedText9 = CommonHelper.getTrimmedText((EditText) workoutActionAddActivity.binding.footerView);
                // The name is the only required field. An empty name marks that field with an
                // error, moves focus to it and saves nothing.
                if (TextUtils.isEmpty(trimmedText)) {
                    ((EditText) workoutActionAddActivity.binding.rightView).setError("请输入动作名称");
                    ((EditText) workoutActionAddActivity.binding.rightView).requestFocus();
                    return;
                }
                // The parses are nested so each bad number gets its own toast, checked in the
                // order sets, reps, weight, increment. For example, sets "3x" shows the sets error
                // even when reps is also bad.
                try {
                    // An empty sets, reps or weight field counts as 0.
                    int parseInt = TextUtils.isEmpty(trimmedText3) ? 0 : Integer.parseInt(trimmedText3);
                    try {
                        int parseInt2 = TextUtils.isEmpty(trimmedText4) ? 0 : Integer.parseInt(trimmedText4);
                        try {
                            double parseDouble = TextUtils.isEmpty(trimmedText5) ? 0.0d : Double.parseDouble(trimmedText5);
                            try {
                                // An empty increment defaults to 2.5, not 0.
                                double parseDouble2 = TextUtils.isEmpty(trimmedText7) ? 2.5d : Double.parseDouble(trimmedText7);
                                WorkoutActionBean workoutActionBean = new WorkoutActionBean();
                                workoutActionBean.setName(trimmedText);
                                workoutActionBean.setBodyPart(trimmedText2);
                                workoutActionBean.setTargetSets(parseInt);
                                workoutActionBean.setTargetReps(parseInt2);
                                workoutActionBean.setTargetWeight(parseDouble);
                                workoutActionBean.setEquipment(trimmedText6);
                                workoutActionBean.setIncrement(parseDouble2);
                                workoutActionBean.setLink(trimmedText8);
                                workoutActionBean.setNotes(trimmedText9);
                                // A positive actionId means the screen is editing a stored action,
                                // so the row with that id is updated; otherwise a new row is
                                // inserted.
                                if (workoutActionAddActivity.actionId > 0) {
                                    workoutActionBean.setId(workoutActionAddActivity.actionId);
                                    // actionToContentValues turns the bean into column values for
                                    // both the update and the insert, so both paths write the same
                                    // columns.
                                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(workoutActionAddActivity);
                                    appDatabaseHelper.getWritableDatabase().update("workout_actions", kotlin.reflect.w_2.actionToContentValues(workoutActionBean), "id = ?", new String[]{String.valueOf(workoutActionBean.getId())});
                                    // Each write opens its own helper and closes it right after.
                                    appDatabaseHelper.close();
                                } else {
                                    AppDatabaseHelper appDatabaseHelper2 = new AppDatabaseHelper(workoutActionAddActivity);
                                    long insert = appDatabaseHelper2.getWritableDatabase().insert("workout_actions", null, kotlin.reflect.w_2.actionToContentValues(workoutActionBean));
                                    appDatabaseHelper2.close();
                                    // SQLiteDatabase.insert returns -1 on failure, so a
                                    // non-positive row id shows a toast and leaves the screen open
                                    // with the form intact.
                                    if (insert <= 0) {
                                        AppDataUtils.showLongToast(workoutActionAddActivity, "创建失败");
                                        return;
                                    }
                                }
                                // This tells the caller that data changed.
                                workoutActionAddActivity.setResult(Activity.RESULT_OK);
                                // Besides the result code, a RefreshMessage reaches subscribers
                                // that are not waiting on this activity's result.
                                EventBus.getDefault().post(new RefreshMessage());
                                workoutActionAddActivity.finish();
                                return;
                            } catch (NumberFormatException e) {
                                AppDataUtils.showLongToast(workoutActionAddActivity, "递增数格式错误");
                                return;
                            }
                        } catch (NumberFormatException e) {
                            AppDataUtils.showLongToast(workoutActionAddActivity, "重量格式错误");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        AppDataUtils.showLongToast(workoutActionAddActivity, "次数格式错误");
                        return;
                    }
                } catch (NumberFormatException e) {
                    AppDataUtils.showLongToast(workoutActionAddActivity, "组数格式错误");
                    return;
                }
            // Case 1 returns on every path, so only kinds other than 0 and 1 reach this branch.
            default:
                // Deleting needs a stored action, and with an actionId of 0 or less the tap does
                // nothing.
                if (workoutActionAddActivity.actionId > 0) {
                    // First tap asks for confirmation, the second deletes the action and its records
                    if (workoutActionAddActivity.enabled) {
                        // enabled serves as the confirm flag, and clearing it makes the next tap
                        // delete. setFlags(0) clears every paint flag, including any underline, as
                        // the button becomes a red confirm prompt.
                        workoutActionAddActivity.enabled = false;
                        ((TextView) workoutActionAddActivity.binding.buttonView).setText("是否删除");
                        ((TextView) workoutActionAddActivity.binding.buttonView).getPaint().setFlags(0);
                        ((TextView) workoutActionAddActivity.binding.buttonView).setTextColor(workoutActionAddActivity.getColor(R.color.white));
                        ((FrameLayout) workoutActionAddActivity.binding.valueView).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                        return;
                    }
                    AppDatabaseHelper appDatabaseHelper3 = new AppDatabaseHelper(workoutActionAddActivity);
                    SQLiteDatabase writableDatabase = appDatabaseHelper3.getWritableDatabase();
                    // Relation and log rows that point at the action are removed before the action
                    // row itself, so none is left holding a dangling action_id.
                    writableDatabase.delete("workout_plan_action_relations", "action_id = ?", new String[]{String.valueOf(workoutActionAddActivity.actionId)});
                    writableDatabase.delete("workout_action_logs", "action_id = ?", new String[]{String.valueOf(workoutActionAddActivity.actionId)});
                    writableDatabase.delete("workout_actions", "id = ?", new String[]{String.valueOf(workoutActionAddActivity.actionId)});
                    appDatabaseHelper3.close();
                    // Reports the delete the same way as a save: RESULT_OK, a RefreshMessage, then
                    // finish.
                    workoutActionAddActivity.setResult(Activity.RESULT_OK);
                    EventBus.getDefault().post(new RefreshMessage());
                    workoutActionAddActivity.finish();
                    return;
                }
                return;
        }
    }
}
