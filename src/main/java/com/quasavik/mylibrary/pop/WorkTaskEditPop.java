/*
 * Bottom sheet form for a work task. onCreate first fills in fields that the one-argument
 * constructor left null. If a task id is present it makes two repository calls on that id;
 * otherwise it sets up the stage, state and parent views from the current fields. It then wires
 * each button to a numbered WorkTaskEditCallbacks action with 300 ms click throttling. Priority,
 * state, stage and parent are all picked through one shared horizontal option row:
 * showOptionPicker fills it for the requested kind, and currentOption records which kind is open.
 * The form values live in the public fields, which the callbacks receive through this instance.
 */
package com.quasavik.mylibrary.pop;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DateSetHandler;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.lxj.xpopup.core.BottomPopupView;

import app.localdata.LocalDataUtils;
import app.disposal.HabitUtils;
import app.work.WorkCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WorkTaskEditPop extends BottomPopupView{
    public final static int DEFAULT_VALUE = 0;

    /**
     * Id used for the two repository calls in onCreate; when it is null, the form is set up from
     * the current fields instead. onCreate replaces it with projectId when that is set.
     */
    public String taskId;
    public OptionAdapter optionAdapter;

    public FrameLayout deleteLayout;

    // 当前展开的选项类型，再次点击同一类型时收起
    public String currentOption;

    /**
     * Sources for the stage and parent pickers; an empty stage list hides the stage row.
     */
    public List<WorkStageBean> stages;
    public List<WorkTaskBean> tasks;

    /**
     * Priority and state are stored as keys such as "medium" or "in_progress". The pickers map
     * these keys to list positions, and stateToLabel maps a state to its display label.
     */
    public String priority;
    public String state;
    /**
     * Dates are strings, and an empty string means unset; in onCreate the end date falls back to
     * dueDate.
     */
    public String startDate;
    public String endDate;

    /**
     * Both ids use the empty string for none.
     */
    public String stageId;
    public String parentId;
    public boolean favorite;

    public Runnable onSaved;

    /**
     * Set instead by the work list's add row (WorkTaskItemListener), which builds the pop with the
     * one-argument constructor: the project, the text fields and the due date (the end date) that
     * onCreate puts into the form.
     */
    public String title, description, dueDate, projectId;
    public boolean editMode;
    public List tags, selectedTags;

    /**
     * Leaves every field null and relies on onCreate to supply empty lists and strings for the
     * fields it checks.
     */
    public WorkTaskEditPop(Context context) {
        super(context);
    }

    /**
     * Presets the values a new form starts with: medium priority, planned state, no dates, stage
     * or parent, not favourite, and no option row open.
     */
    public WorkTaskEditPop(FragmentActivity activity, String taskId, Runnable onSaved) {
        super(activity);
        this.stages = new ArrayList<>();
        this.tasks = new ArrayList<>();
        this.priority = "medium";
        this.state = "planned";
        this.startDate = "";
        this.endDate = "";
        this.stageId = "";
        this.parentId = "";
        this.favorite = false;
        this.currentOption = "";

        this.taskId = taskId;
        this.onSaved = onSaved;
    }

    /**
     * Sets the stage to preselect in the stage picker; unlike setDefaultParentId, it keeps null as
     * given.
     */
    public void setDefaultStageId(String stageId) {
        this.stageId = stageId;
    }

    public void setDefaultParentId(String parentId) {
        this.parentId = parentId == null ? "" : parentId;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_work_task_edit;
    }

    @Override
    public final void onCreate() {
        // When projectId was set, it takes the place of taskId for the branch below.
        if (projectId != null) taskId = projectId;
        // These null checks cover the one-argument constructor, which sets none of these fields.
        // dueDate only fills endDate when no end date was set.
        if (stages == null) stages = new ArrayList<>();
        if (tasks == null) tasks = new ArrayList<>();
        if (parentId == null) parentId = "";
        if (currentOption == null) currentOption = "";
        if (startDate == null) startDate = "";
        if (endDate == null) endDate = dueDate == null ? "" : dueDate;
        // Title and description set by the add row go into the text fields before the rest of the
        // setup runs.
        if (title != null) ((TextView) findViewById(R.id.et_title)).setText(title);
        if (description != null) ((TextView) findViewById(R.id.et_desc)).setText(description);
        deleteLayout = findViewById(R.id.fl_delete);
        TextView tvDelete = findViewById(R.id.tv_delete);
        // ORs in the underline flag so the label keeps its existing paint flags.
        tvDelete.getPaint().setFlags(tvDelete.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // With an id, the two repository calls get callbacks with modes 0 and 1 that take their
        // results; without one, the stage, state and parent views are set up at once.
        if (taskId != null) {
            getRepository().removeRecord(new WorkTaskEditPopCallback(this, 0), taskId);
            getRepository().bindRecord(new WorkTaskEditPopCallback(this, 1), taskId);
        } else {
            initStageAndState();
            initParentSection();
        }
        // Each click source drops further clicks within 300 ms of the first, so a double tap fires
        // one action; the number passed to WorkTaskEditCallbacks selects that action.
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 0));
        HabitUtils.clicks(findViewById(R.id.iv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 1));
        HabitUtils.clicks(deleteLayout).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 2));
        //小选项
        optionAdapter = new OptionAdapter(R.layout.item_option_chip, new ArrayList<>());
        // The adapter starts with no icons and selectedIndex -1, so nothing is highlighted until
        // showOptionPicker fills it.
        optionAdapter.icons = new ArrayList<>();
        optionAdapter.selectedIndex = -1;
        RecyclerView rvOptions = findViewById(R.id.rv_options);
        // All options scroll horizontally in a single row.
        rvOptions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvOptions.setAdapter(optionAdapter);

        HabitUtils.clicks(findViewById(R.id.tv_start_date)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 3));
        HabitUtils.clicks(findViewById(R.id.tv_end_date)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 4));
        //小选项
        HabitUtils.clicks(findViewById(R.id.ll_priority)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 5));
        HabitUtils.clicks(findViewById(R.id.ll_state)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 6));
        HabitUtils.clicks(findViewById(R.id.tv_stage)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 7));
        HabitUtils.clicks(findViewById(R.id.tv_parent)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 8));
        HabitUtils.clicks(findViewById(R.id.ll_favorite)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 9));
        HabitUtils.clicks(findViewById(R.id.iv_text)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 10));
        HabitUtils.clicks(findViewById(R.id.iv_todo)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 11));
        HabitUtils.clicks(findViewById(R.id.iv_dividing_line)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 12));
        HabitUtils.clicks(findViewById(R.id.iv_block_quote)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 13));
        HabitUtils.clicks(findViewById(R.id.iv_bullet_list)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 14));
        HabitUtils.clicks(findViewById(R.id.iv_ordered_list)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskEditCallbacks(this, 15));
        HabitUtils.clicks(findViewById(R.id.iv_image)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new androidx.media3.session.TargetlessCallback(28));
    }

    /**
     * Opens a date picker preset to today. The given callback is wrapped in a DateSetHandler,
     * which receives the picked year, month and day; the month counts from 0, as in Calendar.
     */
    public final void showDatePicker(WorkTaskEditCallbacks callback) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DateSetHandler(callback, 14), calendar.get
                (Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    public final void initStageAndState() {
        // With no stages there is nothing to pick, so the stage row is hidden.
        if (stages.isEmpty()) {
            findViewById(R.id.tv_stage).setVisibility(View.GONE);
        }
        // Only a state other than "planned" rewrites the label and icon; for "planned" the views
        // keep what the layout gives them.
        if (!"planned".equals(state)) {
            ((TextView) findViewById(R.id.tv_state)).setText(stateToLabel(state));
            ((ImageView) findViewById(R.id.iv_state)).setImageResource(com.bumptech.glide.d_2.getWeekStatusIcon(state));
        }
    }

    /**
     * Shows the parent row and switches the heading when a parent id is preset, then fills in the
     * parent label.
     */
    public final void initParentSection() {
        TextView parentView = findViewById(R.id.tv_parent);
        parentView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(parentId)) {
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText("新建子任务");
        }
        updateParentView();
    }

    public final void updateParentView() {
        TextView parentView = findViewById(R.id.tv_parent);
        // color_title_3 marks an empty parent and color_title_2 a set one.
        parentView.setTextColor(getContext().getColor(TextUtils.isEmpty(parentId) ? R.color.color_title_3 : R.color.color_title_2));
        if (TextUtils.isEmpty(parentId)) {
            parentView.setText("无父任务");
            return;
        }
        // Looks up the parent by id among the loaded tasks; if no task has that id, the
        // unknown-parent label is shown.
        for (WorkTaskBean task : tasks) {
            if (parentId.equals(task.getId())) {
                parentView.setText(task.getTitle());
                return;
            }
        }
        parentView.setText("未知父任务");
    }

    /**
     * Maps a state key to its label; any unlisted key, "planned" included, gives the planned
     * label. state must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static String stateToLabel(String state) {
        switch (state) {
            case "paused":
                return "已暂停";
            case "cancelled":
                return "已取消";
            case "done":
                return "已完成";
            case "maybe":
                return "可能会";
            case "triage":
                return "待整理";
            case "in_progress":
                return "进行中";
            default:
                return "计划中";
        }
    }

    /**
     * Toggles the shared option row. Asking for the kind that is already open hides the row;
     * otherwise currentOption is set to id, the row is refilled for that kind and then shown. An
     * id not handled below still shows the row with its previous content.
     */
    public final void showOptionPicker(String id) {
        RecyclerView rvOptions = findViewById(R.id.rv_options);
        if (currentOption.equals(id)) {
            hideOptions();
            return;
        }
        currentOption = id;
        switch (id) {
            case "priority": {
                List<String> labels = new ArrayList<>();
                labels.add("无");      // 0
                labels.add("低");      // 1
                labels.add("中");      // 2
                labels.add("高");      // 3
                labels.add("紧急");     // 4
                // An unlisted key keeps index 2, the medium entry; for example, "high" selects
                // index 3.
                int selectedIndex = 2;
                switch (priority) {
                    case "none":
                        selectedIndex = 0;
                        break;
                    case "low":
                        selectedIndex = 1;
                        break;
                    case "medium":
                        selectedIndex = 2;
                        break;
                    case "high":
                        selectedIndex = 3;
                        break;
                    case "urgent":
                        selectedIndex = 4;
                        break;
                }
                // Icons are listed in the same order as the labels, so each index pairs a label
                // with its icon.
                List<Integer> icons = new ArrayList<>();
                icons.add(R.mipmap.icon_priority_1); //0
                icons.add(R.mipmap.icon_priority_2); //1
                icons.add(R.mipmap.icon_priority_3); //2
                icons.add(R.mipmap.icon_priority_4); //3
                icons.add(R.mipmap.icon_priority_5); //4
                optionAdapter.setOptions(labels, selectedIndex, icons, new WorkTaskEditCallbacks(this, 17));
                break;
            }
            case "state": {
                List<String> labels = new ArrayList<>();
                labels.add("待整理");   //0
                labels.add("计划中");   //1
                labels.add("进行中");   //2
                labels.add("已完成");   //3
                labels.add("已暂停");   //4
                labels.add("已取消");   //5
                labels.add("可能会");   //6
                // Positions follow this label order, not the order of stateToLabel: "triage" is 0,
                // and any unlisted key such as "planned" is 1.
                int selectedIndex = 1;
                switch (state) {
                    case "in_progress":
                        selectedIndex = 2;
                        break;
                    case "done":
                        selectedIndex = 3;
                        break;
                    case "paused":
                        selectedIndex = 4;
                        break;
                    case "cancelled":
                        selectedIndex = 5;
                        break;
                    case "maybe":
                        selectedIndex = 6;
                        break;
                    case "triage":
                        selectedIndex = 0;
                        break;
                    default:
                        selectedIndex = 1;
                        break;
                }
                List<Integer> icons = new ArrayList<>();
                icons.add(R.drawable.icon_todo_status_0); //0
                icons.add(R.mipmap.icon_week_status_1); //1
                icons.add(R.mipmap.icon_week_status_2); //2
                icons.add(R.mipmap.icon_week_status_3); //3
                icons.add(R.mipmap.icon_week_status_4); //4
                icons.add(R.mipmap.icon_week_status_5); //5
                // Positions 5 and 6 share the same icon.
                icons.add(R.mipmap.icon_week_status_5); //6
                optionAdapter.setOptions(labels, selectedIndex, icons, new WorkTaskEditCallbacks(this, 18));
                break;
            }
            case "stage": {
                List<String> labels = new ArrayList<>();
                for (WorkStageBean stage : stages) {
                    labels.add(stage.getName());
                }
                // Stays -1 when no stage matches stageId, so nothing is highlighted; with
                // duplicate ids, the last match wins.
                int selectedIndex = -1;
                for (int i = 0; i < stages.size(); i++) {
                    if (stages.get(i).getId().equals(stageId)) {
                        selectedIndex = i;
                    }
                }
                optionAdapter.setOptions(labels, selectedIndex, null,
                        new androidx.media3.exoplayer.u_2(this, selectedIndex, 27));
                break;
            }
            case "parent": {
                // Tasks in state "deleted" are left out of the parent choices.
                List<WorkTaskBean> options = new ArrayList<>();
                Set<String> ids = new HashSet<>();
                for (WorkTaskBean task : tasks) {
                    if (ids.contains(task.getId()) || "deleted".equals(task.getState())) {
                        continue;
                    }
                    options.add(task);
                }
                List<String> labels = new ArrayList<>();
                // Position 0 is always the no-parent entry, so the task at options index k sits at
                // position k+1; a parent matching options[1] is selected as 2.
                labels.add("无父任务");
                int selectedIndex = 0;
                for (WorkTaskBean task : options) {
                    labels.add(task.getTitle());
                    if (parentId.equals(task.getId())) {
                        selectedIndex = labels.size() - 1;
                    }
                }
                optionAdapter.setOptions(labels, selectedIndex, null, new PopActionListener3(this, options, 28));
                break;
            }

        }
        // The row is shown after the adapter is refilled, for every id that gets this far.
        rvOptions.setVisibility(VISIBLE);
    }

    /**
     * Clearing currentOption means the next request for any kind opens the row again instead of
     * hiding it.
     */
    public final void hideOptions() {
        currentOption = "";
        findViewById(R.id.rv_options).setVisibility(GONE);
    }
    /**
     * Inserts content at the cursor of the description so that it starts after a blank line. No
     * break is added if the two characters before the cursor are already "\n\n", one if the cursor
     * follows a single "\n", and two otherwise; an empty text gets no prefix.
     */
    public final void insertDescription(String content) {
        EditText editText = findViewById(R.id.et_desc);
        int cursorPos = editText.getSelectionStart();
        Editable editable = editText.getText();
        String currentText = editable.toString();

        String prefix = "";
        if (!TextUtils.isEmpty(currentText)) {
            // cursorPos > 1 ensures substring has two characters to read; for example, text "abc"
            // with the cursor at 3 falls through to the "\n\n" prefix.
            if (cursorPos > 1 && currentText.substring(cursorPos - 2, cursorPos).equals("\n\n")) {
                // No new lines needed
            } else if (cursorPos > 0 && currentText.charAt(cursorPos - 1) == '\n') {
                prefix = "\n";
            } else {
                prefix = "\n\n";
            }
        }

        String insertionText = prefix + content;
        editable.insert(cursorPos, insertionText);
        editText.requestFocus();
        // The cursor ends right after the insertion: cursor 3 plus a 2-character prefix plus 5
        // characters of content gives 10.
        editText.setSelection(cursorPos + insertionText.length());
    }

    /**
     * A new project service is created from the application context on every call.
     */
    public final WorkCallback getRepository() {
        return LocalDataUtils.createProjectService(getContext().getApplicationContext());
    }
}
