/*
 * Drives a three-step workout screen for one date. Step one lists active plan templates, step two
 * lists a chosen plan's actions for selection, and step three shows the date's action logs as
 * header, set and footer rows. onCreateView builds the view binding, then onViewCreated resolves
 * the date, wires adapters and click handlers, and picks the starting step from the stored logs or
 * session. The step field is shared by the show methods, the indicator and every refresh path, and
 * decides which list is reloaded on resume, on an activity result or on a RefreshMessage. Set
 * edits rewrite a log's JSON set list, store the log and rebuild the rows.
 */
package com.quasavik.mylibrary.fragment.health;

import java.util.Date;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import app.adapter.RecordListAdapter;
import app.adapter.StockScenarioAdapter;
import app.disposal.HabitUtils;
import app.holder.FragmentWorkoutBinding;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StatItem;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.bean.WorkoutPlanBean;
import com.quasavik.mylibrary.bean.WorkoutSessionBean;
import com.quasavik.mylibrary.bean.WorkoutSetBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.reflect.w_2;

import model.RefreshMessage;

import org.greenrobot.eventbus.ThreadMode;

public class WorkoutFragment extends Fragment {

    /**
     * Assigned in onCreateView and set to null in onDestroyView; every method below reads views
     * through it, so none of them may run outside that span.
     */
    public FragmentWorkoutBinding binding;
    public MultiItemAdapter4 planAdapter;
    public StockScenarioAdapter actionSelectAdapter;
    public RecordListAdapter logAdapter;
    /**
     * Day in yyyy-MM-dd form whose logs and session are shown; fixed once in onViewCreated and
     * passed to every log lookup.
     */
    public String date;

    public static final int STATE_IDLE = 0;

    /**
     * Current step, 1 to 3, written only by the three show methods; updateStepIndicator and every
     * refresh path read it to decide what to redraw.
     */
    public int step = 1;
    /**
     * -1 stands for no plan; in the code shown it is assigned only from a stored session in
     * onViewCreated.
     */
    public int planId = -1;
    /**
     * Replaced on each loadActionRows call; findLogById searches this list, so row ids resolve
     * against the logs as of the latest reload.
     */
    public ArrayList<WorkoutActionLogBean> logs = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_workout, container, false);
        int id = R.id.fab_add;
        // Each lookup stores its resource id in id before checking the result, so a break out of
        // this block leaves id naming the first missing view for the exception below.
        missingId:
        {
            id = R.id.fab_add;
            RoundedCornerFrameLayout fabAdd = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fab_add);
            if (fabAdd == null) {
                break missingId;
            }
            id = R.id.fl_step_content;
            FrameLayout flStepContent = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_step_content);
            if (flStepContent == null) {
                break missingId;
            }
            id = R.id.ll_action;
            LinearLayout llAction = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_action);
            if (llAction == null) {
                break missingId;
            }
            id = R.id.ll_bottom_bar;
            LinearLayout llBottomBar = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_bottom_bar);
            if (llBottomBar == null) {
                break missingId;
            }
            id = R.id.ll_plan;
            LinearLayout llPlan = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_plan);
            if (llPlan == null) {
                break missingId;
            }
            id = R.id.ll_step1;
            LinearLayout llStep1 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_step1);
            if (llStep1 == null) {
                break missingId;
            }
            id = R.id.ll_step2;
            LinearLayout llStep2 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_step2);
            if (llStep2 == null) {
                break missingId;
            }
            id = R.id.ll_step3;
            LinearLayout llStep3 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_step3);
            if (llStep3 == null) {
                break missingId;
            }
            id = R.id.rv_action_select;
            RecyclerView rvActionSelect = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_action_select);
            if (rvActionSelect == null) {
                break missingId;
            }
            id = R.id.rv_plans;
            RecyclerView rvPlans = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_plans);
            if (rvPlans == null) {
                break missingId;
            }
            id = R.id.rv_workout_log;
            RecyclerView rvWorkoutLog = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_workout_log);
            if (rvWorkoutLog == null) {
                break missingId;
            }
            id = R.id.tv_action_count;
            TextView tvActionCount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_action_count);
            if (tvActionCount == null) {
                break missingId;
            }
            id = R.id.tv_confirm;
            TextView tvConfirm = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_confirm);
            if (tvConfirm == null) {
                break missingId;
            }
            id = R.id.tv_empty;
            TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_empty);
            if (tvEmpty == null) {
                break missingId;
            }
            id = R.id.tv_plan_count;
            TextView tvPlanCount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_plan_count);
            if (tvPlanCount == null) {
                break missingId;
            }
            id = R.id.tv_select_all;
            TextView tvSelectAll = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_select_all);
            if (tvSelectAll == null) {
                break missingId;
            }
            id = R.id.tv_step1_label;
            TextView tvStep1Label = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_step1_label);
            if (tvStep1Label == null) {
                break missingId;
            }
            id = R.id.tv_step1_num;
            TextView tvStep1Num = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_step1_num);
            if (tvStep1Num == null) {
                break missingId;
            }
            id = R.id.tv_step2_label;
            TextView tvStep2Label = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_step2_label);
            if (tvStep2Label == null) {
                break missingId;
            }
            id = R.id.tv_step2_num;
            TextView tvStep2Num = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_step2_num);
            if (tvStep2Num == null) {
                break missingId;
            }
            id = R.id.tv_step3_label;
            TextView tvStep3Label = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_step3_label);
            if (tvStep3Label == null) {
                break missingId;
            }
            id = R.id.tv_step3_num;
            TextView tvStep3Num = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_step3_num);
            if (tvStep3Num == null) {
                break missingId;
            }
            id = R.id.v_line1;
            View vLine1 = org.slf4j.helpers.g_2.findDescendantById(view, R.id.v_line1);
            if (vLine1 == null) {
                break missingId;
            }
            id = R.id.v_line2;
            View vLine2 = org.slf4j.helpers.g_2.findDescendantById(view, R.id.v_line2);
            if (vLine2 == null) {
                break missingId;
            }
            // The layout's root must be a CoordinatorLayout, or this cast throws
            // ClassCastException.
            CoordinatorLayout root = (CoordinatorLayout) view;
            binding = new FragmentWorkoutBinding(root, fabAdd, flStepContent,
                    llAction, llBottomBar, llPlan, llStep1,
                    llStep2, llStep3, rvActionSelect, rvPlans, rvWorkoutLog,
                    tvActionCount, tvConfirm, tvEmpty, tvPlanCount, tvSelectAll,
                    tvStep1Label, tvStep1Num, tvStep2Label, tvStep2Num, tvStep3Label,
                    tvStep3Num, vLine1, vLine2);
            return root;
        }
        // Reached only through a break, with id still holding the failed lookup, so the message
        // ends with a full resource name in package:id/name form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each created view registers exactly once
        // and onMessageEvent only fires while binding is set.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // A missing bundle and a missing or null "date" entry both fall back to today's date in
        // the same yyyy-MM-dd pattern the logs are looked up by.
        if (bundle != null && bundle.getString("date") != null) {
            date = bundle.getString("date");
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = dateFormat.format(new Date());
        }

        // Initialize Adapters
        planAdapter = new MultiItemAdapter4(22);
        binding.rvPlans.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        binding.rvPlans.setAdapter(planAdapter);
        // The footer is inflated against rvPlans so it gets that parent's layout params, but it is
        // not attached here; addFooterView below places it after the plan items.
        View footer = LayoutInflater.from(requireContext()).inflate(R.layout.item_workout_plan_footer, binding.rvPlans, false);
        // throttleFirst passes the first click and drops any further clicks within the next 300
        // ms, so a double tap triggers the handler once; the same throttle guards every view click
        // wired below.
        HabitUtils.clicks(footer)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutFragmentListener(this, 11));

        planAdapter.addFooterView(footer);

        actionSelectAdapter = new StockScenarioAdapter(2);
        binding.rvActionSelect.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        binding.rvActionSelect.setAdapter(actionSelectAdapter);

        logAdapter = new RecordListAdapter(10);
        binding.rvWorkoutLog.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        binding.rvWorkoutLog.setAdapter(logAdapter);

        // Each WorkoutFragmentListener is given this fragment and a distinct integer, 0 to 14
        // across this method, so one listener type serves every handler.
        logAdapter.setOnItemChildClickListener(new WorkoutFragmentListener(this, 12));
        logAdapter.setOnItemLongClickListener(new WorkoutFragmentListener(this, 13));
        logAdapter.setOnItemClickListener(new WorkoutFragmentListener(this, 14));

        // Listeners
        HabitUtils.clicks(binding.llPlan)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutFragmentListener(this, 0));

        HabitUtils.clicks(binding.llAction)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutFragmentListener(this, 2));

        HabitUtils.clicks(binding.llStep1)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutFragmentListener(this, 3));

        HabitUtils.clicks(binding.llStep2)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutFragmentListener(this, 4));

        HabitUtils.clicks(binding.llStep3)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutFragmentListener(this, 5));

        planAdapter.setOnItemClickListener(new WorkoutFragmentListener(this, 6));
        planAdapter.setOnItemLongClickListener(new WorkoutFragmentListener(this, 7));

        actionSelectAdapter.setOnItemClickListener(new WorkoutFragmentListener(this, 8));

        HabitUtils.clicks(binding.tvSelectAll)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutFragmentListener(this, 9));

        HabitUtils.clicks(binding.tvConfirm)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutFragmentListener(this, 10));

        HabitUtils.clicks(binding.fabAdd)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutFragmentListener(this, 1));

        // Counts are filled in before the step is chosen, since they are shown regardless of the
        // starting step.
        updateCounts();

        // Any stored log for the date opens step three directly. Otherwise a stored session also
        // opens step three, and with neither the plan list is shown.
        boolean hasEntries = !w_2.getActionLogsByDate(requireContext(), date).isEmpty();
        if (hasEntries) {
            showStepThree();
        } else {
            WorkoutSessionBean session = w_2.getWorkoutSessionByDate(requireContext(), date);
            if (session != null) {
                // A session without a plan id falls back to -1, the same value planId holds when
                // no session exists.
                planId = session.getPlanId() != null ? session.getPlanId() : -1;
                showStepThree();
            } else {
                showStepOne();
            }
        }
    }

    /**
     * Both counts come from fresh lookups on every call, so onMessageEvent can call this to pick
     * up plans or actions changed elsewhere.
     */
    public final void updateCounts() {
        ArrayList<WorkoutPlanBean> plans = w_2.getActivePlanTemplates(requireContext());
        ArrayList<WorkoutActionBean> actions = w_2.getAllWorkoutActions(requireContext());
        // The size is joined with a fixed suffix character, so three active plans display as 3
        // followed by that character.
        binding.tvPlanCount.setText(plans.size() + "个");
        binding.tvActionCount.setText(actions.size() + "个");
    }

    /**
     * Shows the plan list and the add button and hides the selection list, bottom bar, log list
     * and empty text, then reloads plans so the list reflects current storage.
     */
    public final void showStepOne() {
        step = 1;
        binding.rvPlans.setVisibility(View.VISIBLE);
        binding.rvActionSelect.setVisibility(View.GONE);
        binding.llBottomBar.setVisibility(View.GONE);
        binding.rvWorkoutLog.setVisibility(View.GONE);
        binding.fabAdd.setVisibility(View.VISIBLE);
        binding.tvEmpty.setVisibility(View.GONE);
        refreshPlanList();
        updateStepIndicator();
    }

    /**
     * planIdVal only selects which actions are loaded; it is not stored in planId.
     */
    public final void showStepTwo(int planIdVal) {
        step = 2;
        binding.rvPlans.setVisibility(View.GONE);
        binding.rvActionSelect.setVisibility(View.VISIBLE);
        binding.llBottomBar.setVisibility(View.VISIBLE);
        binding.rvWorkoutLog.setVisibility(View.GONE);
        binding.fabAdd.setVisibility(View.GONE);
        binding.tvEmpty.setVisibility(View.GONE);

        ArrayList<WorkoutActionBean> actions = w_2.getActionsForPlan(requireContext(), planIdVal);
        // The selection set is cleared after new data is set and then notifyDataSetChanged redraws
        // every row, so no position stays highlighted from an earlier plan.
        actionSelectAdapter.setNewInstance((List) actions);
        actionSelectAdapter.selectedPositions.clear();
        actionSelectAdapter.notifyDataSetChanged();

        // Resets the select-all label to its initial text, matching the now empty selection.
        binding.tvSelectAll.setText("全选");
        updateStepIndicator();
    }

    /**
     * The add button stays visible here as on step one, and the log rows are rebuilt on every
     * entry.
     */
    public final void showStepThree() {
        step = 3;
        binding.rvPlans.setVisibility(View.GONE);
        binding.rvActionSelect.setVisibility(View.GONE);
        binding.llBottomBar.setVisibility(View.GONE);
        binding.rvWorkoutLog.setVisibility(View.VISIBLE);
        binding.fabAdd.setVisibility(View.VISIBLE);
        binding.tvEmpty.setVisibility(View.GONE);
        loadActionRows();
        updateStepIndicator();
    }

    public final void refreshPlanList() {
        // Calendar numbers Sunday as 1 to Saturday as 7, so subtracting one gives 0 to 6. Sunday's
        // 0 is remapped to "7", giving Monday 1 through Sunday 7; a Wednesday gives 4 - 1 = "3".
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        String todayVal = String.valueOf(dayOfWeek);
        if ("0".equals(todayVal)) todayVal = "7";

        ArrayList<WorkoutPlanBean> plans = w_2.getActivePlanTemplates(requireContext());
        ArrayList<WorkoutPlanBean> todayPlans = new ArrayList<>();
        ArrayList<WorkoutPlanBean> otherPlans = new ArrayList<>();

        // Only plans whose type is "week" and whose value equals today's number go first; every
        // other plan, including other types, keeps its place in the second group.
        for (WorkoutPlanBean plan : plans) {
            if ("week".equals(plan.getType()) && todayVal.equals(plan.getValue())) {
                todayPlans.add(plan);
            } else {
                otherPlans.add(plan);
            }
        }
        // Appending the other plans after today's keeps the original order inside each group; with
        // plans A (week, 3), B (week, 5) and C (week, 3) on a Wednesday the list becomes A, C, B.
        todayPlans.addAll(otherPlans);
        planAdapter.setNewInstance((List) todayPlans);
    }

    /**
     * Flattens the date's logs into one row list for logAdapter: a header row (itemType 0), then
     * one row per set (itemType 1), and a single footer row (itemType 2). Two logs with 3 and 2
     * sets give 2 + 5 + 1 = 8 rows.
     */
    public final void loadActionRows() {
        logs = w_2.getActionLogsByDate(requireContext(), date);
        ArrayList<StatItem> rows = new ArrayList<>();

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<WorkoutSetBean>>(){}.getType();

        for (WorkoutActionLogBean log : logs) {
            WorkoutActionBean action = w_2.getWorkoutActionById(requireContext(), log.getActionId());
            String actionName = action != null ? action.getName() : "";
            String bodyPart = action != null ? action.getBodyPart() : "";
            // When no action is found for the log, the header shows empty name and body part, and
            // its set rows carry an increment of 2.5.
            double increment = action != null ? action.getIncrement() : 2.5;

            // 动作头部行
            StatItem header = new StatItem();
            // Header and set rows share the log's id, which the edit methods later resolve back to
            // the log through findLogById.
            header.itemType = 0; header.id = log.getId();
            header.actionName = actionName; header.bodyPart = bodyPart;
            rows.add(header);

            // 组行
            List<WorkoutSetBean> sets = gson.fromJson(log.getSetsData(), type);
            // Gson returns null for a null or empty sets string; such a log then contributes only
            // its header row.
            if (sets != null) {
                for (int j = 0; j < sets.size(); j++) {
                    WorkoutSetBean set = sets.get(j);
                    StatItem row = new StatItem();
                    row.itemType = 1; row.id = log.getId();
                    // setNumber is the 1-based number for display while setIndex is the 0-based
                    // position that updateSetInLog uses to find the same set in the JSON list.
                    row.setNumber = j + 1; row.setIndex = j;
                    row.weight = set.getWeight(); row.reps = set.getReps();
                    row.increment = increment;
                    rows.add(row);
                }
            }
        }

        // 尾部行
        StatItem footer = new StatItem();
        footer.itemType = 2;
        rows.add(footer);

        logAdapter.setNewInstance(rows);
    }

    /**
     * Linear scan of logs; returns null when no log has the id, and each edit method returns early
     * on that.
     */
    public final WorkoutActionLogBean findLogById(int id) {
        for (WorkoutActionLogBean log : logs) {
            if (log.getId() == id) return log;
        }
        return null;
    }

    /**
     * Edits one set of one log, with the sentinels newWeight below 0 and newReps of 0 or less
     * leaving that field unchanged. For example, updateSetInLog(id, 1, -1, 10) changes only the
     * reps of the second set.
     */
    public final void updateSetInLog(int logId, int setIndex, double newWeight, int newReps) {
        WorkoutActionLogBean log = findLogById(logId);
        if (log == null) return;

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<WorkoutSetBean>>(){}.getType();
        List<WorkoutSetBean> sets = gson.fromJson(log.getSetsData(), type);
        // Returns quietly when the log has no parsable sets or setIndex is at or past the end, so
        // nothing is stored.
        if (sets == null || setIndex >= sets.size()) return;

        WorkoutSetBean set = sets.get(setIndex);
        if (newWeight >= 0) set.setWeight(newWeight);
        if (newReps > 0) set.setReps(newReps);
        // The whole list is serialized back into the log before the log is stored, and
        // loadActionRows then rereads the logs, replacing the logs list and every row.
        log.setSetsData(gson.toJson(sets));
        w_2.updateActionLog(requireContext(), log);
        loadActionRows();
    }

    /**
     * Applies the same weight and reps to every set of the log, with the same sentinels as
     * updateSetInLog; note that reps come before weight here, the reverse of updateSetInLog.
     */
    public final void updateLogSets(int logId, int newReps, double newWeight) {
        WorkoutActionLogBean log = findLogById(logId);
        if (log == null) return;

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<WorkoutSetBean>>(){}.getType();
        List<WorkoutSetBean> sets = gson.fromJson(log.getSetsData(), type);
        if (sets == null) return;

        for (WorkoutSetBean set : sets) {
            if (newWeight >= 0) set.setWeight(newWeight);
            if (newReps > 0) set.setReps(newReps);
        }
        log.setSetsData(gson.toJson(sets));
        w_2.updateActionLog(requireContext(), log);
        loadActionRows();
    }

    /**
     * Every step number up to the current one is drawn active. At step 2, circles 1 and 2 turn
     * blue with white text and blue labels, while circle 3 stays on the grey background with grey
     * text.
     */
    public final void updateStepIndicator() {
        binding.tvStep1Num.setBackgroundResource(step >= 1 ? R.drawable.bg_circle_blue : R.drawable.bg_circle_bg2);
        binding.tvStep1Num.setTextColor(step >= 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_title_3));
        binding.tvStep1Label.setTextColor(step >= 1 ? getResources().getColor(R.color.color_blue) : getResources().getColor(R.color.color_title_3));

        binding.tvStep2Num.setBackgroundResource(step >= 2 ? R.drawable.bg_circle_blue : R.drawable.bg_circle_bg2);
        binding.tvStep2Num.setTextColor(step >= 2 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_title_3));
        binding.tvStep2Label.setTextColor(step >= 2 ? getResources().getColor(R.color.color_blue) : getResources().getColor(R.color.color_title_3));

        binding.tvStep3Num.setBackgroundResource(step >= 3 ? R.drawable.bg_circle_blue : R.drawable.bg_circle_bg2);
        binding.tvStep3Num.setTextColor(step >= 3 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_title_3));
        binding.tvStep3Label.setTextColor(step >= 3 ? getResources().getColor(R.color.color_blue) : getResources().getColor(R.color.color_title_3));

        // Each connector turns blue once the step it leads to is reached: at step 2 only the first
        // line is blue.
        binding.vLine1.setBackgroundColor(step >= 2 ? getResources().getColor(R.color.color_blue) : getResources().getColor(R.color.color_bg_2));
        binding.vLine2.setBackgroundColor(step >= 3 ? getResources().getColor(R.color.color_blue) : getResources().getColor(R.color.color_bg_2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (step == 3) {
            loadActionRows();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request codes 1001, 1002 or 1003 triggers a reload, and step two is
        // left unchanged.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1001 || requestCode == 1003 || requestCode == 1002)) {
            if (step == 1) {
                refreshPlanList();
            } else if (step == 3) {
                loadActionRows();
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // Unregistering before binding is cleared keeps a RefreshMessage from reaching
        // onMessageEvent while binding is null.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        binding = null;
        super.onDestroyView();
    }

    /**
     * MAIN thread mode delivers the event on the main thread, which the view updates below
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshMessage event) {
        updateCounts();
        // Plan counts are refreshed on every event, but on step two the selection list is not
        // reloaded, so a selection in progress is kept.
        if (step == 1) refreshPlanList();
        else if (step == 3) loadActionRows();
    }
}
