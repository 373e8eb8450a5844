/*
 * Creates or edits a combo quick action: a named group whose steps are the ids of other quick
 * actions, saved as an escaped JSON list. onCreate checks every required view, reads an optional
 * "quickBean" extra to find the combo id and prefill the form, and then loadAvailableActions fills
 * the adapter with the eligible actions, current steps first. stepIds and excludedIds are shared
 * state across the screen. A long-press removes an id from stepIds and records it in excludedIds.
 * The footer sets pendingRefresh and opens the home page, and on the next onResume each listed id
 * that is neither excluded nor already a step is appended. Saving either inserts a new action row
 * plus a combo row sharing one id, or updates both existing rows.
 */
package com.quasavik.mylibrary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.QuickActionComboBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.kyleduo.switchbutton.SwitchButton;

import app.adapter.PlannerMultiTypeAdapter;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.zoom.ActivityWorkoutAiBinding;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class QuickActionComboActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays empty in new mode; in edit mode it comes from the action's comboId or from the "id"
     * query parameter of its link. loadAvailableActions compares each action's comboId against it.
     */
    public String comboId = "";
    /**
     * Null until a stored combo is found or a new one is built on save; null is what sends
     * saveQuickComboAction down the create path.
     */
    public QuickActionComboBean combo;
    /**
     * The action passed in through the intent; loadAvailableActions keeps it out of the list so
     * the combo cannot list itself.
     */
    public QuickActionBean editingAction;

    /**
     * Ordered step ids; this order sets which listed actions come first and is what gets
     * serialized on save. A step whose action is no longer listed stays here, but it is not shown.
     */
    public final ArrayList<String> stepIds = new ArrayList<>();
    /**
     * Ids removed by long-press since the last merge; onResume skips them once and then clears the
     * list, so an exclusion lasts for a single round trip to the home page.
     */
    public final ArrayList<String> excludedIds = new ArrayList<>();
    /**
     * Set by refreshList and consumed by the next onResume, so the auto-append runs once per
     * footer tap.
     */
    public boolean pendingRefresh = false;
    public boolean autoAddEnabled = true;
    public PlannerMultiTypeAdapter stepAdapter;
    public ActivityWorkoutAiBinding binding;

    /**
     * Returns the eligible actions with current steps first in stepIds order, and also pushes that
     * list into stepAdapter, so every call refreshes the screen. Filtering drops actions with no
     * link, links to other combos, the action being edited, and actions tied to a different combo.
     */
    public final ArrayList<QuickActionBean> loadAvailableActions() {
        ArrayList<QuickActionBean> list = app.data2.AppDataUtils.queryActiveQuickActions(getApplicationContext());
        ArrayList<QuickActionBean> filtered = new ArrayList<>();
        for (QuickActionBean action : list) {
            if (TextUtils.isEmpty(action.getActionLink())) continue;
            if (action.getActionLink().startsWith("mylibrary://quick_combo")) continue;
            if (editingAction != null && action.getId().equals(editingAction.getId())) continue;
            // An action with a non-empty comboId is kept only if it matches this combo; while
            // comboId is "" (new mode), every action that has a comboId is dropped.
            if (!TextUtils.isEmpty(action.getComboId()) && !action.getComboId().equals(comboId)) continue;
            filtered.add(action);
        }
        {
            // 已在组合中的置顶，并按 stepIds 顺序排序
            Set<String> inGroupSet = new HashSet<>(stepIds);
            // Maps each id to its position; if stepIds held an id twice, the later index wins.
            // Example: stepIds [b, a] gives b→0, a→1.
            Map<String, Integer> stepIndex = new LinkedHashMap<>();
            for (int i = 0; i < stepIds.size(); i++) stepIndex.put(stepIds.get(i), i);

            List<QuickActionBean> grouped = new ArrayList<>();
            List<QuickActionBean> others = new ArrayList<>();
            for (QuickActionBean action : filtered) {
                // Entries that are null or have an empty id are dropped from the result entirely,
                // not only from the grouping.
                if (action == null || TextUtils.isEmpty(action.getId())) continue;
                if (inGroupSet.contains(action.getId())) grouped.add(action);
                else others.add(action);
            }
            // Sorts the grouped actions by their position in stepIds; with the map above, a list
            // holding a and b is shown as b, a. The sort is stable, and others keeps the query
            // order.
            grouped.sort(Comparator.comparingInt(action -> stepIndex.getOrDefault(action.getId(), Integer.MAX_VALUE)));

            ArrayList<QuickActionBean> ordered = new ArrayList<>(grouped.size() + others.size());
            ordered.addAll(grouped);
            ordered.addAll(others);

            // The adapter receives the same list that is returned, so onResume merges ids in
            // exactly the order shown.
            stepAdapter.setItems(ordered);
            return ordered;
        }
    }

    /**
     * Marks the step ids as selected in the adapter and writes the tip. The progress part appears
     * only when a combo exists, and currentStep is clamped to 0..total: with 3 steps, -1 shows 0/3
     * and 5 shows 3/3.
     */
    public final void updateProgressText() {
        stepAdapter.setSelectedIds(stepIds);

        int total = stepIds.size();
        String autoTip = "新增操作后自动加入步骤（已添加 " + total + "）";
        String progressTip;
        if (combo != null) {
            int cur = Math.min(Math.max(combo.getCurrentStep(), 0), total);
            progressTip = "，当前进度 " + cur + "/" + total;
            ((TextView) binding.stepTipView).setText(autoTip + progressTip);
        } else {
            ((TextView) binding.stepTipView).setText(autoTip);
        }
    }


    /**
     * Each view is looked up in turn and null-checked. missingId always holds the id of the lookup
     * in progress, so the final throw names the first view that is absent. Only the fully
     * successful path returns early; every other path reaches the throw.
     */
    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean isDarkMode = HabitUtils.isNightMode(getApplicationContext());
        immersionBar.statusBarDarkFont(!isDarkMode);
        immersionBar.init();
        // Inflated without a parent; it becomes the content view only after all lookups pass.
        View rootView = getLayoutInflater().inflate(R.layout.activity_quick_action_combo, null, false);
        int missingId = R.id.et_description;
        EditText descriptionEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.et_description);
        if (descriptionEdit != null) {
            missingId = R.id.et_name;
            EditText nameEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.et_name);
            if (nameEdit != null) {
                missingId = R.id.fl_delete;
                FrameLayout deleteLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.fl_delete);
                if (deleteLayout != null) {
                    missingId = R.id.iv_close;
                    ImageView closeIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_close);
                    if (closeIcon != null) {
                        missingId = R.id.iv_save;
                        ImageView saveIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_save);
                        if (saveIcon != null) {
                            missingId = R.id.recycler_view;
                            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                    R.id.recycler_view);
                            if (recyclerView != null) {
                                missingId = R.id.switch_parallel;
                                SwitchButton parallelSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                        R.id.switch_parallel);
                                if (parallelSwitch != null) {
                                    missingId = R.id.tv_activity_title;
                                    TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                            R.id.tv_activity_title);
                                    if (titleView != null) {
                                        missingId = R.id.tv_delete;
                                        TextView deleteView = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                                R.id.tv_delete);
                                        if (deleteView != null) {
                                            missingId = R.id.tv_step_tip;
                                            TextView stepTipView = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                                    R.id.tv_step_tip);
                                            if (stepTipView != null) {
                                                LinearLayout root = (LinearLayout) rootView;
                                                binding = new ActivityWorkoutAiBinding(root, descriptionEdit, nameEdit,
                                                        deleteLayout, closeIcon, saveIcon, recyclerView, parallelSwitch,
                                                        titleView, deleteView, stepTipView, 14);
                                                // setContentView must come before the adapter and
                                                // listeners are wired, because they all read views
                                                // through binding.
                                                setContentView(binding.getRoot());
                                                ((TextView) binding.deleteView).getPaint().setFlags(((TextView) binding.deleteView).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 添加下划线
                                                // 1) RecyclerView + Adapter
                                                ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                                stepAdapter = new PlannerMultiTypeAdapter(1);
                                                View footer = LayoutInflater.from(this).inflate(R.layout.footer_quick_action_combo,
                                                        (RecyclerView) binding.recyclerView, false);
                                                // throttleFirst lets only the first tap in each 300
                                                // ms window through, so a double tap does not open
                                                // the home page twice.
                                                HabitUtils.clicks(footer).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(c -> refreshList());
                                                stepAdapter.addFooterView(footer);
                                                stepAdapter.setAnimationEnable(true);
                                                ((RecyclerView) binding.recyclerView).setAdapter(stepAdapter);
                                                // The position is captured at long-press time and
                                                // read again only when the user confirms; returning
                                                // true stops a normal click from also firing.
                                                stepAdapter.setOnItemLongClickListener((adapter, itemView, position) -> {
                                                    // 弹出确认对话框
                                                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(QuickActionComboActivity.this);
                                                    builder.setTitle("删除操作");
                                                    builder.setMessage("确定删除该操作吗？");
                                                    builder.setPositiveButton("删除", (dialog, which) -> {
                                                        QuickActionBean item = (QuickActionBean) stepAdapter.getItem(position);
                                                        // The id leaves stepIds now, and the exclusion keeps
                                                        // the onResume merge after returning from adding it
                                                        // back.
                                                        final String removedId = item.getId();
                                                        // removeIf drops every occurrence of the id, so
                                                        // duplicates cannot survive a delete.
                                                        stepIds.removeIf(removedId::equals);
                                                        excludedIds.add(item.getId());
                                                        refreshList();
                                                        updateProgressText();
                                                    });
                                                    builder.setNegativeButton("取消", null);
                                                    builder.show();
                                                    return true; // 事件已消费
                                                });

                                                // 2) 读取 Intent 携带的 quickBean → 取 comboId，进入“编辑模式”或“新建模式”
                                                if (getIntent().hasExtra("quickBean")) {
                                                    editingAction = (QuickActionBean) getIntent().getSerializableExtra("quickBean");
                                                    // comboId 提取（兼容两种来源）
                                                    String gid = "";
                                                    if (editingAction != null) {
                                                        if (!TextUtils.isEmpty(editingAction.getComboId())) {
                                                            gid = editingAction.getComboId();
                                                        } else {
                                                            try {
                                                                Uri u = Uri.parse(editingAction.getActionLink());
                                                                String q = u.getQueryParameter("id");
                                                                if (q != null) gid = q;
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    }
                                                    comboId = gid;
                                                    // 如果有组合，拉取数据回填
                                                    if (!TextUtils.isEmpty(comboId)) {
                                                        // A lookup that finds nothing leaves combo null, so
                                                        // the else branch below fills only the name and
                                                        // description from the action.
                                                        combo = app.data2.AppDataUtils.findQuickActionCombo(getApplicationContext(), comboId);
                                                    }
                                                    if (combo != null) {
                                                        // 回填组合名
                                                        ((EditText) binding.nameEdit).setText(combo.getName());
                                                        ((EditText) binding.descriptionEdit).setText(combo.getDescription());
                                                        ((SwitchButton) binding.parallelSwitch).setChecked(combo.isParallel());
                                                        // The saved step list replaces anything already in
                                                        // stepIds, so the display order and progress start
                                                        // from the stored combo.
                                                        stepIds.clear();
                                                        stepIds.addAll(app.data2.AppDataUtils.parseIdList(combo.getStepActionIds()));
                                                    } else {
                                                        // 没有组合但至少把名字填上
                                                        ((EditText) binding.nameEdit).setText(editingAction.getName());
                                                        ((EditText) binding.descriptionEdit).setText(editingAction.getDescription());
                                                        ((SwitchButton) binding.parallelSwitch).setChecked(false);
                                                    }
                                                    UiHelper.moveCursorToEnd((EditText) binding.nameEdit);
                                                    ((FrameLayout) binding.deleteLayout).setVisibility(View.VISIBLE);
                                                    ((TextView) binding.titleView).setText("编辑组合快捷操作");
                                                } else {
                                                    ((SwitchButton) binding.parallelSwitch).setChecked(false);
                                                }
                                                // Runs only after stepAdapter exists and stepIds is
                                                // filled, because it sorts by stepIds and writes
                                                // into the adapter.
                                                loadAvailableActions();
                                                updateProgressText();
                                                HabitUtils.clicks((ImageView) binding.closeIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(c -> finish());
                                                HabitUtils.clicks((ImageView) binding.saveIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(c -> saveQuickComboAction());
                                                // Marks both the action row and the combo row as
                                                // deleted. Success is judged only by the combo call
                                                // returning 0 or more; the action call's result is
                                                // not checked.
                                                HabitUtils.clicks((FrameLayout) binding.deleteLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(c -> {
                                                    AppDataUtils.markQuickActiveDeleteActionById(getApplicationContext(), editingAction.getId());
                                                    int deleteCombo = AppDataUtils.markActiveDeleteComboById(getApplicationContext(), comboId);
                                                    if ((deleteCombo >= 0)) {
                                                        AppDataUtils.asyncBackup();
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    } else {
                                                        AppDataUtils.showShortToast(getApplicationContext(), "删除失败，请重试~");
                                                    }
                                                });
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into the
        // resource's name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    /**
     * Also runs right after onCreate; pendingRefresh is false then, so it only reloads the list
     * and updates the tip.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ArrayList<QuickActionBean> all = loadAvailableActions();
        // Merge step after returning from the home page. The flag is cleared first, so a later
        // resume does not append again.
        if (pendingRefresh) {
            pendingRefresh = false;

            if (!all.isEmpty()) {
                for (QuickActionBean action : all) {
                    if (action == null || TextUtils.isEmpty(action.getId())) continue;
                    String id = action.getId();
                    if (excludedIds.contains(id)) continue; // 被排除的步骤不加入
                    if (stepIds.contains(id)) continue;     // 已存在则跳过
                    // New ids are appended in the order the list shows them. Because current steps
                    // come first, the new ones land after the existing steps.
                    stepIds.add(id);                        // 追加到组合步骤末尾
                }
                // Cleared after the merge, so an id removed earlier can be added back by a later
                // footer round trip.
                excludedIds.clear(); // 清空排除集合
            } else {
                // all 为空时也清空排除集合
                excludedIds.clear();
            }
            // 刷新列表
            loadAvailableActions();
        }
        // 刷新进度显示
        updateProgressText();
    }


    /**
     * The flag is set before launching, so it stays set even when the launch fails and the toast
     * is shown.
     */
    private void refreshList() {
        pendingRefresh = true;
        try {
            Uri uri = Uri.parse("mylibrary://home");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            AppDataUtils.showLongToast(getApplicationContext(), "打开页面失败");
        }
    }


    /**
     * Validates the name, which is required while the description may be empty, and then creates
     * or updates. On success it backs up, returns RESULT_OK and closes; otherwise it shows a toast
     * and stays open.
     */
    private void saveQuickComboAction() {
        String name = ((EditText) binding.nameEdit).getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppDataUtils.showLongToast(getApplicationContext(), "请输入操作名称");
            return;
        }
        String description = ((EditText) binding.descriptionEdit).getText().toString();
        boolean parallel = ((SwitchButton) binding.parallelSwitch).isChecked();

        boolean ok;
        if (combo == null) {
            // 创建
            String id = AppDataUtils.getCurrentTime(getApplicationContext());
            combo = new QuickActionComboBean();
            combo.setId(id);
            combo.setCreateTime(id);
            combo.setParallel(parallel);
            combo.setActive(true);
            // Starts at -1; updateProgressText clamps it, so progress reads 0/total.
            combo.setCurrentStep(-1);
            ok = createCombo(name, description);
            // Reset on failure so that the next save attempt builds the combo from scratch again
            // instead of updating it.
            if (!ok) combo = null;
        } else {
            combo.setParallel(parallel);
            ok = updateCombo(name, description);
        }

        if (ok) {
            AppDataUtils.asyncBackup();
            setResult(RESULT_OK);
            finish();
        } else {
            AppDataUtils.showLongToast(getApplicationContext(), "保存失败");
        }
    }

    /**
     * Builds the action row that launches the combo and fills in the combo row. The combo takes
     * the new action's id, replacing the one set by the caller, so the action's comboId, its link
     * id and the combo id are all the same value.
     */
    private boolean createCombo(String name, String description) {
        try {
            QuickActionBean quickAction = new QuickActionBean();
            String id = AppDataUtils.getCurrentTime(getApplicationContext());
            quickAction.setId(id);
            quickAction.setCreateTime(id);
            quickAction.setName(name);
            quickAction.setDescription(description);
            quickAction.setComboId(id);
            combo.setId(id);
            quickAction.setActionLink("mylibrary://quick_combo?id=" + id);
            quickAction.setScheduleType("3");
            quickAction.setScheduleValue("");
            quickAction.setActive(true);
            quickAction.setIconName("android://quick_fill_icon");

            // stepIds is serialized to a JSON array, and sqlEscapeString then wraps it in single
            // quotes and doubles any inner ones. Example: ["a","b"] is stored as '["a","b"]'.
            combo.setStepActionIds(DatabaseUtils.sqlEscapeString(JSON.toJSONString(stepIds)));
            combo.setName(name);
            combo.setDescription(description);
            combo.setTimestamp(String.valueOf(System.currentTimeMillis()));

            // Both inserts must return a positive row id. Because && short-circuits, the combo row
            // is inserted only after the action insert succeeds.
            return (AppDataUtils.insertQuickAction(getApplicationContext(), quickAction) > 0)
                    && (AppDataUtils.insertQuickActionCombo(getApplicationContext(), combo) > 0);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Copies the form onto the stored action row, when one is found, and onto the combo. The
     * update calls' results are not checked: true means only that nothing threw.
     */
    private boolean updateCombo(String name, String description) {
        try {
            // With no editing action the lookup uses an empty id, and a null result skips both the
            // action update and the timeline update.
            String aid = editingAction == null ? "" : editingAction.getId();
            // 更新 quickAction（名字/描述同步）
            QuickActionBean quickAction = AppDataUtils.queryQuickActionById(getApplicationContext(), aid);
            if (quickAction != null) {
                quickAction.setName(name);
                quickAction.setDescription(description);
                quickAction.setActive(true);
                // Points the action's link at this combo's id, the same format createCombo writes.
                quickAction.setActionLink("mylibrary://quick_combo?id=" + combo.getId());
                quickAction.setScheduleType("3");
                quickAction.setScheduleValue("");
                AppDataUtils.updateQuickActionById(getApplicationContext(), quickAction);
            }
            // 更新 combo（名字/描述/并行/步骤）
            combo.setName(name);
            combo.setDescription(description);
            // Uses the same JSON-then-escape encoding as createCombo, so both paths store the step
            // list in one format.
            combo.setStepActionIds(DatabaseUtils.sqlEscapeString(JSON.toJSONString(stepIds)));
            combo.setTimestamp(String.valueOf(System.currentTimeMillis()));
            AppDataUtils.updateQuickActionCombo(getApplicationContext(), combo);
            // The timeline update needs the action row, so it is skipped when that row is missing.
            if (quickAction != null) {
                AppDataUtils.updateToTimeLine(getApplicationContext(), quickAction.getId());
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }
}
