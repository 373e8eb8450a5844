/*
 * Shows the project-group list, with an add link in the empty state and an underlined add link in
 * the footer. The list reloads from the local project service each time the view is created and on
 * every resume. loadGroups hands the service a CallbackDispatcher bound to this fragment. Taps,
 * long presses and footer clicks go to three WorkGroupClickHandler instances that call back into
 * openAddGroup or the host activity.
 */
package app.work.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.WorkActivity;
import com.quasavik.mylibrary.activity.WorkGroupAddActivity;
import com.quasavik.mylibrary.widget.GanttChartView;

import app.reflection.CallbackDispatcher;
import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import app.habit.ui.ClickDispatcher;
import app.localdata.LocalDataUtils;

import app.work.WorkCallback;

import java.util.concurrent.TimeUnit;

public class WorkGroupListFragment extends Fragment {
    public RecyclerView groupList;
    public GanttChartView ganttChart;
    public MultiItemAdapter4 groupAdapter;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_group, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        groupList = (RecyclerView) view.findViewById(R.id.rv_groups);
        ganttChart = (GanttChartView) view.findViewById(R.id.gantt_chart);

        groupAdapter = new MultiItemAdapter4(16);
        groupList.setLayoutManager(new LinearLayoutManager(getContext()));
        groupList.setNestedScrollingEnabled(false);
        groupList.setAdapter(groupAdapter);

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_work_group, groupList, false);
        emptyView.findViewById(R.id.tv_empty_add).setOnClickListener(new ClickDispatcher(this, 8));
        groupAdapter.setEmptyView(emptyView);

        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_work_group, groupList, false);
        TextView footer = (TextView) footerView.findViewById(R.id.tv_footer_add);
        // Underline is added to the paint's existing flags rather than replacing the whole
        // flag set.
        footer.getPaint().setFlags(footer.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // throttleFirst passes only the first click in each 300 ms window, so a quick double tap
        // starts the add screen once.
        HabitUtils.clicksOf(footer).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkGroupClickHandler(this));
        groupAdapter.addFooterView(footerView);

        groupAdapter.setOnItemClickListener(new WorkGroupClickHandler(this));
        groupAdapter.setOnItemLongClickListener(new WorkGroupClickHandler(this));

        // Together with the call in onResume, this loads the groups twice when the fragment first
        // appears, because onViewCreated runs before onResume.
        loadGroups();
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadGroups();
    }
    public final void loadGroups() {
        // Detached fragments skip loading; requireContext below would otherwise throw.
        if (getContext() == null)
            return;
        // The service is built from the application context rather than the activity.
        WorkCallback ps = LocalDataUtils.createProjectService(requireContext().getApplicationContext());
        ps.refreshRecord(new CallbackDispatcher(this, 16));
    }

    public final void openAddGroup() {
        if (getActivity() == null) return;
        Activity a = getActivity();
        a.startActivity(new Intent(a, WorkGroupAddActivity.class));
        // The refresh flag is set only when the host is a WorkActivity.
        if (getActivity() instanceof WorkActivity) {
            ((WorkActivity) getActivity()).needsRefresh = true;
        }
    }
}
