/*
 * Connects the task detail screen's clicks, popups, list taps and scrolling to the loaded task and
 * its repository, with kind choosing the branch. Pickers and editors send their results back to
 * new instances of this class: the delete dialog gets kind 13, the title editor kind 12, and the
 * status and priority pickers kinds 16 and 15. Each result handler reads the old value, changes
 * the task in memory and refreshes its views, then calls updateTask with the field name and the
 * old and new values. Several branches do nothing while activity.task is null.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.work.WorkCallback;
import com.quasavik.mylibrary.bean.TaskListItem;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopupResultCallback;
import com.quasavik.mylibrary.pop.PropertyItem;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.WorkTaskDescEditPop;
import com.quasavik.mylibrary.pop.WorkTaskEditPop;
import com.quasavik.mylibrary.pop.WorkTaskPropertyPop;
import function.ObjectConsumer;

import java.util.Arrays;
import java.util.Calendar;

public final class WorkTaskDetailCallback implements ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener, androidx.core.widget.NestedScrollView.OnScrollChangeListener, StringValidator, Resettable, PopupResultCallback {

    // Selects which action this callback performs.
    public final int kind;
    /**
     * Screen holding the task, taskId, projectId, binding and repository that every method here
     * uses.
     */
    public final WorkTaskDetailActivity activity;

    public WorkTaskDetailCallback(WorkTaskDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * An instance of kind 13 is set as the delete dialog's OK callback. This method ignores kind
     * and deletes taskId through the repository, and WorkTaskDetailHandler with kind 1 receives
     * the outcome.
     */
    @Override
    public void execute() {
        WorkTaskDetailActivity workTaskDetailActivity = this.activity;
        workTaskDetailActivity.getTaskRepository().deleteTask(new WorkTaskDetailHandler(workTaskDetailActivity, 1), workTaskDetailActivity.taskId);
    }

    /**
     * Kind 15 comes from the priority picker and stores the chosen key as the priority. Any other
     * kind, such as 16 from the status picker, stores it as the state. The old value is read
     * before the setter runs so that updateTask receives both old and new values.
     */
    @Override
    public void onResult(PropertyItem propertyItem) {
        switch (this.kind) {
            case 15:
                WorkTaskBean workTaskBean = this.activity.task;
                if (workTaskBean != null) {
                    String priority = workTaskBean.getPriority();
                    this.activity.task.setPriority(propertyItem.key);
                    this.activity.bindPriority();
                    this.activity.updateTask("priority", priority, propertyItem.key);
                    return;
                }
                return;
            default:
                WorkTaskBean workTaskBean2 = this.activity.task;
                if (workTaskBean2 != null) {
                    String state = workTaskBean2.getState();
                    this.activity.task.setState(propertyItem.key);
                    this.activity.bindState();
                    this.activity.updateTask("state", state, propertyItem.key);
                    return;
                }
                return;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int i, int oldScrollX, int oldScrollY) {
        WorkTaskDetailActivity workTaskDetailActivity = this.activity;
        // Show the toolbar title once the header title has scrolled past its bottom edge.
        int top = ((TextView) workTaskDetailActivity.binding.pieChart).getTop();
        // For example, a title with top 40 and height 60 makes the toolbar title visible once
        // scrolling reaches 100. INVISIBLE keeps the
        // view's space.
        int bottom = ((TextView) workTaskDetailActivity.binding.pieChart).getHeight() + top;
        ((TextView) workTaskDetailActivity.binding.pieChart2).setVisibility(i >= bottom ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The title editor's OK listener of kind 12 calls this; that editor opens only when a task is
     * loaded, so task is not checked here. Null and empty text count as equal, so a null title
     * edited to empty text changes nothing. Any real change updates the task, both title views and
     * the stored record. The method returns true in every case.
     */
    @Override
    public boolean validate(String str) {
        String title = this.activity.task.getTitle();
        if (title == null) {
            title = "";
        }
        if (!title.equals(str != null ? str : "")) {
            String title2 = this.activity.task.getTitle();
            this.activity.task.setTitle(str);
            ((TextView) this.activity.binding.pieChart).setText(str);
            ((TextView) this.activity.binding.pieChart2).setText(str);
            this.activity.updateTask("title", title2, str);
        }
        return true;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            // Saves the task if one is loaded; finish is called right after saveTask returns, and
            // also when no task is loaded.
            case 0:
                if (this.activity.task != null) {
                    final WorkTaskDetailActivity activity = this.activity;
                    WorkCallback workCallback = activity.getTaskRepository();
                    WorkTaskBean workTaskBean = this.activity.task;
                    workCallback.saveTask(workTaskBean, new WorkTaskDetailCallback2(activity, 1));
                }
                this.activity.finish();
                break;
            case 1:
                WorkTaskDetailActivity workTaskDetailActivity = this.activity;
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(workTaskDetailActivity, "确认删除该任务？", "删除");
                okOrCancelPop.setOkCallback(new WorkTaskDetailCallback(workTaskDetailActivity, 13));
                okOrCancelPop.showPopupWindow();
                break;
            case 2:
                if (this.activity.task != null) {
                    GetTextPop getTextPop = new GetTextPop(this.activity, "修改标题", this.activity.task.getTitle());
                    getTextPop.setOkListener(new WorkTaskDetailCallback(this.activity, 12));
                    getTextPop.showPopupWindow();
                    break;
                }
                break;
            case 3:
                // Offers seven status keys, each with an icon and label looked up by that key; the
                // choice goes to an instance of kind 16, whose onResult stores it as the state.
                WorkTaskPropertyPop workTaskPropertyPop = new WorkTaskPropertyPop(this.activity, Arrays.asList(new PropertyItem(com.bumptech.glide.d_2.getWeekStatusIcon("triage"), com.bumptech.glide.d_2.getWeekStatusLabel("triage"), "triage"), new PropertyItem(com.bumptech.glide.d_2.getWeekStatusIcon("planned"), com.bumptech.glide.d_2.getWeekStatusLabel("planned"), "planned"), new PropertyItem(com.bumptech.glide.d_2.getWeekStatusIcon("in_progress"), com.bumptech.glide.d_2.getWeekStatusLabel("in_progress"), "in_progress"), new PropertyItem(com.bumptech.glide.d_2.getWeekStatusIcon("done"), com.bumptech.glide.d_2.getWeekStatusLabel("done"), "done"), new PropertyItem(com.bumptech.glide.d_2.getWeekStatusIcon("paused"), com.bumptech.glide.d_2.getWeekStatusLabel("paused"), "paused"), new PropertyItem(com.bumptech.glide.d_2.getWeekStatusIcon("cancelled"), com.bumptech.glide.d_2.getWeekStatusLabel("cancelled"), "cancelled"), new PropertyItem(com.bumptech.glide.d_2.getWeekStatusIcon("maybe"), com.bumptech.glide.d_2.getWeekStatusLabel("maybe"), "maybe")), new WorkTaskDetailCallback(this.activity, 16));
                workTaskPropertyPop.showPopupWindow((LinearLayout) this.activity.binding.showType2Layout);
                break;
            case 4:
                // Offers five priority keys, from none to urgent; the choice goes to an instance
                // of kind 15 and is stored as the priority.
                WorkTaskPropertyPop workTaskPropertyPop2 = new WorkTaskPropertyPop(this.activity, Arrays.asList(new PropertyItem(com.bumptech.glide.d_2.getPriorityIcon("none"), com.bumptech.glide.d_2.getPriorityLabel("none"), "none"), new PropertyItem(com.bumptech.glide.d_2.getPriorityIcon("low"), com.bumptech.glide.d_2.getPriorityLabel("low"), "low"), new PropertyItem(com.bumptech.glide.d_2.getPriorityIcon("medium"), com.bumptech.glide.d_2.getPriorityLabel("medium"), "medium"), new PropertyItem(com.bumptech.glide.d_2.getPriorityIcon("high"), com.bumptech.glide.d_2.getPriorityLabel("high"), "high"), new PropertyItem(com.bumptech.glide.d_2.getPriorityIcon("urgent"), com.bumptech.glide.d_2.getPriorityLabel("urgent"), "urgent")), new WorkTaskDetailCallback(this.activity, 15));
                workTaskPropertyPop2.showPopupWindow((LinearLayout) this.activity.binding.showType1Layout);
                break;
            case 5:
                if (this.activity.task != null) {
                    Calendar instance = Calendar.getInstance();
                    // A due date stored as year-month-day text sets the picker's start date, and
                    // because Calendar months start at 0, a month part of 7 becomes 6. A missing
                    // part or a non-number throws before set is called, so the picker opens on
                    // today.
                    if (this.activity.task.getDue_date() != null && !this.activity.task.getDue_date().isEmpty()) {
                        try {
                            String[] split = this.activity.task.getDue_date().split("-");
                            instance.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                        } catch (Exception e) {
                        }
                    }
                    // DateSetHandler with kind 12 receives the chosen date.
                    new DatePickerDialog(this.activity, new DateSetHandler(this.activity, 12), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                }
                break;
            case 6:
                final WorkTaskDetailActivity activity2 = this.activity;
                // The text is trimmed first, so input made only of spaces is never submitted;
                // taskId is used without checking whether the task has loaded.
                String text = CommonHelper.getTrimmedText((EditText) activity2.binding.topLayout);
                if (!text.isEmpty()) {
                    app.work.WorkCallback taskRepository = activity2.getTaskRepository();
                    String taskId = activity2.taskId;
                    taskRepository.submitText(taskId, text, new WorkTaskCallback(activity2, 1));
                    break;
                }
                break;
            case 7:
                if (this.activity.task != null) {
                    String description = this.activity.task.getDescription();
                    WorkTaskDetailCallback descriptionCallback = new WorkTaskDetailCallback(this.activity, 14);
                    WorkTaskDescEditPop workTaskDescEditPop = new WorkTaskDescEditPop(this.activity);
                    if (description == null) {
                        description = "";
                    }
                    // A null description reaches the editor as an empty string, and an instance of
                    // kind 14 is set as its editor.
                    workTaskDescEditPop.desc = description;
                    workTaskDescEditPop.editor = descriptionCallback;
                    // Each show takes a fresh PopupInfo from a new XPopup builder;
                    // isDestroyOnDismiss makes the popup get destroyed when dismissed.
                    com.lxj.xpopup.core.PopupInfo popupOptions = new com.lxj.xpopup.XPopup.Builder().popupInfo;
                    popupOptions.isDestroyOnDismiss = true;
                    workTaskDescEditPop.popupInfo = popupOptions;
                    workTaskDescEditPop.show();
                }
                break;
            case 8:
                WorkTaskBean workTaskBean2 = this.activity.task;
                // Only a non-empty parent id opens that parent's detail screen, and the current
                // projectId is kept.
                if (workTaskBean2 != null && workTaskBean2.getParent_id() != null && !workTaskBean2.getParent_id().isEmpty()) {
                    WorkTaskDetailActivity.start(this.activity, workTaskBean2.getParent_id(), this.activity.projectId);
                    break;
                }
                break;
            default:
                WorkTaskBean workTaskBean3 = this.activity.task;
                if (workTaskBean3 != null) {
                    // The popup gets projectId when it is set, or else the task's group id, and it
                    // gets this taskId as its default parent id.
                    WorkTaskEditPop workTaskEditPop = new WorkTaskEditPop(this.activity, this.activity.projectId != null ? this.activity.projectId : workTaskBean3.getGroup_id(), new DelayedRunnable(this.activity, 24));
                    workTaskEditPop.setDefaultParentId(this.activity.taskId);
                    com.lxj.xpopup.core.PopupInfo popupOptions = new com.lxj.xpopup.XPopup.Builder().popupInfo;
                    popupOptions.isDestroyOnDismiss = true;
                    workTaskEditPop.popupInfo = popupOptions;
                    workTaskEditPop.show();
                    break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        WorkTaskBean workTaskBean;
        WorkTaskDetailActivity workTaskDetailActivity = this.activity;
        // The row is read from the activity's subtaskAdapter at the clicked position, not from the
        // adapter argument. Rows with no item or no task are ignored; any other row opens that
        // subtask's detail with the same projectId.
        TaskListItem taskListItem = (TaskListItem) workTaskDetailActivity.subtaskAdapter.getData().get(i);
        if (taskListItem == null || (workTaskBean = taskListItem.task) == null) {
            return;
        }
        WorkTaskDetailActivity.start(workTaskDetailActivity, workTaskBean.getId(), this.activity.projectId);
    }
}
