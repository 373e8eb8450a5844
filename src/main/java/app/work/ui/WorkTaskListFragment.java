/*
 * Hosts the task list for one project, or for one stage within it, and lets status and priority be
 * changed from the rows. newInstance stores the project id, stage id and scroll status as
 * arguments, and onCreate reads them back into fields. onViewCreated builds the list, attaches
 * WorkTaskItemListener and starts the first loadTasks. loadTasks asks the project service for the
 * stage's tasks when a stage id is set and otherwise for the project's tasks, passing a callback
 * that holds this fragment. RefreshRunnable calls the same method after a task is saved.
 * showPropertyPicker builds the pick list that opens from a task row's icons.
 */
package app.work.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.session.PopupPickCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FamilyWaterAdapter;
import app.work.WorkCallback;
import app.habit.ui.ClickDispatcher;
import app.localdata.LocalDataUtils;

import com.bumptech.glide.d_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.pop.PropertyItem;
import com.quasavik.mylibrary.pop.WorkTaskPropertyPop;

import java.util.ArrayList;

public class WorkTaskListFragment extends Fragment {

    public static final String[][] STATUS_LABELS = {
        {"triage", "待整理"}, {"in_progress", "进行中"}, {"planned", "计划中"},
        {"paused", "已暂停"}, {"maybe", "可能会"}, {"done", "已完成"}, {"cancelled", "已取消"}
    };

    public String projectId;
    public String stageId;
    public String scrollToStatus;
    public RecyclerView taskList;
    public FrameLayout addButton;
    public TextView emptyView;
    public FamilyWaterAdapter adapter;

    /**
     * Values go into the arguments Bundle instead of fields because Android restores a fragment's
     * arguments when the fragment is recreated.
     */
    public static WorkTaskListFragment newInstance(String projectId, String stageId, String scrollToStatus) {
        WorkTaskListFragment fragment = new WorkTaskListFragment();
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        args.putString("stage_id", stageId);
        args.putString("scroll_to_status", scrollToStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null, and loadTasks then does nothing because
        // projectId is null.
        if (getArguments() == null) return;
        projectId = getArguments().getString("project_id");
        stageId = getArguments().getString("stage_id");
        scrollToStatus = getArguments().getString("scroll_to_status");
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_task, container, false);
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        taskList = view.findViewById(R.id.rv_tasks);
        emptyView = view.findViewById(R.id.tv_empty);
        addButton = view.findViewById(R.id.fl_add);
        adapter = new FamilyWaterAdapter(1);
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));
        taskList.setAdapter(adapter);
        adapter.setOnItemClickListener(new WorkTaskItemListener(this));
        // Only these three child ids are passed to onItemChildClick; taps on other child views do
        // not reach it.
        adapter.addChildClickViewIds(R.id.iv_add,R.id.iv_state_icon, R.id.iv_priority_icon);
        adapter.setOnItemChildClickListener(new WorkTaskItemListener(this));
        addButton.setOnClickListener(new ClickDispatcher(this,9));
        // Performs the initial load; later reloads come through RefreshRunnable after a save.
        loadTasks();
    }

    public final void loadTasks() {
        // A stage id alone is not enough: loading also needs a project id and an attached context.
        if (getContext() == null || projectId == null) return;
        WorkCallback work1 = LocalDataUtils.createProjectService(requireContext().getApplicationContext());
                TodoDayCallback callback=new TodoDayCallback( this,7);
                // A stage id takes precedence, so the list shows only that stage's tasks.
                if (this.stageId!=null){
                    work1.showTodoDay(callback,this.stageId);
                } else {
                    work1.bindRecord(callback,this.projectId);
                }
    }

    /**
     * Builds one option per value, each with icon, label and the raw key that is passed back on
     * pick. Statuses are listed in the same order as the status groups, and priorities run from
     * none up to urgent. The callback gets the task and isStatus, so it knows which field to
     * change.
     */
    public final void showPropertyPicker(WorkTaskBean task, View anchor, boolean isStatus) {
        if (getActivity() == null || getContext() == null) return;
        ArrayList<PropertyItem> options = new ArrayList<>();
        if (isStatus) {
            options.add(new PropertyItem(d_2.getWeekStatusIcon("triage"), d_2.getWeekStatusLabel("triage"), "triage"));
            options.add(new PropertyItem(d_2.getWeekStatusIcon("in_progress"), d_2.getWeekStatusLabel("in_progress"), "in_progress"));
            options.add(new PropertyItem(d_2.getWeekStatusIcon("planned"), d_2.getWeekStatusLabel("planned"), "planned"));
            options.add(new PropertyItem(d_2.getWeekStatusIcon("paused"), d_2.getWeekStatusLabel("paused"), "paused"));
            options.add(new PropertyItem(d_2.getWeekStatusIcon("maybe"), d_2.getWeekStatusLabel("maybe"), "maybe"));
            options.add(new PropertyItem(d_2.getWeekStatusIcon("done"), d_2.getWeekStatusLabel("done"), "done"));
            options.add(new PropertyItem(d_2.getWeekStatusIcon("cancelled"), d_2.getWeekStatusLabel("cancelled"), "cancelled"));
        } else {
            options.add(new PropertyItem(d_2.getPriorityIcon("none"), d_2.getPriorityLabel("none"), "none"));
            options.add(new PropertyItem(d_2.getPriorityIcon("low"), d_2.getPriorityLabel("low"), "low"));
            options.add(new PropertyItem(d_2.getPriorityIcon("medium"), d_2.getPriorityLabel("medium"), "medium"));
            options.add(new PropertyItem(d_2.getPriorityIcon("high"), d_2.getPriorityLabel("high"), "high"));
            options.add(new PropertyItem(d_2.getPriorityIcon("urgent"), d_2.getPriorityLabel("urgent"), "urgent"));
        }
        // The popup is anchored to the tapped icon.
        new WorkTaskPropertyPop(getContext(), options, new PopupPickCallback(this, isStatus, task, 7)).showPopupWindow(anchor);
    }
}
