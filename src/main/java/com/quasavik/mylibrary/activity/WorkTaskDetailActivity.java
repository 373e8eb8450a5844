/*
 * Loads, shows and edits one task, identified by the "task_id" intent extra. onCreate inflates the
 * layout, looks up each required view and builds the binding from them, then attaches the two list
 * adapters, a scroll listener and throttled click listeners. Each listener is a
 * WorkTaskDetailCallback with its own index. It then asks the repository from getTaskRepository to
 * load the task. The task field is the shared state: the bind methods read it to fill views, and
 * updateTask and onBackPressed save it back. The bind methods dereference it without a null check,
 * so they may only run once it is set.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FamilyWaterAdapter;
import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.BillAnalysisBinding;
import app.work.WorkCallback;

import com.bumptech.glide.d_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkTaskBean;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.slf4j.helpers.g_2;
import text.IntentBuilder;

/**
 * 任务详情页 (Activity)
 * 负责展示任务详细信息、编辑描述、更改状态/优先级/截止时间、管理子任务和活动日志。
 */
public class WorkTaskDetailActivity extends AppCompatActivity {

    // 绑定视图
    public BillAnalysisBinding binding;

    // 数据变量
    public String taskId;
    /**
     * Null when the launching intent carries no "project_id" extra, because getStringExtra returns
     * null for an absent key.
     */
    public String projectId;
    /**
     * Stays null until something outside onCreate assigns it. onBackPressed and updateTask check
     * for null; the bind methods do not.
     */
    public WorkTaskBean task;

    // 适配器 (RV用于日志流显示)
    public MultiItemAdapter4 logAdapter;
    /**
     * Its item clicks are routed to WorkTaskDetailCallback index 10, set up in onCreate.
     */
    public FamilyWaterAdapter subtaskAdapter;

    //生命周期---------------------------------------Start---------------------------------------
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式导航栏+状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are requested only outside night mode, so the icons keep contrast
        // against a light bar in day mode and a dark bar at night.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 手动绑定控件, 缺少必需控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_work_task_detail, null, false);
        // Declared outside the labelled block so that, after a break, it still holds the ID of the
        // first view that was not found, which the exception below reports.
        int id;
        bindViews:
        {
            // Every lookup assigns id before searching and breaks on a null result, so the order
            // of these 24 lookups decides which missing ID gets reported: only the first one in
            // this sequence.
            id = R.id.et_comment;
            EditText etComment = (EditText) g_2.findDescendantById(view, id);
            if (etComment == null) break bindViews;
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, id);
            if (ivBack == null) break bindViews;
            id = R.id.iv_delete;
            ImageView ivDelete = (ImageView) g_2.findDescendantById(view, id);
            if (ivDelete == null) break bindViews;
            id = R.id.iv_priority_icon;
            ImageView ivPriorityIcon = (ImageView) g_2.findDescendantById(view, id);
            if (ivPriorityIcon == null) break bindViews;
            id = R.id.iv_send;
            ImageView ivSend = (ImageView) g_2.findDescendantById(view, id);
            if (ivSend == null) break bindViews;
            id = R.id.iv_state_icon;
            ImageView ivStateIcon = (ImageView) g_2.findDescendantById(view, id);
            if (ivStateIcon == null) break bindViews;
            id = R.id.ll_due_date;
            LinearLayout llDueDate = (LinearLayout) g_2.findDescendantById(view, id);
            if (llDueDate == null) break bindViews;
            id = R.id.ll_parent;
            LinearLayout llParent = (LinearLayout) g_2.findDescendantById(view, id);
            if (llParent == null) break bindViews;
            id = R.id.ll_priority;
            LinearLayout llPriority = (LinearLayout) g_2.findDescendantById(view, id);
            if (llPriority == null) break bindViews;
            id = R.id.ll_state;
            LinearLayout llState = (LinearLayout) g_2.findDescendantById(view, id);
            if (llState == null) break bindViews;
            id = R.id.rv_logs;
            RecyclerView rvLogs = (RecyclerView) g_2.findDescendantById(view, id);
            if (rvLogs == null) break bindViews;
            id = R.id.rv_subtasks;
            RecyclerView rvSubtasks = (RecyclerView) g_2.findDescendantById(view, id);
            if (rvSubtasks == null) break bindViews;
            id = R.id.scroll_view;
            NestedScrollView scrollView = (NestedScrollView) g_2.findDescendantById(view, id);
            if (scrollView == null) break bindViews;
            id = R.id.tv_add_subtask;
            TextView tvAddSubtask = (TextView) g_2.findDescendantById(view, id);
            if (tvAddSubtask == null) break bindViews;
            id = R.id.tv_created_at;
            TextView tvCreatedAt = (TextView) g_2.findDescendantById(view, id);
            if (tvCreatedAt == null) break bindViews;
            id = R.id.tv_description;
            TextView tvDescription = (TextView) g_2.findDescendantById(view, id);
            if (tvDescription == null) break bindViews;
            id = R.id.tv_due_date;
            TextView tvDueDate = (TextView) g_2.findDescendantById(view, id);
            if (tvDueDate == null) break bindViews;
            id = R.id.tv_log_empty;
            TextView tvLogEmpty = (TextView) g_2.findDescendantById(view, id);
            if (tvLogEmpty == null) break bindViews;
            id = R.id.tv_parent;
            TextView tvParent = (TextView) g_2.findDescendantById(view, id);
            if (tvParent == null) break bindViews;
            id = R.id.tv_priority;
            TextView tvPriority = (TextView) g_2.findDescendantById(view, id);
            if (tvPriority == null) break bindViews;
            id = R.id.tv_state;
            TextView tvState = (TextView) g_2.findDescendantById(view, id);
            if (tvState == null) break bindViews;
            id = R.id.tv_subtask_empty;
            TextView tvSubtaskEmpty = (TextView) g_2.findDescendantById(view, id);
            if (tvSubtaskEmpty == null) break bindViews;
            id = R.id.tv_title;
            TextView tvTitle = (TextView) g_2.findDescendantById(view, id);
            if (tvTitle == null) break bindViews;
            id = R.id.tv_title_top;
            TextView tvTitleTop = (TextView) g_2.findDescendantById(view, id);
            if (tvTitleTop == null) break bindViews;
            // Reached only when all 24 views were found. The inflated root is cast to
            // LinearLayout, so a layout whose root is another type fails here with a
            // ClassCastException.
            binding = new BillAnalysisBinding((LinearLayout) view, etComment, ivBack, ivDelete,
                    ivPriorityIcon, ivSend, ivStateIcon, llDueDate, llParent,
                    llPriority, llState, rvLogs, rvSubtasks, scrollView,
                    tvAddSubtask, tvCreatedAt, tvDescription, tvDueDate, tvLogEmpty,
                    tvParent, tvPriority, tvState, tvSubtaskEmpty, tvTitle,
                    tvTitleTop);
        }
        // binding is still null only if the block was left by a break. For example, if iv_delete
        // is absent, id holds R.id.iv_delete and the message ends with its full resource name,
        // such as "com.quasavik.mylibrary:id/iv_delete".
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        setContentView(view);

        // 获取 Intent 参数
        taskId = getIntent().getStringExtra("task_id");
        // Both extras are the ones written by start. taskId is required and projectId is only
        // stored.
        projectId = getIntent().getStringExtra("project_id");

        // Without a task ID nothing can be loaded. The activity finishes and returns before any
        // adapter, listener or load request is set up, although the content view and binding
        // already exist.
        if(taskId == null){
            finish();
            return;
        }

        // 1. RecyclerView Adapter 初始化
        logAdapter = new MultiItemAdapter4(18);
        // Both lists use the same UiHelper.setLinearLayout call with argument 1 before their
        // adapters are attached.
        UiHelper.setLinearLayout(1, (RecyclerView) binding.recyclerView);
        ((RecyclerView) binding.recyclerView).setAdapter(logAdapter);

        subtaskAdapter = new FamilyWaterAdapter(1);
        UiHelper.setLinearLayout(1, (RecyclerView) binding.recyclerView2);
        ((RecyclerView) binding.recyclerView2).setAdapter(subtaskAdapter);

        // 设置子任务点击回调
        subtaskAdapter.setOnItemClickListener(new WorkTaskDetailCallback(this, 10));

        // 2. 滚动监听
        ((NestedScrollView) binding.chart4).setOnScrollChangeListener(new WorkTaskDetailCallback(this, 11));

        // 3. 点击事件 (300 毫秒防抖)
        HabitUtils.clicksOf((ImageView) binding.closeView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkTaskDetailCallback(this, 0));

        // Every click source here uses throttleFirst over 300 ms: the first click passes and
        // further clicks within the next 300 ms are dropped, so a quick double tap runs its action
        // once. Indices 0 to 9 select which action WorkTaskDetailCallback runs, and 10 and 11 are
        // taken by the subtask and scroll listeners above. A new action needs a new index handled
        // there.
        HabitUtils.clicksOf((ImageView) binding.moreHelpView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkTaskDetailCallback(this, 1));

        HabitUtils.clicksOf((TextView) binding.pieChart).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkTaskDetailCallback(this, 2));

        HabitUtils.clicksOf((LinearLayout) binding.showType2Layout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkTaskDetailCallback(this, 3));

        HabitUtils.clicksOf((LinearLayout) binding.showType1Layout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkTaskDetailCallback(this, 4));

        HabitUtils.clicksOf((LinearLayout) binding.moreLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkTaskDetailCallback(this, 5));

        HabitUtils.clicksOf((ImageView) binding.chart2).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkTaskDetailCallback(this, 6));

        // 编辑描述
        HabitUtils.clicksOf(binding.moreView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkTaskDetailCallback(this, 7));

        HabitUtils.clicksOf((LinearLayout) binding.showType0Layout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkTaskDetailCallback(this, 8));

        HabitUtils.clicksOf(binding.averageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkTaskDetailCallback(this, 9));

        // 4. 数据加载
        getTaskRepository().submitRecord(new WorkTaskDetailHandler(this, 0), taskId);
    }

    /**
     * The save is started only when a task has been loaded. It is not awaited, so
     * super.onBackPressed runs straight away, and the WorkTaskDetailCallback2 (index 1) result may
     * arrive while the activity is already finishing.
     */
    @Override
    public final void onBackPressed() {
        if (task != null) {
            getTaskRepository().saveTask(task, new WorkTaskDetailCallback2(this, 1));
        }
        super.onBackPressed();
    }

    //通用工具-----------------------------------------common---------------------------------------

    public static void refreshTask(WorkTaskDetailActivity activity) {
        // Re-queries the task through queryTask with handler index 2. The first load in onCreate
        // instead goes through submitRecord with handler index 0.
        activity.getTaskRepository().queryTask(new WorkTaskDetailHandler(activity, 2), activity.taskId);
    }

    /** The task's dynamics (its log list), after the first load. */
    public static void loadDynamics(WorkTaskDetailActivity activity) {
        // Like fetchTask, this only delegates to refreshTask, so the whole task is queried again
        // rather than just its log list.
        refreshTask(activity);
    }

    /** Reloads the dynamics after a comment was sent. */
    public static void fetchTask(WorkTaskDetailActivity activity) {
        refreshTask(activity);
    }

    /**
     * Writes the two extras that onCreate reads back. A null taskId makes the started activity
     * finish at once.
     */
    public static void start(FragmentActivity context, String taskId, String projectId) {
        Intent intent = IntentBuilder.createIntent(context, WorkTaskDetailActivity.class, "task_id", taskId);
        intent.putExtra("project_id", projectId);
        context.startActivity(intent);
    }

    //功能-------------------------------------------action--------------------------------------

    public final app.work.WorkCallback getTaskRepository() {
        // Obtained from LocalDataUtils on every call instead of being kept in a field, so each
        // load, query or save asks for it again.
        return app.localdata.LocalDataUtils.createProjectService(getApplicationContext());
    }

    public final void updateTask(String key, String oldValue, String newValue) {
        // Does nothing until a task is loaded. It does not change task itself: it saves the
        // current task and hands key, oldValue and newValue to the ActionDispatcher (index 13)
        // that receives the save result.
        if (task == null) return;
        getTaskRepository().saveTask(task, new ActionDispatcher((AppCompatActivity) this, (Serializable) key, (Object) oldValue, (Object) newValue, 13));
    }

    //设置界面---------------------------------------set(view)---------------------------------------

    //描述
    public final void bindDescription() {
        // A null description is treated like an empty one. Either way the placeholder is shown in
        // color_title_4, while a text such as "Fix login" is shown as is in color_title_2.
        String desc = task.getDescription() != null ? task.getDescription() : "";
        if (desc.isEmpty()) {
            binding.moreView.setText("添加描述...");
            binding.moreView.setTextColor(getColor(R.color.color_title_4));
        } else {
            binding.moreView.setText(desc);
            binding.moreView.setTextColor(getColor(R.color.color_title_2));
        }
    }

    //截止时间
    public final void bindDueDate() {
        // An empty due-date string hides the row just as null does.
        boolean hasDueDate = task.getDue_date() != null && !task.getDue_date().isEmpty();
        ((LinearLayout) binding.moreLayout).setVisibility(hasDueDate ? View.VISIBLE : View.GONE);
        // The date text is written only when the row is visible. A hidden row keeps whatever text
        // it had before.
        if (hasDueDate) {
            binding.showType0View.setText(task.getDue_date());
        }
    }
    //优先级
    public final void bindPriority() {
        ((ImageView) binding.chart1).setImageResource(d_2.getPriorityIcon(task.getPriority()));
        ((TextView) binding.title1View).setText(d_2.getPriorityLabel(task.getPriority()));
    }

    //状态
    public final void bindState() {
        ((ImageView) binding.chart3).setImageResource(d_2.getWeekStatusIcon(task.getState()));
        ((TextView) binding.title2View).setText(d_2.getWeekStatusLabel(task.getState()));
    }
}
