/*
 * Shows tasks from all projects in one list, filtered by project, status, priority, due date and
 * search text, then grouped by status, project or priority under header rows. onViewCreated wires
 * the list adapter, the search box and the filter chips; each listener is built with this
 * fragment, so it can change the filter fields. onResume asks the project service for a refresh
 * and passes a callback that holds both this fragment and the service. Filter state lives in the
 * public string fields, where an empty string means the filter is off. updateFilterLabels shows
 * that state on the chips, and applyFilters rebuilds the rows from tasks, groups and groupNames.
 * groupNames must be filled before applyFilters runs, because a task whose group id is not a key
 * there is dropped.
 */
package app.work.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.FilterTextWatcher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FamilyWaterAdapter;
import app.localdata.LocalDataUtils;
import app.media.SortingComparator;
import app.work.WorkCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TaskListItem;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import travel.plan.MultiCallback;

public class WorkTaskCenterFragment extends Fragment {

    /**
     * Pairs each status key with its display label; this array order is also the header order when
     * grouping by status.
     */
    public static final String[][] STATUS_OPTIONS = {
        {"triage", "待整理"}, {"in_progress", "进行中"}, {"planned", "计划中"},
        {"paused", "已暂停"}, {"maybe", "可能会"}, {"done", "已完成"}, {"cancelled", "已取消"}
    };
    public static final String[] PRIORITY_KEYS = {"urgent", "high", "medium", "low", "none"};
    public static final String[] PRIORITY_LABELS = {"紧急", "高", "中", "低", "无"};
    public static final String[] DUE_KEYS = {"overdue", "today", "week", "none"};
    public static final String[] DUE_LABELS = {"已逾期", "今天到期", "本周到期", "无截止日期"};

    /**
     * Linear search over keys that returns the label at the same index, or the key itself when no
     * key matches; for example, ("high", PRIORITY_KEYS, PRIORITY_LABELS) gives "高" and ("later",
     * ...) gives "later", so labels must be at least as long as keys.
     */
    public static String labelFor(String key, String[] keys, String[] labels) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) return labels[i];
        }
        return key;
    }

    /**
     * Maps urgent to 0, high to 1, low to 3 and none to 4, while "medium", null and any unknown
     * value all get 2 and so rank with medium.
     */
    public static int priorityRank(String p) {
        return "urgent".equals(p) ? 0 : "high".equals(p) ? 1 : "low".equals(p) ? 3 : "none".equals(p) ? 4 : 2;
    }

    public final ArrayList<WorkTaskBean> tasks = new ArrayList<>();
    public final ArrayList<WorkGroupBean> groups = new ArrayList<>();
    /**
     * Maps a group id to its project name; applyFilters also uses the key set as the list of
     * projects whose tasks may be shown.
     */
    public final HashMap<String, String> groupNames = new HashMap<>();
    public FamilyWaterAdapter adapter;
    public TextView emptyView;
    public TextView statusFilter;
    public TextView projectFilter;
    public TextView priorityFilter;
    public TextView dueFilter;
    public View groupButton;
    /**
     * applyFilters lowercases only the task text, so the query is matched exactly as stored here.
     */
    public String searchQuery = "";
    public String statusFilterValue = "";
    public String projectFilterValue = "";
    public String priorityFilterValue = "";
    public String dueFilterValue = "";
    /**
     * Any value other than "project" or "priority" groups by status.
     */
    public String groupBy = "status";
    public static final String[] GROUP_KEYS = {"status", "project", "priority"};
    public static final String[] GROUP_LABELS = {"状态", "项目", "优先级"};

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_task_center, container, false);
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.rv_tasks);
        emptyView = view.findViewById(R.id.tv_empty);
        statusFilter = view.findViewById(R.id.tv_status_filter);
        projectFilter = view.findViewById(R.id.tv_project_filter);
        priorityFilter = view.findViewById(R.id.tv_priority_filter);
        dueFilter = view.findViewById(R.id.tv_due_filter);
        adapter = new FamilyWaterAdapter(1);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // One listener class serves both roles, told apart by its second argument.
        adapter.setOnItemClickListener(new WorkFilterSelectListener(this, 0));
        adapter.currentUser = new WorkFilterSelectListener(this, 1);
        EditText search = view.findViewById(R.id.et_search);
        search.setOnEditorActionListener(new SearchEditorActionListener(this, search, 0));
        search.addTextChangedListener(new FilterTextWatcher(this, 20));
        /*状态筛选*/
        statusFilter.setOnClickListener(new WorkFilterClickListener(this, 0));
        projectFilter.setOnClickListener(new WorkFilterClickListener(this, 1));
        /*优先级筛选*/
        priorityFilter.setOnClickListener(new WorkFilterClickListener(this, 2));
        /*日期筛选*/
        dueFilter.setOnClickListener(new WorkFilterClickListener(this, 3));
        /*分组策略*/
        groupButton = view.findViewById(R.id.iv_group);
        groupButton.setOnClickListener(new WorkFilterClickListener(this, 4));
        // Run once at view creation so the chips match the filter values the fields already hold,
        // for example when the view is recreated.
        updateFilterLabels();
    }

    @Override public final void onResume() {
        super.onResume();
        // Skips the refresh when the fragment is no longer attached, since requireContext below
        // would throw.
        if (getContext() == null) return;
        WorkCallback service = LocalDataUtils.createProjectService(requireContext().getApplicationContext());
        service.refreshRecord(new MultiCallback(this, service, 12));
    }

    public final void updateFilterLabels() {
        // All chip views are assigned together in onViewCreated, so checking one of them is enough
        // to know whether the view exists yet.
        if (projectFilter == null) return;
        boolean hasStatusFilter = !statusFilterValue.isEmpty();
        // A status key that is not in STATUS_OPTIONS is shown as its raw key.
        String statusLabel = statusFilterValue;
        for (String[] option : STATUS_OPTIONS) {
            if (option[0].equals(statusLabel)) {statusLabel = option[1];break;}
        }
        statusFilter.setText(hasStatusFilter ? statusLabel : "状态");
        // Only the status chip switches background and text colour when active; the other chips
        // change only their text.
        statusFilter.setBackgroundResource(hasStatusFilter ?R.drawable.bg_blue_color_corner_8:R.drawable.bg_gray_color_corner_8);
        statusFilter.setTextColor(getResources().getColor(hasStatusFilter ?R.color.white:R.color.color_title_3));
        projectFilter.setText(projectFilterValue.isEmpty()?"项目":groupNames.get(projectFilterValue));
        priorityFilter.setText(priorityFilterValue.isEmpty()?"优先级":labelFor(priorityFilterValue, PRIORITY_KEYS, PRIORITY_LABELS));
        dueFilter.setText(dueFilterValue.isEmpty() ? "日期" : labelFor(dueFilterValue, DUE_KEYS, DUE_LABELS));
    }

    public final void applyFilters() {
        // Before onViewCreated there is no adapter to fill, so nothing is done.
        if (adapter == null) return;
        ArrayList<WorkTaskBean> filtered = new ArrayList<>();
        for (WorkTaskBean task : tasks) {
            if (!groupNames.containsKey(task.getGroup_id())) continue;
            // Tasks in the "deleted" state are always hidden, whatever the filters say.
            if ("deleted".equals(task.getState())) continue;
            if (!projectFilterValue.isEmpty() && !projectFilterValue.equals(task.getGroup_id())) continue;
            if (!statusFilterValue.isEmpty() && !statusFilterValue.equals(task.getState())) continue;
            if (!priorityFilterValue.isEmpty() && !priorityFilterValue.equals(task.getPriority())) continue;
            if (!dueFilterValue.isEmpty()) {
                String date = task.getDue_date();
                if ("none".equals(dueFilterValue)) {
                    // The "none" filter keeps only tasks whose due date is null or empty.
                    if (date != null && !date.isEmpty()) continue;
                } else {
                    if (date == null || date.isEmpty()) continue;
                    try {
                        // A date that does not parse as yyyy-MM-dd throws ParseException, and the
                        // catch below drops that task.
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Calendar dueCal = Calendar.getInstance();
                        dueCal.setTime(fmt.parse(date));
                        Calendar todayCal = Calendar.getInstance();
                        // Both calendars are cut to midnight, so their difference is a count of
                        // whole days.
                        todayCal.set(Calendar.HOUR_OF_DAY, 0);todayCal.set(Calendar.MINUTE, 0);todayCal.set(Calendar.SECOND, 0);todayCal.set(Calendar.MILLISECOND, 0);
                        dueCal.set(Calendar.HOUR_OF_DAY, 0);dueCal.set(Calendar.MINUTE, 0);dueCal.set(Calendar.SECOND, 0);dueCal.set(Calendar.MILLISECOND, 0);
                        // Rounding absorbs daylight-saving shifts: a 23-hour gap between two
                        // midnights gives 0.958, which rounds to 1 day.
                        long diffDays = Math.round((dueCal.getTimeInMillis() - todayCal.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
                        if ("overdue".equals(dueFilterValue)) {
                            // Keeps tasks that are past due and not done or cancelled; for
                            // example, a task due yesterday (diffDays -1) that is in_progress is
                            // kept.
                            if (!(diffDays < 0 && !"done".equals(task.getState()) && !"cancelled".equals(task.getState()))) continue;
                        } else if ("today".equals(dueFilterValue)) {
                            if (diffDays != 0) continue;
                        } else if ("week".equals(dueFilterValue)) {
                            int dow = todayCal.get(Calendar.DAY_OF_WEEK);
                            // Counts the days left to Sunday in a week that starts on Monday:
                            // Monday (2) gives 6, Wednesday (4) gives 4, and Sunday gives 0.
                            int daysUntilSunday = 6 - (dow == Calendar.SUNDAY ? 6 : dow - 2);
                            if (!(diffDays >= 0 && diffDays <= daysUntilSunday)) continue;
                        } else {
                            // An unrecognised due filter value drops every dated task.
                            continue;
                        }
                    } catch (ParseException ex) {
                        continue;
                    }
                }
            }
            if (!searchQuery.isEmpty()) {
                String title = task.getTitle() == null ? "" : task.getTitle();
                String desc = task.getDescription() == null ? "" : task.getDescription();
                String proj = groupNames.get(task.getGroup_id());
                // Title, description and project name are joined with spaces, so a query can match
                // across the boundary between them.
                String text = (title + " " + desc + " " + proj).toLowerCase(Locale.getDefault());
                if (!text.contains(searchQuery)) continue;
            }
            filtered.add(task);
        }
        // Sorting before grouping keeps that order inside each group, because tasks are appended
        // to their group in list order.
        Collections.sort(filtered, new SortingComparator(this, 6));
        LinkedHashMap<String, List<WorkTaskBean>> groupMap = new LinkedHashMap<>();
        // groupOrder fixes the order of the headers, and groupTitles gives each key its header
        // text.
        ArrayList<String> groupOrder = new ArrayList<>();
        HashMap<String, String> groupTitles = new HashMap<>();
        if ("project".equals(groupBy)) {
            for (WorkGroupBean g : groups) {
                groupOrder.add(g.getId());
                groupTitles.put(g.getId(), groupNames.get(g.getId()));
            }
        } else if ("priority".equals(groupBy)) {
            for (int i = 0; i < PRIORITY_KEYS.length; i++) {
                groupOrder.add(PRIORITY_KEYS[i]);
                groupTitles.put(PRIORITY_KEYS[i], PRIORITY_LABELS[i]);
            }
            // Collects tasks whose priority is null or not one of PRIORITY_KEYS; it is added last,
            // so it appears after every known priority.
            groupOrder.add("__other__");
            groupTitles.put("__other__", "其他");
        } else {
            for (String[] opt : STATUS_OPTIONS) {
                groupOrder.add(opt[0]);
                groupTitles.put(opt[0], opt[1]);
            }
        }
        // An empty list is created for every key up front, so the lookups below never return null.
        for (String key : groupOrder) {
            groupMap.put(key, new ArrayList<>());
        }
        for (WorkTaskBean task : filtered) {
            String groupKey;
            if ("project".equals(groupBy)) {
                groupKey = task.getGroup_id();
            } else if ("priority".equals(groupBy)) {
                String p = task.getPriority();
                if (p != null) {
                    boolean known = false;
                    for (String s : PRIORITY_KEYS) { if (s.equals(p)) { known = true; break; } }
                    groupKey = known ? p : "__other__";
                } else { groupKey = "__other__"; }
            } else {
                groupKey = task.getState();
            }
            // A task whose key has no group is dropped; for example, under status grouping, a
            // state that is not in STATUS_OPTIONS.
            if (groupMap.containsKey(groupKey)) {groupMap.get(groupKey).add(task);}
        }
        ArrayList<TaskListItem> rows = new ArrayList<>();
        for (String key : groupOrder) {
            List<WorkTaskBean> groupTasks = groupMap.get(key);
            // Groups with no tasks get no header row.
            if (groupTasks.isEmpty()) continue;
            rows.add(new TaskListItem(groupTitles.get(key), key));
            for (WorkTaskBean task : groupTasks) rows.add(new TaskListItem(task));
        }
        adapter.setNewInstance((List) rows);
        // The empty view is shown when no row is left.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
