/*
 * Handles every click on the progress-visualization task editor. Each instance is bound to one
 * view with a fixed action index, and accept routes on that index. The branches close the screen,
 * open pickers, copy the title, switch date modes, fill dates from the project, delete, or save.
 * Saving reads the form through the activity's binding and fields and validates it in a fixed
 * order. It then writes one row of progress_visualization_task through a fresh AppDatabaseHelper,
 * posts two EventBus events and finishes the activity. All form state lives in the activity; the
 * handler keeps only the activity and the index.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.ProgressTaskBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import app.localdata.LocalDataUtils;
import model.FlagState;
import model.ProgressTaskItem;

public final class ProgressTaskAddHandler implements io.reactivex.rxjava3.functions.Consumer {

    /**
     * Screen whose binding and fields every branch reads and writes; the handler holds no form
     * state of its own.
     */
    public final ProgressVisualizationTaskAddActivity activity;

    public ProgressTaskAddHandler(ProgressVisualizationTaskAddActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Chooses the branch of accept and is fixed at construction, so each bound view needs its own
     * instance. Indexes 0 to 11 have their own cases, and any other value falls to the default
     * branch.
     */
    public final int action;

    // Dispatches the click bound to this handler's action index.
    @Override
    public void accept(Object obj) {
        final int action = this.action;
        final ProgressVisualizationTaskAddActivity activity = this.activity;
        switch (action) {
            case 0: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                int defaultType = ProgressVisualizationTaskAddActivity.DEFAULT_TYPE;
                activity.finish();
                break;
            }
            case 1: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                int defaultType = ProgressVisualizationTaskAddActivity.DEFAULT_TYPE;
                // The soft keyboard is hidden first, using the title field's window token; a null
                // manager just skips the hiding and the branch carries on.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.binding.etTitle.getWindowToken(), 0);
                }
                // Hands the habit load a ProgressTaskAddCallback bound to the activity, which
                // receives the result; this branch does nothing more after the call.
                com.bumptech.glide.c_2.t(activity.getApplicationContext()).loadAllHabits(new ProgressTaskAddCallback(activity));
                break;
            }
            case 2: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                int defaultType = ProgressVisualizationTaskAddActivity.DEFAULT_TYPE;
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.binding.etTitle.getWindowToken(), 0);
                }
                // The popup is built before the request and handed, together with the week start
                // date, to RecordingController, while the client is asked for upcoming weeks from
                // that same date.
                CalendarRolePop calendarRolePop = new CalendarRolePop(activity.getApplicationContext());
                String weekStartDate = AppUtils.weekStartDate();
                LocalDataUtils.createRemoteClient(activity.getApplicationContext(), false)
                        .getUpcomingWeeks(new RecordingController(activity, 15, calendarRolePop, weekStartDate), weekStartDate);
                break;
            }
            case 3: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                String billValue = activity.billValue;
                // Passes the current bill setting as the "value" extra so the chooser gets it; a
                // null billValue is passed on as null.
                Intent intent = new Intent(activity, BillChooseAttrActivity.class);
                intent.putExtra("value", billValue);
                activity.startActivity(intent);
                break;
            }
            case 4: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                // Copies the trimmed title into the keyword field and moves the cursor to its end.
                // With an empty title it shows a toast and focuses the title instead, leaving the
                // keyword untouched.
                String name = CommonHelper.getTrimmedText(activity.binding.etTitle);
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "名称为空，无法复制");
                    activity.binding.etTitle.requestFocus();
                } else {
                    activity.binding.etKey.setText(name);
                    EditText keywordView = activity.binding.etKey;
                    keywordView.setSelection(keywordView.length());
                }
                break;
            }
            case 5: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                // Validation runs in order: name, related value, date values, start date, end
                // date, then target. The first failure shows one toast and returns before anything
                // is written.
                String name = CommonHelper.getTrimmedText(activity.binding.etTitle);
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    break;
                }
                String relatedValue = null;
                // The related value depends on the task type: 0 takes the keyword field, 1 the
                // chosen habit, 2 the calendar text view and 3 the bill setting. A type outside 0
                // to 3 skips this check and leaves relatedValue null.
                int taskType = activity.taskType;
                if (taskType == 0) {
                    String keyword = CommonHelper.getTrimmedText(activity.binding.etKey);
                    if (TextUtils.isEmpty(keyword)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入关键词");
                        return;
                    }
                    relatedValue = keyword;
                } else if (taskType == 1) {
                    String habitValue = activity.habitValue;
                    if (TextUtils.isEmpty(habitValue)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择习惯");
                        return;
                    }
                    relatedValue = habitValue;
                } else if (taskType == 2) {
                    String calendarRole = activity.binding.tvCalendar.getText().toString();
                    if (TextUtils.isEmpty(calendarRole)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择角色/任务");
                        return;
                    }
                    relatedValue = calendarRole;
                } else if (taskType == 3) {
                    String billValue = activity.billValue;
                    if (TextUtils.isEmpty(billValue)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "设置账本参数");
                        return;
                    }
                    relatedValue = billValue;
                }
                // Week mode lists checked day numbers back to back, month mode separates them with commas.
                StringBuilder sb = new StringBuilder();
                int dateMode = activity.dateMode;
                // Index i stands for day i + 1. With items 0 and 2 checked, week mode gives "13",
                // while items 0 and 14 in month mode give "1,15," with a trailing comma.
                if (dateMode == 1) {
                    for (int i = 0; i < activity.weekAdapter.getItemCount(); i++) {
                        if (((SelectionState) activity.weekAdapter.getData().get(i)).checked) {
                            sb.append(i + 1);
                        }
                    }
                } else if (dateMode == 2) {
                    for (int i = 0; i < activity.monthAdapter.getItemCount(); i++) {
                        if (((SelectionState) activity.monthAdapter.getData().get(i)).checked) {
                            sb.append(i + 1);
                            sb.append(",");
                        }
                    }
                }
                // Mode 0 needs no days and stores an empty string; modes 1 and 2 need at least one
                // checked item.
                if (activity.dateMode != 0 && sb.toString().isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择值");
                    return;
                }
                String startDate = activity.binding.tvStartTime.getText().toString();
                if (TextUtils.isEmpty(startDate)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择开始时间");
                    return;
                }
                String endDate = activity.binding.tvEndTime.getText().toString();
                if (TextUtils.isEmpty(endDate)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择结束时间");
                    return;
                }
                // When editing, the setters below write straight into activity.task, so the
                // activity's own object ends up holding the new values; a new task starts from an
                // empty bean.
                ProgressTaskBean taskBean = activity.task == null ? new ProgressTaskBean() : activity.task;
                taskBean.setName(name);
                int typeIndex = activity.taskType;
                // Maps the type index to the stored type name; an index outside 0 to 3 stores an
                // empty string.
                String type = "";
                if (typeIndex == 0) {
                    type = "todo_day";
                } else if (typeIndex == 1) {
                    type = "habit";
                } else if (typeIndex == 2) {
                    type = "calendar";
                } else if (typeIndex == 3) {
                    type = "bill";
                }
                taskBean.setType(type);
                taskBean.setRelatedValue(relatedValue);
                taskBean.setDateMode(activity.dateMode);
                taskBean.setDateValue(sb.toString());
                taskBean.setStartDate(startDate);
                taskBean.setEndDate(endDate);
                // The target is optional and is stored as -1 when empty or unparsable. It must be
                // whole: "12" and "12.0" store 12, "12.5" leaves remainder 0.5 and stops the save
                // with a toast, and "abc" throws and falls back to -1.
                String totalValueText = activity.binding.etTarget.getText().toString();
                if (!TextUtils.isEmpty(totalValueText)) {
                    try {
                        double doubleValue = Double.parseDouble(totalValueText);
                        if (doubleValue % 1.0d != 0.0d) {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入整数或以.0结尾的数字");
                            return;
                        }
                        taskBean.setTotalValue((int) doubleValue);
                    } catch (Exception e) {
                        taskBean.setTotalValue(-1.0d);
                    }
                } else {
                    taskBean.setTotalValue(-1.0d);
                }
                // A new task gets the activity's projectId and is inserted; an edit keeps its
                // progress id and updates the row matching its own id. Both branches write the
                // same nine columns and close the helper right after.
                if (activity.task == null) {
                    taskBean.setProgressId(activity.projectId);
                    SQLiteOpenHelper sqLiteOpenHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase writableDatabase = sqLiteOpenHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("progress_id", Long.valueOf(taskBean.getProgressId()));
                    contentValues.put("name", taskBean.getName());
                    contentValues.put("type", taskBean.getType());
                    contentValues.put("total_value", Double.valueOf(taskBean.getTotalValue()));
                    contentValues.put("related_value", taskBean.getRelatedValue());
                    contentValues.put("start_date", taskBean.getStartDate());
                    contentValues.put("end_date", taskBean.getEndDate());
                    contentValues.put("date_mode", taskBean.getDateMode());
                    contentValues.put("date_value", taskBean.getDateValue());
                    long insert = writableDatabase.insert("progress_visualization_task", null, contentValues);
                    sqLiteOpenHelper.close();
                    // Stores the row id returned by insert, which is -1 if the insert fails, so
                    // listeners of the event see that id.
                    taskBean.setId(insert);
                } else {
                    SQLiteOpenHelper sqLiteOpenHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase writableDatabase = sqLiteOpenHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("progress_id", Long.valueOf(taskBean.getProgressId()));
                    contentValues.put("name", taskBean.getName());
                    contentValues.put("type", taskBean.getType());
                    contentValues.put("total_value", Double.valueOf(taskBean.getTotalValue()));
                    contentValues.put("related_value", taskBean.getRelatedValue());
                    contentValues.put("start_date", taskBean.getStartDate());
                    contentValues.put("end_date", taskBean.getEndDate());
                    contentValues.put("date_mode", taskBean.getDateMode());
                    contentValues.put("date_value", taskBean.getDateValue());
                    // Matches on the bean's id; if no row has it, update changes nothing and
                    // raises no error.
                    writableDatabase.update("progress_visualization_task", contentValues, "id = ?",
                            new String[]{taskBean.getId() + ""});
                    sqLiteOpenHelper.close();
                }
                // activity.task is still null after an insert, so the event carries 1 for a new
                // task and 2 for an edited one. FlagState follows as a separate event before the
                // screen closes.
                org.greenrobot.eventbus.EventBus.getDefault()
                        .post(new ProgressTaskItem(taskBean,
                                activity.task == null ? 1 : 2));
                org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
                activity.finish();
                break;
            }
            case 6: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                // Deleting only applies to an existing task, and on a new one the click does
                // nothing. The deletion itself waits for confirmation and is carried out by
                // ProgressTaskDeleteCallback.
                if (activity.task != null) {
                    OkOrCancelPop okOrCancelPop =
                            new OkOrCancelPop(activity.getApplicationContext(), "是否删除该任务？");
                    okOrCancelPop.setOkCallback(new ProgressTaskDeleteCallback(activity));
                    okOrCancelPop.showPopupWindow();
                    break;
                }
                break;
            }
            case 7: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                // Cases 7 to 9 set date mode 0, 1 or 2 and let updateTypeTabs redraw the tabs; the
                // save branch reads this same field.
                activity.dateMode = 0;
                activity.updateTypeTabs();
                break;
            }
            case 8: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                activity.dateMode = 1;
                activity.updateTypeTabs();
                break;
            }
            case 9: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                activity.dateMode = 2;
                activity.updateTypeTabs();
                break;
            }
            case 10: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                // Fills start and end from the project, each only when the project has that date,
                // so an empty project date leaves the field's current text.
                if (!TextUtils.isEmpty(activity.project.getStartDate())) {
                    activity.binding.tvStartTime.setText(activity.project.getStartDate());
                }
                if (!TextUtils.isEmpty(activity.project.getEndDate())) {
                    activity.binding.tvEndTime.setText(activity.project.getEndDate());
                    break;
                }
                break;
            }
            case 11: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                int defaultType = ProgressVisualizationTaskAddActivity.DEFAULT_TYPE;
                // Index 11 and the default branch share one picker and differ only in the flag
                // passed to showDatePicker.
                activity.showDatePicker(true);
                break;
            }
            default: {
                final kotlin.Unit unit = (kotlin.Unit) obj;
                int defaultType = ProgressVisualizationTaskAddActivity.DEFAULT_TYPE;
                activity.showDatePicker(false);
                break;
            }
        }
    }
}
