/*
 * Drives the add/edit workout plan screen, with the action code fixed at construction selecting
 * the branch for both list clicks and consumer events. List clicks either flip a value's checked
 * flag or toggle an action's selection in the activity's adapters. Consumer events close the
 * screen, open a body-part choice popup or a frequency-type popup, toggle select-all, save the
 * plan, or delete it. Saving and deleting read the activity's shared state (planId, frequencyType,
 * checkable and both adapters) and write to the workout_plan_templates and
 * workout_plan_action_relations tables, then report RESULT_OK and post a RefreshMessage before
 * finishing.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.StockScenarioAdapter;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutPlanActionRelationBean;
import com.quasavik.mylibrary.bean.WorkoutPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.pop.WorkoutPlanTypeClickListener;
import com.quasavik.mylibrary.pop.WorkoutPlanTypePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import model.RefreshMessage;

import io.reactivex.rxjava3.core.Observable;

import app.disposal.HabitUtils;

/**
 * 添加计划方式的回调
 */
public final class WorkoutPlanAddHandler implements OnItemClickListener, ObjectConsumer {

    public final WorkoutPlanAddActivity activity;
    public final int action;

    public WorkoutPlanAddHandler(WorkoutPlanAddActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        WorkoutPlanAddActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // Code 0 flips the tapped value's checked flag in place and redraws only that row;
                // the item at that position must be a SelectionState.
                boolean checked = !((SelectionState) activity.valueAdapter.getData().get(position)).checked;
                ((SelectionState) activity.valueAdapter.getData().get(position)).checked = checked;
                activity.valueAdapter.notifyItemChanged(position);
                break;
            default:
                // Every other code toggles the tapped action's id, not its position, in the
                // adapter's selection; a null entry is ignored.
                WorkoutActionBean action = (WorkoutActionBean) activity.actionAdapter.getData().get(position);
                if (action != null) {
                    activity.actionAdapter.toggleSelection(action.getId());
                    break;
                }
                break;
        }
    }

    @Override
    public final void accept(Object obj) {
        WorkoutPlanAddActivity activity = this.activity;
        switch (this.action) {
            case 1:
                // Code 1 closes the screen without saving.
                activity.finish();
                break;
            case 2: {
                // The list always starts with "全部", followed by each distinct non-empty body_part
                // sorted by the query, for example ["全部", "arms", "legs"]. The popup and
                // MultiActionListener both receive this same list.
                List<String> options = new ArrayList<>();
                options.add("全部");

                SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity);

                SQLiteDatabase db = dbHelper.getReadableDatabase();
                List<String> bodyParts = new ArrayList<>();
                Cursor bodyPartCursor = db.rawQuery(
                        "SELECT DISTINCT body_part FROM workout_actions " +
                                "WHERE body_part IS NOT NULL AND body_part != '' " +
                                "ORDER BY body_part",
                        null
                );
                // A null cursor is skipped, and the helper is closed either way.
                if (bodyPartCursor != null) {
                    while (bodyPartCursor.moveToNext()) {
                        bodyParts.add(bodyPartCursor.getString(0));
                    }
                    bodyPartCursor.close();
                }
                dbHelper.close();
                options.addAll(bodyParts);

                TextChoosePop pop = new TextChoosePop(activity, null, options, null);
                // MultiActionListener with code 21 holds the activity and the options list, and is
                // stored as the popup's layoutHolder.
                pop.layoutHolder = new MultiActionListener(activity, options, 21);
                LinearLayout relatedAction = (LinearLayout) activity.binding.rowViewL;
                pop.showPopupWindow(relatedAction);
                break;
            }
            case 3: {
                // Hides the soft keyboard using the title field's window token; if the system
                // service comes back null, this step is skipped.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(((EditText) activity.binding.title).getWindowToken(), 0);
                }
                Context applicationContext = activity.getApplicationContext();
                int frequencyType = activity.frequencyType;
                // A new handler built with code 8 is passed to each option's
                // WorkoutPlanTypeClickListener, together with that option's index 0, 1 or 2.
                WorkoutPlanAddHandler workoutPlanAddHandler = new WorkoutPlanAddHandler(activity, 8);
                WorkoutPlanTypePop workoutPlanTypePop = new WorkoutPlanTypePop(applicationContext);
                workoutPlanTypePop.setContentView(R.layout.pop_workout_plan_type);
                int color = workoutPlanTypePop.getContext().getColor(R.color.color_blue);
                // The current frequencyType is shown in blue; any value other than 0, 1 or 2
                // leaves all three options in their layout colour.
                if (frequencyType == 0) {
                    ((TextView) workoutPlanTypePop.findViewById(R.id.tv_type_0)).setTextColor(color);
                } else if (frequencyType == 1) {
                    ((TextView) workoutPlanTypePop.findViewById(R.id.tv_type_1)).setTextColor(color);
                } else if (frequencyType == 2) {
                    ((TextView) workoutPlanTypePop.findViewById(R.id.tv_type_2)).setTextColor(color);
                }
                // throttleFirst passes only the first click in each 300 ms window, so a quick
                // double tap on an option reaches its listener once.
                Observable clicks = HabitUtils.clicksOf(workoutPlanTypePop.findViewById(R.id.tv_type_0));
                TimeUnit unit = TimeUnit.MILLISECONDS;
                clicks.throttleFirst(300L, unit).subscribe(new WorkoutPlanTypeClickListener(workoutPlanTypePop, workoutPlanAddHandler, 0));
                HabitUtils.clicksOf(workoutPlanTypePop.findViewById(R.id.tv_type_1)).throttleFirst(300L, unit).subscribe(new WorkoutPlanTypeClickListener(workoutPlanTypePop, workoutPlanAddHandler, 1));
                HabitUtils.clicksOf(workoutPlanTypePop.findViewById(R.id.tv_type_2)).throttleFirst(300L, unit).subscribe(new WorkoutPlanTypeClickListener(workoutPlanTypePop, workoutPlanAddHandler, 2));
                workoutPlanTypePop.showPopupWindow((LinearLayout) activity.binding.rowViewM);
                break;
            }
            case 4:
                StockScenarioAdapter actionAdapter = activity.actionAdapter;
                // The selection holds action ids, so it is full when its size equals the item
                // count. With 5 actions and 3 selected, all 5 become selected; with 5 of 5, the
                // selection is cleared. An empty list also goes to selectAll.
                if (actionAdapter.getData().size() <= 0 || actionAdapter.selectedPositions.size() != actionAdapter.getData().size()) {
                    actionAdapter.selectAll();
                    break;
                } else {
                    // Clearing the set directly does not redraw any rows, so notifyDataSetChanged
                    // refreshes them all.
                    actionAdapter.selectedPositions.clear();
                    actionAdapter.notifyDataSetChanged();
                    break;
                }
            case 5:
                // Name and notes are read trimmed. An empty name sets an error on the title field
                // and focuses it, and nothing is saved or closed.
                String name = CommonHelper.getTrimmedText((EditText) activity.binding.title);
                String notes = CommonHelper.getTrimmedText((EditText) activity.binding.rowViewJ);
                // frequencyType indexes this array, so it must be 0, 1 or 2, storing "day", "week"
                // or "month"; any other value throws ArrayIndexOutOfBoundsException.
                String[] typeArray = {"day", "week", "month"};
                if (TextUtils.isEmpty(name)) {
                    ((EditText) activity.binding.title).setError("请输入计划名称");
                    ((EditText) activity.binding.title).requestFocus();
                } else {
                    // Checked value titles are joined with commas in adapter order, so checked
                    // "Mon" and "Fri" give "Mon,Fri". With none checked, the stored value is an
                    // empty string.
                    StringBuilder checkedStr = new StringBuilder();
                    for (SelectionState selectionState : (List<SelectionState>) activity.valueAdapter.getData()) {
                        if (selectionState.checked) {
                            if (checkedStr.length() > 0) {
                                checkedStr.append(",");
                            }
                            checkedStr.append(selectionState.title);
                        }
                    }
                    WorkoutPlanBean planBean = new WorkoutPlanBean();
                    planBean.setName(name);
                    planBean.setType(typeArray[activity.frequencyType]);
                    planBean.setValue(checkedStr.toString());
                    planBean.setNotes(notes);
                    // New and edited plans are both saved as active.
                    planBean.setIsActive(1);
                    // A positive planId means an existing plan is edited; zero or less means a new
                    // one is inserted.
                    if (activity.planId > 0) {
                        // 更新模式
                        planBean.setId(activity.planId);
                        SQLiteOpenHelper dbHelper1 = new AppDatabaseHelper(activity);
                        SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
                        // Overwrites the template row whose id matches planId.
                        db1.update(
                                "workout_plan_templates",
                                kotlin.reflect.w_2.planToContentValues(planBean),
                                "id = ?",
                                new String[]{String.valueOf(planBean.getId())}
                        );
                        dbHelper1.close();
                        // 删除旧的关联关系
                        int planId = activity.planId;
                        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // All old relations for the plan are removed before the new ones are
                        // written, so deselected actions drop out and no pair is stored twice.
                        db.delete("workout_plan_action_relations", "plan_id = ?", new String[]{String.valueOf(planId)});
                        dbHelper.close();
                        // 插入新的关联关系
                        StockScenarioAdapter adapter = activity.actionAdapter;
                        // The selection is copied into a list, so each id gets a sort order equal
                        // to its place in the set's iteration order; for example, ids 7 and 3
                        // become (7, 0) and (3, 1).
                        List<Integer> planActionIds = new ArrayList<>(adapter.selectedPositions);
                        for (int i = 0; i < planActionIds.size(); i++) {
                            WorkoutPlanActionRelationBean relation = new WorkoutPlanActionRelationBean();
                            relation.setPlanId(activity.planId);
                            relation.setActionId(planActionIds.get(i));
                            relation.setSortOrder(i);
                            kotlin.reflect.w_2.insertPlanActionRelation(activity, relation);
                        }
                    } else {
                        SQLiteOpenHelper dbHelper1 = new AppDatabaseHelper(activity);
                        SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
                        // insert returns the new row id, or -1 on error, and relations need that
                        // id.
                        long planId = db1.insert("workout_plan_templates", null, kotlin.reflect.w_2.planToContentValues(planBean));
                        dbHelper1.close();
                        // On failure a toast is shown and the method returns without setting a
                        // result or finishing, so the screen stays open.
                        if (planId <= 0) {
                            AppDataUtils.showToast(activity, "创建失败");
                            return;
                        }
                        StockScenarioAdapter adapter = activity.actionAdapter;
                        List<Integer> planActionIds = new ArrayList<>(adapter.selectedPositions);
                        for (int i = 0; i < planActionIds.size(); i++) {
                            WorkoutPlanActionRelationBean relation = new WorkoutPlanActionRelationBean();
                            // The long row id is narrowed to int for each relation, and every
                            // relation is written by its own insertPlanActionRelation call.
                            relation.setPlanId((int) planId);
                            relation.setActionId(planActionIds.get(i));
                            relation.setSortOrder(i);
                            kotlin.reflect.w_2.insertPlanActionRelation(activity, relation);
                        }
                    }
                    // RESULT_OK is set and RefreshMessage is posted before finishing,
                    // so the caller and subscribers both reload.
                    activity.setResult(Activity.RESULT_OK);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMessage());
                    activity.finish();
                }
                break;
            default:
                // Deletion applies only to an existing plan; for a new plan this branch does
                // nothing.
                if (activity.planId > 0) {
                    // While checkable is true, the first press only clears it and restyles the
                    // button as a red "是否删除" prompt with white text and cleared paint flags, and
                    // the next press deletes. If checkable is already false, one press deletes.
                    if (activity.checkable) {
                        activity.checkable = false;
                        ((TextView) activity.binding.actionViewH).setText("是否删除");
                        ((TextView) activity.binding.actionViewH).getPaint().setFlags(0);
                        ((TextView) activity.binding.actionViewH).setTextColor(activity.getColor(R.color.white));
                        activity.binding.frame.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        // Both deletes share one connection, which is closed before the screen
                        // reports RESULT_OK, posts RefreshMessage and finishes.
                        int planIdToDelete = activity.planId;
                        SQLiteOpenHelper dbHelper1 = new AppDatabaseHelper(activity);
                        SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
                        // 1. 删除关联关系
                        db1.delete("workout_plan_action_relations", "plan_id = ?", new String[]{String.valueOf(planIdToDelete)});
                        // 2. 删除计划
                        db1.delete("workout_plan_templates", "id = ?", new String[]{String.valueOf(planIdToDelete)});
                        dbHelper1.close();
                        activity.setResult(Activity.RESULT_OK);

                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMessage());
                        activity.finish();
                    }
                }
                break;
        }
    }
}
