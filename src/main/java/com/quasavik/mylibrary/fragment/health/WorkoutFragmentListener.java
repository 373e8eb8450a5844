/*
 * Routes the click and list callbacks of WorkoutFragment's workout flow, and the integer kind
 * picks which branch of each callback runs. Step one picks a plan or none. Step two selects
 * actions and turns them into a session plus one log per action. Step three edits the sets of
 * those logs. Every branch reads or writes state held on the fragment: planId, date, step, logs
 * and its adapters. A log's sets are stored as a JSON list of WorkoutSetBean in setsData, so each
 * edit decodes that list, changes it, encodes it back, passes the log to updateActionLog and then
 * calls loadActionRows.
 */
package com.quasavik.mylibrary.fragment.health;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.adapter.StockScenarioAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.store.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.activity.WorkoutLogSortActivity;
import com.quasavik.mylibrary.activity.WorkoutPlanAddActivity;
import com.quasavik.mylibrary.bean.StatItem;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.bean.WorkoutPlanBean;
import com.quasavik.mylibrary.bean.WorkoutSessionBean;
import com.quasavik.mylibrary.bean.WorkoutSetBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.WorkoutAddTypeClickListener;
import com.quasavik.mylibrary.pop.WorkoutAddTypePop;
import com.quasavik.mylibrary.pop.WorkoutSetEditBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.core.BasePopupView;

import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import io.reactivex.rxjava3.core.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class WorkoutFragmentListener implements ObjectConsumer, OnItemClickListener, OnItemLongClickListener, OnItemChildClickListener {

    /**
     * Fixed at construction, so one instance serves one control. A kind matched in one callback
     * means nothing in the others, where any unlisted value falls to the default branch.
     */
    public final int kind;
    public final WorkoutFragment fragment;

    public WorkoutFragmentListener(WorkoutFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * obj is only cast to Unit, so these branches expect a click stream that emits Unit. None of
     * them uses the value, and each one ends in return.
     */
    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        WorkoutFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                kotlin.Unit unused = (kotlin.Unit) obj;
                int idleState = WorkoutFragment.STATE_IDLE;
                // Outside HealthActivity this branch does nothing. Inside it, the activity
                // switches to the plan list by setting its mode, rebuilding its tabs and swapping
                // the centre fragment.
                if (fragment.getActivity() instanceof HealthActivity) {
                    HealthActivity healthActivity = (HealthActivity) fragment.getActivity();
                    healthActivity.currentMode = 7;
                    // The activity's own tab list is cleared and refilled in place before it goes
                    // to the adapter, so old tabs never stay in front of the two new ones.
                    ArrayList list = healthActivity.tabItems;
                    list.clear();
                    list.add(new StringPair("health_category", "锻炼"));
                    list.add(new StringPair("workout_plan", "计划"));
                    healthActivity.adapter.setList(list);
                    ((ImageView) healthActivity.viewBinding.d).setVisibility(View.GONE);
                    ((ImageView) healthActivity.viewBinding.e).setVisibility(View.GONE);
                    FragmentManager fragmentManager = healthActivity.getSupportFragmentManager();
                    fragmentManager.getClass();
                    androidx.fragment.app.FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                    // replace removes whatever fragment sits in fl_center. commit schedules the
                    // change rather than running it at once.
                    backStackRecord.replace(R.id.fl_center, new WorkoutPlanListFragment());
                    backStackRecord.commit();
                }
                return;
            }
            case 1: {
                kotlin.Unit unused = (kotlin.Unit) obj;
                int idleState = WorkoutFragment.STATE_IDLE;
                fragment.getClass();
                Context context = fragment.requireContext();
                WorkoutAddTypePop popupView = new WorkoutAddTypePop(context);
                popupView.setContentView(R.layout.pop_workout_add_type);
                popupView.findViewById(R.id.ll_add_plan).setRotation(50.0f);
                popupView.findViewById(R.id.ll_add_action).setRotation(25.0f);
                // Each of the three entries gets its own click stream. throttleFirst passes the
                // first click and drops the rest for 300 ms, so a quick double tap opens only one
                // screen. The last argument of WorkoutAddTypeClickListener (0, 1 or 2) goes with
                // the plan, action and AI entries in that order.
                Observable planClicks = HabitUtils.clicks(popupView.findViewById(R.id.ll_add_plan));
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                planClicks.throttleFirst(300, timeUnit).subscribe(new WorkoutAddTypeClickListener(popupView, context, 0));
                HabitUtils.clicks(popupView.findViewById(R.id.ll_add_action)).throttleFirst(300, timeUnit).subscribe(new WorkoutAddTypeClickListener(popupView, context, 1));
                HabitUtils.clicks(popupView.findViewById(R.id.ll_add_ai)).throttleFirst(300, timeUnit).subscribe(new WorkoutAddTypeClickListener(popupView, context, 2));
                popupView.showPopupWindow();
                return;
            }
            case 2: {
                kotlin.Unit unused = (kotlin.Unit) obj;
                int idleState = WorkoutFragment.STATE_IDLE;
                if (fragment.getActivity() instanceof HealthActivity) {
                    HealthActivity healthActivity = (HealthActivity) fragment.getActivity();
                    // Same as case 0, but with mode 8, an action tab and the action list fragment.
                    healthActivity.currentMode = 8;
                    ArrayList list = healthActivity.tabItems;
                    list.clear();
                    list.add(new StringPair("health_category", "锻炼"));
                    list.add(new StringPair("workout_action", "动作"));
                    healthActivity.adapter.setList(list);
                    ((ImageView) healthActivity.viewBinding.d).setVisibility(View.GONE);
                    ((ImageView) healthActivity.viewBinding.e).setVisibility(View.GONE);
                    FragmentManager fragmentManager = healthActivity.getSupportFragmentManager();
                    fragmentManager.getClass();
                    androidx.fragment.app.FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                    backStackRecord.replace(R.id.fl_center, new WorkoutActionListFragment());
                    backStackRecord.commit();
                }
                return;
            }
            case 3: {
                kotlin.Unit unused = (kotlin.Unit) obj;
                // Tapping the step already shown does nothing; only a different step triggers a
                // redraw.
                if (fragment.step != 1) {
                    fragment.showStepOne();
                }
                return;
            }
            case 4: {
                kotlin.Unit unused = (kotlin.Unit) obj;
                if (fragment.step != 2) {
                    int planId = fragment.planId;
                    // -1 marks that no plan is chosen, and the default branch of accept sets this
                    // value. Step two needs a real plan id, so a toast asks the user to pick a
                    // plan first.
                    if (planId == -1) {
                        AppDataUtils.showLongToast(fragment.requireContext(), "请先选择计划");
                    } else {
                        fragment.showStepTwo(planId);
                    }
                }
                return;
            }
            case 5: {
                kotlin.Unit unused = (kotlin.Unit) obj;
                if (fragment.step != 3) {
                    // Step three opens only after a session exists for fragment.date, which case
                    // 10 and the default branch create. Otherwise a toast asks the user to finish
                    // choosing actions.
                    if (kotlin.reflect.w_2.getWorkoutSessionByDate(fragment.requireContext(), fragment.date) == null) {
                        AppDataUtils.showLongToast(fragment.requireContext(), "请先完成动作选择");
                    } else {
                        fragment.showStepThree();
                    }
                }
                return;
            }
            case 9: {
                kotlin.Unit unused = (kotlin.Unit) obj;
                StockScenarioAdapter adapter = fragment.actionSelectAdapter;
                // Works as a toggle. Unless the list is non-empty and every row is selected, it
                // selects all and relabels the button to deselect all; otherwise it clears the
                // selection. For example, 5 rows with 3 selected become 5 selected, and 5 of 5
                // become none. An empty list always takes the select-all path.
                if (adapter.getData().size() <= 0 || adapter.selectedPositions.size() != adapter.getData().size()) {
                    fragment.actionSelectAdapter.selectAll();
                    fragment.binding.tvSelectAll.setText("取消全选");
                } else {
                    StockScenarioAdapter selectAdapter = fragment.actionSelectAdapter;
                    selectAdapter.selectedPositions.clear();
                    selectAdapter.notifyDataSetChanged();
                    fragment.binding.tvSelectAll.setText("全选");
                }
                return;
            }
            case 10: {
                kotlin.Unit unused = (kotlin.Unit) obj;
                StockScenarioAdapter adapter = fragment.actionSelectAdapter;
                adapter.getClass();
                // Copied into a list before the loop. The entries are action ids, not row
                // positions: case 8 toggles by getId, and each entry here is passed to
                // getWorkoutActionById.
                ArrayList selectedIds = new ArrayList(adapter.selectedPositions);
                if (selectedIds.isEmpty()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), "请至少选择一个动作");
                } else {
                    // One session is recorded per confirm, tied to the chosen plan and the
                    // fragment's date, with the current clock time as HH:mm.
                    WorkoutSessionBean workoutSessionBean = new WorkoutSessionBean();
                    workoutSessionBean.setPlanId(fragment.planId);
                    workoutSessionBean.setSessionDate(fragment.date);
                    workoutSessionBean.setSessionTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                    kotlin.reflect.w_2.insertWorkoutSession(fragment.requireContext(), workoutSessionBean);
                    Iterator it = selectedIds.iterator();
                    while (it.hasNext()) {
                        int intValue = ((Integer) it.next()).intValue();
                        WorkoutActionBean workoutAction = kotlin.reflect.w_2.getWorkoutActionById(fragment.requireContext(), intValue);
                        // Ids with no matching action are skipped without a log or a message.
                        if (workoutAction != null) {
                            // One set per target set, prefilled with the action's targets
                            ArrayList sets = new ArrayList();
                            int setIndex = 0;
                            // Builds targetSets entries numbered from 1. For example, 3 target
                            // sets of 10 reps at 20.0 give (1,10,20.0), (2,10,20.0) and
                            // (3,10,20.0). Zero or fewer target sets give an empty list, which
                            // Gson stores as "[]".
                            while (setIndex < workoutAction.getTargetSets()) {
                                int setNumber = setIndex + 1;
                                sets.add(new WorkoutSetBean(setNumber, workoutAction.getTargetReps(), workoutAction.getTargetWeight()));
                                setIndex = setNumber;
                            }
                            WorkoutActionLogBean workoutActionLogBean = new WorkoutActionLogBean();
                            workoutActionLogBean.setActionId(intValue);
                            workoutActionLogBean.setTargetSets(workoutAction.getTargetSets());
                            workoutActionLogBean.setTargetReps(workoutAction.getTargetReps());
                            workoutActionLogBean.setTargetWeight(workoutAction.getTargetWeight());
                            workoutActionLogBean.setSetsData(new Gson().toJson(sets));
                            // The log time joins the fragment's date, a space and the current time
                            // as HH:mm:ss.
                            workoutActionLogBean.setLogTime(fragment.date + " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
                            Context context = fragment.requireContext();
                            // Each action gets its own helper, which is closed right after its
                            // single insert into workout_action_logs.
                            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
                            helper.getWritableDatabase().insert("workout_action_logs", null, kotlin.reflect.w_2.logToContentValues(workoutActionLogBean));
                            helper.close();
                        }
                    }
                    // Runs only after all logs are written, so step three loads every new log.
                    fragment.showStepThree();
                }
                return;
            }
            default: {
                kotlin.Unit unused = (kotlin.Unit) obj;
                int idleState = WorkoutFragment.STATE_IDLE;
                fragment.getClass();
                WorkoutSessionBean sessionBean = new WorkoutSessionBean();
                // Creates a session with no plan. planId is reset to -1, so case 4 asks for a plan
                // again before step two.
                sessionBean.setPlanId(null);
                sessionBean.setSessionDate(fragment.date);
                sessionBean.setSessionTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                kotlin.reflect.w_2.insertWorkoutSession(fragment.requireContext(), sessionBean);
                fragment.planId = -1;
                fragment.showStepThree();
                return;
            }
        }
    }

    /**
     * Always returns true, so the long press is consumed whether or not a row reacts.
     */
    @Override
    public final boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int kind = this.kind;
        WorkoutFragment fragment = this.fragment;
        switch (kind) {
            case 7: {
                // A plan row opens the plan editor with its id under plan_id, started for result
                // with request code 1003.
                WorkoutPlanBean workoutPlanBean = (WorkoutPlanBean) fragment.planAdapter.getData().get(position);
                if (workoutPlanBean != null) {
                    Intent intent = new Intent(fragment.requireContext(), WorkoutPlanAddActivity.class);
                    intent.putExtra("plan_id", workoutPlanBean.getId());
                    fragment.startActivityForResult(intent, 1003);
                }
                return true;
            }
            default: {
                StatItem statItem = (StatItem) fragment.logAdapter.getData().get(position);
                // Only rows whose itemType is 0 react. They open WorkoutLogSortActivity with the
                // fragment's date passed as the date extra.
                if (statItem != null && statItem.itemType == 0) {
                    FragmentActivity activity = fragment.requireActivity();
                    String date = fragment.date;
                    int sortMode = WorkoutLogSortActivity.DEFAULT_MODE;
                    UiHelper.startFragmentActivityWithExtra(activity, WorkoutLogSortActivity.class, "date", date);
                }
                return true;
            }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int kind = this.kind;
        WorkoutFragment fragment = this.fragment;
        switch (kind) {
            case 6: {
                // planId is stored before step two is shown, so later taps on the step-two tab
                // pass the plan check in case 4.
                WorkoutPlanBean workoutPlanBean = (WorkoutPlanBean) fragment.planAdapter.getData().get(position);
                if (workoutPlanBean != null) {
                    fragment.planId = workoutPlanBean.getId();
                    fragment.showStepTwo(workoutPlanBean.getId());
                }
                return;
            }
            case 8: {
                // Selection is toggled by the action's id, and case 10 later reads back these same
                // ids.
                WorkoutActionBean workoutActionBean = (WorkoutActionBean) fragment.actionSelectAdapter.getData().get(position);
                if (workoutActionBean != null) {
                    fragment.actionSelectAdapter.toggleSelection(workoutActionBean.getId());
                }
                return;
            }
            default: {
                StatItem statItem = (StatItem) fragment.logAdapter.getData().get(position);
                // Only rows whose itemType is 2 react.
                if (statItem != null && statItem.itemType == 2) {
                    // Offer only the actions that are not logged yet
                    ArrayList<WorkoutActionBean> allWorkoutActions = kotlin.reflect.w_2.getAllWorkoutActions(fragment.requireContext());
                    // The ids of actions already in fragment.logs are collected here, and only
                    // actions outside this set are offered.
                    HashSet addedIds = new HashSet();
                    Iterator it = fragment.logs.iterator();
                    while (it.hasNext()) {
                        WorkoutActionLogBean workoutActionLogBean = (WorkoutActionLogBean) it.next();
                        addedIds.add(workoutActionLogBean.getActionId());
                    }
                    ArrayList remaining = new ArrayList();
                    Iterator<WorkoutActionBean> actionIterator = allWorkoutActions.iterator();
                    while (actionIterator.hasNext()) {
                        WorkoutActionBean action = actionIterator.next();
                        if (!addedIds.contains(action.getId())) {
                            remaining.add(action);
                        }
                    }
                    // When every action is already logged, a toast says all are added and no list
                    // opens.
                    if (remaining.isEmpty()) {
                        AppDataUtils.showLongToast(fragment.requireContext(), "已全部添加");
                    } else {
                        // names is built in the same order as remaining, so a position in the list
                        // pop points at the same action in remaining, which is handed along with
                        // it to ActionDispatcher.
                        ArrayList names = new ArrayList();
                        Iterator remainingIterator = remaining.iterator();
                        while (remainingIterator.hasNext()) {
                            WorkoutActionBean action = (WorkoutActionBean) remainingIterator.next();
                            names.add(action.getName());
                        }
                        GetListPop getListPop = new GetListPop(fragment.requireContext(), names);
                        getListPop.itemListener = new ActionDispatcher(fragment, remaining, 16);
                        getListPop.showPopupWindow();
                    }
                }
                return;
            }
        }
    }

    /**
     * The id of the tapped view picks the branch. statItem.id is the log id given to findLogById,
     * and setIndex or setNumber locate the set within that log.
     */
    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        WorkoutFragment fragment = this.fragment;
        StatItem statItem = (StatItem) fragment.logAdapter.getData().get(position);
        if (statItem != null) {
            int id = view.getId();
            if (id == R.id.iv_add_set) {
                WorkoutActionLogBean log = fragment.findLogById(statItem.id);
                // A row whose log is not found is ignored.
                if (log == null) {
                    return;
                }
                Gson gson = new Gson();
                List list = (List) gson.fromJson(log.getSetsData(), new WorkoutFragment$4(fragment).getType());
                // A null decode result is treated as an empty list, so a first set can still be
                // added.
                if (list == null) {
                    list = new ArrayList();
                }
                // A new set copies the last set, or the targets when there is none
                double weight = list.isEmpty() ? log.getTargetWeight() : ((WorkoutSetBean) StringUtils.getFromEnd(list, 1)).getWeight();
                int reps = list.isEmpty() ? log.getTargetReps() : ((WorkoutSetBean) StringUtils.getFromEnd(list, 1)).getReps();
                int setNumber = list.size() + 1;
                list.add(new WorkoutSetBean(setNumber, reps, weight));
                log.setSetsData(gson.toJson(list));
                // The log is stored first, and then loadActionRows redraws the rows so the new set
                // shows.
                kotlin.reflect.w_2.updateActionLog(fragment.requireContext(), log);
                fragment.loadActionRows();
                return;
            }
            if (id == R.id.iv_delete_set) {
                // Deletion waits for confirmation. The OK callback is the WorkoutSetEditListener
                // whose execute removes set setIndex from this log and renumbers the rest.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(fragment.requireContext(), "是否删除该组？");
                WorkoutSetEditListener deleteAction = new WorkoutSetEditListener(fragment, statItem, 0);
                okOrCancelPop.setOkCallback(deleteAction);
                okOrCancelPop.showPopupWindow();
                return;
            }
            if (id == R.id.tv_weight) {
                fragment.requireActivity();
                // The popup opens the soft keyboard when shown, is destroyed when dismissed and
                // closes on back.
                XPopup.Builder builder = new XPopup.Builder();
                Boolean bool = Boolean.TRUE;
                PopupInfo options = builder.popupInfo;
                options.autoOpenSoftInput = bool;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = bool;
                // `statItem.setNumber` is shown as the set number. For example, 2 gives "第2组 重量".
                String title = StringUtils.appendAndToString(new StringBuilder("第"), statItem.setNumber, "组 重量");
                // The editor starts at statItem.weight with statItem.increment as its step. The
                // listeners of kinds 1 and 2 are handed to the bottom pop.
                BasePopupView popup = new WorkoutSetEditBottomPop(fragment.requireContext(), title, statItem.weight, statItem.increment, true, new WorkoutSetEditListener(fragment, statItem, 1), new WorkoutSetEditListener(fragment, statItem, 2));
                popup.popupInfo = options;
                popup.show();
                return;
            }
            // Same editor for reps, except the step is fixed at 1.0, the flag is false and the
            // listeners are kinds 3 and 4.
            if (id == R.id.tv_reps) {
                fragment.requireActivity();
                XPopup.Builder builder = new XPopup.Builder();
                Boolean bool = Boolean.TRUE;
                PopupInfo options = builder.popupInfo;
                options.autoOpenSoftInput = bool;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = bool;
                String title = StringUtils.appendAndToString(new StringBuilder("第"), statItem.setNumber, "组 数量");
                BasePopupView popup = new WorkoutSetEditBottomPop(fragment.requireContext(), title, statItem.reps, 1.0d, false, new WorkoutSetEditListener(fragment, statItem, 3), new WorkoutSetEditListener(fragment, statItem, 4));
                popup.popupInfo = options;
                popup.show();
            }
        }
    }
}
