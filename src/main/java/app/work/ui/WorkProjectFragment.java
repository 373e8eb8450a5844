/*
 * Displays one project: its description and progress, four status-count tiles, a stage list,
 * recent tasks, a Gantt chart and a seven-column daily completion strip. projectId comes from the
 * "project_id" argument in onCreate. loadProjectDetail sends it to the local project service with
 * a MultiCallback bound to this fragment. It runs when the view is created and on every
 * EmptyMarker event, which EventBus delivers on the main thread. Clicks go to
 * ProjectStatClickListener and WorkProjectItemClickListener, and openStatusTasks switches the host
 * WorkActivity to a status task list.
 */
package app.work.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.WorkActivity;
import com.quasavik.mylibrary.bean.EmptyMarker;
import com.quasavik.mylibrary.widget.GanttChartView;

import app.adapter.MultiItemAdapter4;
import app.adapter.FamilyWaterAdapter;
import app.family.TaskRunnable;
import app.localdata.LocalDataUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.work.WorkCallback;

import travel.plan.MultiCallback;

public class WorkProjectFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Stays null when no arguments were given; loadProjectDetail then does nothing.
     */
    public String projectId;

    public TextView descriptionView, remainingView;
    public TextView urgentCountView, backlogCountView, inProgressCountView, doneCountView;
    public LinearLayout progressLayout;
    public com.quasavik.mylibrary.widget.FoodBarView progressBar;
    public TextView emptyStagesView;
    public RecyclerView stageList;
    public MultiItemAdapter4 stageAdapter;
    public TextView emptyRecentTasksView;
    public RecyclerView recentTaskList;
    public FamilyWaterAdapter recentTaskAdapter;
    public GanttChartView ganttChart;
    /**
     * Each of the three arrays holds one slot per day column. dayBars and dayValueViews end up
     * holding the same view objects.
     */
    public final TextView[] dayNameViews = new TextView[7];
    public final android.view.View[] dayBars = new android.view.View[7];
    public final TextView[] dayValueViews = new TextView[7];

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_project, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        descriptionView = (TextView) view.findViewById(R.id.tv_description);
        progressLayout = (LinearLayout) view.findViewById(R.id.ll_progress);
        progressBar = (com.quasavik.mylibrary.widget.FoodBarView) view.findViewById(R.id.food_bar);
        remainingView = (TextView) view.findViewById(R.id.tv_remaining);

        urgentCountView = (TextView) view.findViewById(R.id.tv_stat_urgent_count);
        backlogCountView = (TextView) view.findViewById(R.id.tv_stat_backlog_count);
        inProgressCountView = (TextView) view.findViewById(R.id.tv_stat_in_progress_count);
        doneCountView = (TextView) view.findViewById(R.id.tv_stat_done_count);

        emptyStagesView = (TextView) view.findViewById(R.id.tv_empty_stages);
        stageList = (RecyclerView) view.findViewById(R.id.rv_stages);
        stageAdapter = new MultiItemAdapter4(17);
        stageList.setLayoutManager(new LinearLayoutManager(getContext()));
        stageList.setAdapter(stageAdapter);
        stageAdapter.setOnItemClickListener(new WorkProjectItemClickListener(this, 0));

        emptyRecentTasksView = (TextView) view.findViewById(R.id.tv_empty_recent_tasks);
        recentTaskList = (RecyclerView) view.findViewById(R.id.rv_recent_tasks);
        recentTaskAdapter = new FamilyWaterAdapter(1);
        recentTaskList.setLayoutManager(new LinearLayoutManager(getContext()));
        recentTaskList.setAdapter(recentTaskAdapter);
        recentTaskAdapter.setOnItemClickListener(new WorkProjectItemClickListener(this, 1));

        // 甘特图
        ganttChart = (GanttChartView) view.findViewById(R.id.gantt_chart);

        // 构建每日完成情况 7 列动态视图
        LinearLayout ll_completion = (LinearLayout) getView().findViewById(R.id.ll_daily_completion);
        String[] labels = {"一", "二", "三", "四", "五", "六", "日"};
        // Both sizes pass through dpToPx, so they scale with screen density.
        int margin = dpToPx(5), radius = dpToPx(6);
        for (int i = 0; i < 7; i++) {
            LinearLayout col = new LinearLayout(getContext());
            // Zero width with weight 1 gives each of the seven columns an equal share of the row.
            LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            cp.setMargins(margin, 0, margin, 0);
            col.setLayoutParams(cp);
            col.setOrientation(LinearLayout.VERTICAL);
            col.setGravity(Gravity.CENTER);

            TextView nameView = new TextView(getContext());
            nameView.setText(labels[i]);
            nameView.setTextSize(12);
            nameView.setTextColor(getResources().getColor(R.color.color_title_3));
            nameView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams ntp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ntp.bottomMargin = dpToPx(4);
            nameView.setLayoutParams(ntp);
            col.addView(nameView);
            dayNameViews[i] = nameView;

            TextView valueView = new TextView(getContext());
            valueView.setTextSize(14);
            valueView.setGravity(Gravity.CENTER);
            valueView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            valueView.setPadding(0, dpToPx(3), 0, dpToPx(3));
            // Each column gets its own drawable, so a per-day colour change affects only that
            // column.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(radius);
            bg.setColor(getResources().getColor(R.color.color_gray));
            valueView.setBackground(bg);
            dayValueViews[i] = valueView;
            dayBars[i] = valueView;
            col.addView(valueView);

            ll_completion.addView(col);
        }
        // Queued on the row's message queue, so it runs after all seven columns have been added.
        ll_completion.post(new TaskRunnable(this, 19));

        // 点击事件
        ((ImageView) view.findViewById(R.id.iv_stage_more)).setOnClickListener(new ProjectStatClickListener(this, 0));
        ((ImageView) view.findViewById(R.id.iv_task_all)).setOnClickListener(new ProjectStatClickListener(this, 1));
        // Codes 2 to 5 are the urgent, backlog, in-progress and done tiles; each opens a task list
        // for a fixed status.
        view.findViewById(R.id.cl_stat_urgent).setOnClickListener(new ProjectStatClickListener(this, 2));
        view.findViewById(R.id.cl_stat_backlog).setOnClickListener(new ProjectStatClickListener(this, 3));
        view.findViewById(R.id.cl_stat_in_progress).setOnClickListener(new ProjectStatClickListener(this, 4));
        view.findViewById(R.id.cl_stat_done).setOnClickListener(new ProjectStatClickListener(this, 5));

        loadProjectDetail();
        // Paired with unregister in onDestroyView. A recreated view registers again only after the
        // old one unregistered, so EventBus never sees a double registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            projectId = getArguments().getString("project_id");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStageEvent(EmptyMarker marker) {
        loadProjectDetail();
    }


    public final int dpToPx(int dp) {
        // The cast truncates: 5 dp at density 1.5 gives 7.5, which becomes 7 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    // ─── 数据加载 ───

    public final void loadProjectDetail() {
        // Both a detached fragment and a missing project id skip loading.
        if (getContext() == null || projectId == null) return;
        WorkCallback ps = LocalDataUtils.createProjectService(requireContext().getApplicationContext());
        ps.onRecordSaved(new MultiCallback(this, ps, 11), projectId);
    }

    public final void openStatusTasks(String status) {
        // Without a WorkActivity host, including a null activity, this does nothing.
        if (getActivity() instanceof WorkActivity) {
            WorkActivity wa = (WorkActivity) getActivity();
            // The mode and project id are set on the activity before the repository request is
            // issued. The status string goes inside the callback with flag 0.
            wa.mode = 2;
            wa.projectId = projectId;
            wa.getRepository().onRecordSaved(new com.quasavik.mylibrary.activity.WorkCallback(wa, status, projectId, 0), projectId);
        }
    }
}
