/*
 * Implements about a dozen callback interfaces in one object and picks its behaviour from the
 * integer kind passed to the constructor, so one instance type serves data loads, failures,
 * keyboard changes, list clicks and a delete action across many travel, work, bill and contact
 * screens. Data loads arrive in onSuccess or onError: most list results are forwarded to
 * applyList, which renders them onto the owning fragment or popup, while failures show a toast or
 * render with empty data. Several steps chain further loads by creating a new MultiCallback whose
 * target is the current one, so the next result can reach the fragment through target.target and
 * reuse the earlier extra. Each method switches on kind and casts target and extra to the types
 * that branch expects, so a kind must be paired with matching objects.
 */
package travel.plan;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.data.PieEntry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.ContactActivity;
import com.quasavik.mylibrary.activity.ContactMessageActivity;
import com.quasavik.mylibrary.activity.DecisionMakingAddActivity;
import com.quasavik.mylibrary.activity.ReviewActivity;
import com.quasavik.mylibrary.activity.ReviewActivityCallback;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.DecisionMakingBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TaskListItem;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.pop.AppListPop;
import com.quasavik.mylibrary.pop.BillBookFilterPop;
import com.quasavik.mylibrary.pop.BillChooseDatePop;
import com.quasavik.mylibrary.pop.BillListPop;
import com.quasavik.mylibrary.pop.BillSaveMoneyAddPop;
import com.quasavik.mylibrary.pop.BillSubclassPop;
import com.quasavik.mylibrary.pop.BloggerDetailBottomPop;
import com.quasavik.mylibrary.pop.CalendarAnalysisMoreBottomPop;
import com.quasavik.mylibrary.pop.CardNoteTagPop;
import com.quasavik.mylibrary.pop.ContactInfoPop;
import com.quasavik.mylibrary.pop.SnacksListPop;
import com.quasavik.mylibrary.pop.DecisionMakingCategoryDetailBottomPop;
import com.quasavik.mylibrary.pop.DismissCallback;
import com.quasavik.mylibrary.pop.EmotionDetailBottomPop;
import com.quasavik.mylibrary.pop.EmotionSharePop;
import com.quasavik.mylibrary.pop.GetStringAndDelPop;
import com.quasavik.mylibrary.pop.GoodsDetailPop;
import com.quasavik.mylibrary.pop.GoodsLocationChoosePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.CellText;
import com.quasavik.mylibrary.utils.ObjectStorageClient;
import com.quasavik.mylibrary.widget.GanttChartView;
import com.quasavik.mylibrary.widget.GanttItem;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import counter.AnimationOptions;
import app.adapter.ItemAdapter;
import app.adapter.MultiTypeItemAdapter;
import app.disposal.HabitUtils;
import app.family.DispatchTask;
import callback.TaggedCallback;
import razerdp.util.KeyboardUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.data2.OperationCallback;
import app.reflection.MonthBillFragment;
import app.store.StringUtils;
import app.travel.async.TravelCallback;
import app.ui.callback.PositionCallback;
import app.work.ResultListener;
import app.work.WorkCallback;
import app.work.ui.WorkProjectFragment;
import app.work.ui.WorkTaskCenterFragment;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import app.trackselection.DeferredActionRunnable;
import app.net.AppUtils;
import org.greenrobot.eventbus.EventBus;
import com.quasavik.mylibrary.data.LoadListener;
import model.FlagState;
import workbook.WorkbookParts;

import razerdp.basepopup.BasePopupWindow;

/**
 * Every method's default branch assumes one particular target type, so a kind that a method does
 * not list lands there. For example, onError with kind 13 treats target as a GoodsDetailPop.
 */
public final class MultiCallback implements TravelCallback, OperationCallback, ResultListener, KeyboardUtils.OnKeyboardChangeListener, OnItemClickListener, Resettable, LoadListener, OnItemChildClickListener, DataCallback, app.cloud2.ResultCallback {
    /**
     * Selects the branch in every method. The same number can mean unrelated things in different
     * methods: kind 25 is a SnacksListPop in onKeyboardChange but an EmotionDetailBottomPop in
     * onItemClick.
     */
    public final int kind;
    /**
     * Usually the fragment or popup being updated. For chained kinds (0, 8 and 10) it is another
     * callback, a MultiCallback, TaggedCallback or TaskCallback, whose own target holds the
     * fragment.
     */
    public final Object target;
    /**
     * Per-kind payload read by the branches: a message, a previously loaded list, a Context, an
     * adapter, a Consumer, a follow-up callback or a bean.
     */
    public final Object extra;

    /**
     * The fields are stored unchecked, so a wrong pairing of kind and objects only fails with a
     * ClassCastException when a callback method runs.
     */
    public MultiCallback(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onError3(String error) {
        // Shares one failure path with the other error interface, so both reach the same
        // kind-specific handling.
        onError(error);
    }

    @Override
    public final void onError(String error) {
        switch (kind) {
            case 0: {
                // Kind 0 is created by applyList kind 1 with that kind-1 callback as target, so
                // the home fragment sits two levels down. Clearing refreshing before posting the
                // message ends the fragment's in-progress state even though the chain failed.
                TravelPlanHomeFragment home = (TravelPlanHomeFragment) ((MultiCallback) target).target;
                home.refreshing = false;
                // The message is not shown directly; it is handed to a DispatchTask and posted
                // through the fragment's mainHandler.
                home.mainHandler.post(new DispatchTask(home, "加载事件失败", 19));
                return;
            }
            case 1: {
                // Kind 1 is the first step of the chain and holds the home fragment directly.
                TravelPlanHomeFragment home = (TravelPlanHomeFragment) target;
                home.refreshing = false;
                home.mainHandler.post(new DispatchTask(home, "加载信息失败", 19));
                return;
            }
            case 2: {
                // The message comes from extra rather than from the error text, and nothing is
                // shown once the fragment has no context (detached).
                Fragment fragment = (TravelPlanHomeFragment) target;
                if (fragment.getContext() != null) {
                    AppDataUtils.showLongToast(fragment.getContext(), (String) extra);
                }
                return;
            }
            case 3:
                // Kind 3 ignores failures, so the note text view keeps whatever it showed before.
                break;
            case 4:
                // The TaggedCallback wraps an EventClearCallback whose fragment supplies the
                // context. requireContext throws if that fragment is already detached.
                AppDataUtils.showLongToast(((EventClearCallback) ((TaggedCallback) target).target).fragment.requireContext(), "导出失败");
                break;
            case 5: {
                TaggedCallback tagged = (TaggedCallback) target;
                ((TravelPlanInfoFragment) tagged.target).events = new ArrayList<>();
                TravelPlanInfoFragment.buildRegionItems((TravelPlanInfoFragment) tagged.target, (List) extra);
                return;
            }
            case 6:
                AppDataUtils.showLongToast(((TravelTimelineFragment) target).requireContext(), "加载失败");
                return;
            case 7:
                // Kind 7 shows the message stored in extra, not the error argument.
                AppDataUtils.showLongToast(((TravelTimelineFragment) target).requireContext(), (String) extra);
                return;
            case 8:
                ((Consumer) ((MultiCallback) target).extra).accept((TravelPlanInfoBean) extra);
                return;
            case 9:
                AppDataUtils.showLongToast(((TravelTimelineFragment) target).requireContext(), "复制失败");
                return;
            case 10: {
                TaskCallback taskCallback = (TaskCallback) target;
                // Kind 10 reaches the project fragment through TaskCallback, then MultiCallback,
                // then fragment. The toast is skipped when the fragment is not added, and the
                // error text is appended to the message.
                if (((WorkProjectFragment) ((MultiCallback) taskCallback.target).target).isAdded()) {
                    AppDataUtils.showLongToast(((WorkProjectFragment) ((MultiCallback) taskCallback.target).target).getContext(), "读取任务失败: " + error);
                }
                return;
            }
            case 11: {
                // Kinds 11 and 12 use the same added-check pattern, with the fragment held
                // directly in target.
                Fragment fragment = (WorkProjectFragment) target;
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.getContext(), "读取项目失败: " + error);
                }
                return;
            }
            case 12: {
                Fragment fragment = (WorkTaskCenterFragment) target;
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.getContext(), "读取项目失败: " + error);
                }
                return;
            }
            case 19:
                // A failed load still renders the counts, with an empty second list, matching a
                // successful load that returned null.
                BloggerDetailBottomPop.showNoteCounts((BloggerDetailBottomPop) target, (List) extra, new ArrayList<>());
                return;
            case 20: {
                CalendarAnalysisMoreBottomPop pop = (CalendarAnalysisMoreBottomPop) target;
                // The error is shown and the bar chart is still built. The pie chart, which
                // applyList's default branch draws on success, is skipped.
                AppDataUtils.showLongToast(pop.getContext(), error);
                CalendarAnalysisMoreBottomPop.buildBarChart(pop);
                return;
            }
            default:
                // Any other kind is treated as a GoodsDetailPop failure and shows the raw error
                // text.
                AppDataUtils.showLongToast(((GoodsDetailPop) target).getContext(), error);
                return;
        }
    }

    /**
     * Renders a successfully loaded list. onSuccess forwards kinds 0, 1, 5, 6, 8, 10, 12, 19 and
     * 20 here, and kind 20 falls into the default pie-chart branch because this switch has no case
     * 20. items may be null for several kinds and is replaced or skipped where checked.
     */
    public final void applyList(List items) {
        switch (kind) {
            case 0: {
                // The kind-1 callback in target holds the home fragment, and its extra holds the
                // ObjectStorageClient used for uploads. This callback's extra is the plan-info
                // list that kind 1 loaded.
                MultiCallback multi = (MultiCallback) target;
                TravelPlanHomeFragment home = (TravelPlanHomeFragment) multi.target;
                List planInfos = (List) extra;
                int baseFlag = TravelPlanHomeFragment.BASE_FLAG;
                ArrayList source = new ArrayList<>();
                // Plan infos are added before events, and entries that are null or have no images
                // are dropped. Each entry pairs the bean's image path with an object bound to the
                // fragment and that bean.
                if (planInfos != null) {
                    for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) planInfos) {
                        if (info != null && !info.getImages().isEmpty()) {
                            String desc = info.getName();
                            String path = info.getImage();
                            ActionDispatcher callback = new ActionDispatcher(home, info, 24);
                            // HandlerEntry carries the path together with its handler, so each
                            // upload result can be routed back to the bean it came from.
                            source.add(new HandlerEntry(path, callback));
                        }
                    }
                }
                if (items != null) {
                    for (TravelEventBean event : (List<TravelEventBean>) items) {
                        if (event != null && !event.getImages().isEmpty()) {
                            String desc = event.getName();
                            String path = event.getImage();
                            EventItemActions callback = new EventItemActions(home, event);
                            source.add(new HandlerEntry(path, callback));
                        }
                    }
                }
                AnimationOptions options = new AnimationOptions();
                boolean empty = source.isEmpty();
                // With nothing to upload, the refreshing flag is cleared here because
                // processUploads is never called.
                if (empty) {
                    home.refreshing = false;
                    AppDataUtils.showLongToast(home.requireContext(), "没有可上传的本地图片");
                } else {
                    // Uploading starts at index 0 of source, with the storage client taken from
                    // the kind-1 callback.
                    home.processUploads(0, options, (ObjectStorageClient) multi.extra, source);
                }
                return;
            }
            case 1: {
                TravelPlanHomeFragment home = (TravelPlanHomeFragment) target;
                String id = home.plan.getId();
                // Chains the next load: the new kind-0 callback keeps this callback as target and
                // the just-loaded list as extra, so case 0 receives both lists.
                home.repository.deleteDayPlaces(new MultiCallback(this, items, 0), id);
                return;
            }
            case 5: {
                TaggedCallback tagged = (TaggedCallback) target;
                ((TravelPlanInfoFragment) tagged.target).events = items == null ? new ArrayList<>() : items;
                TravelPlanInfoFragment.buildRegionItems((TravelPlanInfoFragment) tagged.target, (List) extra);
                return;
            }
            case 6: {
                TravelTimelineFragment fragment = (TravelTimelineFragment) target;
                fragment.planInfos = items;
                String id = fragment.plan.getId();
                fragment.repository.deleteEvents(new TodoDayCallback(this, 6), id);
                return;
            }
            case 8: {
                MultiCallback multi = (MultiCallback) target;
                // Order matters here. The list is stored first, then places are reloaded, the
                // adapters refreshed and the refreshInfo event posted, and only then is the
                // Consumer called with the bean kept in extra.
                TravelTimelineFragment fragment = (TravelTimelineFragment) multi.target;
                fragment.planInfos = items;
                fragment.loadPlaces();
                ((TravelTimelineFragment) multi.target).refreshAdapters();
                // Subscribers elsewhere receive a TokenHolder with this tag and can refresh their
                // own views.
                EventBus.getDefault().post(new model.TokenHolder("refreshInfo"));
                ((Consumer) multi.extra).accept((TravelPlanInfoBean) extra);
                return;
            }
            case 10: {
                TaskCallback taskCallback = (TaskCallback) target;
                // Fills three independent sections of the project screen: summary counts with a
                // seven-day bar strip, per-stage statistics with a Gantt chart, and the recent
                // task list. Each section checks isAdded before touching views.
                if (((WorkProjectFragment) ((MultiCallback) taskCallback.target).target).isAdded()) {
                    MultiCallback owner = (MultiCallback) taskCallback.target;
                    WorkProjectFragment projectFragment = (WorkProjectFragment) owner.target;
                    if (projectFragment.isAdded()) {
                        int urgentCount = 0;
                        if (items != null) {
                            for (WorkTaskBean task : (List<WorkTaskBean>) items) {
                                // Urgent means the priority string is exactly "urgent". The other
                                // three counts come from HabitUtils matching the task state.
                                if ("urgent".equals(task.getPriority())) {
                                    urgentCount++;
                                }
                            }
                        }
                        int backlogCount = HabitUtils.countTasksInState("planned", items);
                        int inProgressCount = HabitUtils.countTasksInState("in_progress", items);
                        int completedCount = HabitUtils.countTasksInState("done", items);
                        projectFragment.urgentCountView.setText(String.valueOf(urgentCount));
                        projectFragment.backlogCountView.setText(String.valueOf(backlogCount));
                        projectFragment.inProgressCountView.setText(String.valueOf(inProgressCount));
                        projectFragment.doneCountView.setText(String.valueOf(completedCount));
                        Locale locale = Locale.getDefault();
                        // Each day is formatted as yyyy-MM-dd and compared with the start of
                        // completed_at, so a timestamp counts for a day when its first ten
                        // characters match.
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
                        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                        int barRadius = projectFragment.dpToPx(6);
                        // Index i covers the day i - 6 days from now: index 0 is six days ago and
                        // index 6 is today.
                        int[] dayCounts = new int[7];
                        int maxCount = 0;
                        // Completed tasks per day over the last seven days
                        for (int i = 0; i < 7; i++) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.DAY_OF_MONTH, i - 6);
                            String dateStr = sdf.format(calendar.getTime());
                            int count = 0;
                            if (items != null && !TextUtils.isEmpty(dateStr)) {
                                for (WorkTaskBean task : (List<WorkTaskBean>) items) {
                                    // A task is counted only when its state is "done" and its
                                    // completed_at falls on that day, so completed tasks outside
                                    // the seven-day window add nothing.
                                    if ("done".equals(task.getState())) {
                                        String completedAt = task.getCompleted_at();
                                        if (!TextUtils.isEmpty(completedAt) && completedAt.startsWith(dateStr)) {
                                            count++;
                                        }
                                    }
                                }
                            }
                            dayCounts[i] = count;
                            // The busiest day's count is kept so each bar's opacity can be scaled
                            // relative to it.
                            if (count > maxCount) {
                                maxCount = count;
                            }
                        }
                        for (int i2 = 0; i2 < 7; i2++) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.DAY_OF_MONTH, i2 - 6);
                            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the
                            // array, which starts at Sunday.
                            String weekDay = weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                            if (i2 == 6) {
                                weekDay = "今天";
                            }
                            projectFragment.dayNameViews[i2].setText(weekDay);
                            int count = dayCounts[i2];
                            TextView[] dayValueViews = projectFragment.dayValueViews;
                            // Each bar shows its count as text in the matching value view.
                            dayValueViews[i2].setText(String.valueOf(count));
                            GradientDrawable bg = new GradientDrawable();
                            bg.setCornerRadius(barRadius);
                            if (count > 0 && maxCount > 0) {
                                int greenColor = projectFragment.getResources().getColor(R.color.color_green);
                                // Busier days get a more opaque green
                                int min = Math.min(255, (int) ((float) count / maxCount * 175.0F) + 80);
                                // Masking with 0xffffff keeps the green RGB, and shifting min into
                                // the top byte replaces its alpha.
                                bg.setColor(greenColor & 0xffffff | min << 24);
                                dayValueViews[i2].setTextColor(projectFragment.getResources()
                                        .getColor(min >= 150 ? R.color.color_title_2 : R.color.color_green));
                            } else {
                                // Days with no completions get a grey bar whatever the maximum is.
                                bg.setColor(projectFragment.getResources().getColor(R.color.color_gray));
                                dayValueViews[i2].setTextColor(projectFragment.getResources().getColor(R.color.color_title_4));
                            }
                            if (i2 == 6) {
                                // Only today's bar, index 6, gets the blue outline.
                                bg.setStroke(projectFragment.dpToPx(2), projectFragment.getResources().getColor(R.color.color_blue));
                            }
                            projectFragment.dayBars[i2].setBackground(bg);
                        }
                    }
                    WorkProjectFragment projectFragment2 = (WorkProjectFragment) owner.target;
                    List stageBeanList = (List) extra;
                    if (projectFragment2.isAdded()) {
                        if (stageBeanList != null) {
                            // Maps stage id to counts of {total, in progress, done}. Tasks without
                            // a stage id are left out of every stage.
                            HashMap statsMap = new HashMap<>();
                            if (items != null) {
                                for (WorkTaskBean task : (List<WorkTaskBean>) items) {
                                    if (TextUtils.isEmpty(task.getStage_id())) {
                                        continue;
                                    }
                                    int[] stats = (int[]) statsMap.get(task.getStage_id());
                                    if (stats == null) {
                                        stats = new int[3];
                                        statsMap.put(task.getStage_id(), stats);
                                    }
                                    stats[0]++;
                                    if ("in_progress".equals(task.getState())) {
                                        stats[1]++;
                                        // An in-progress task cannot also be counted as done, so
                                        // the loop moves on early.
                                        continue;
                                    }
                                    if ("done".equals(task.getState())) {
                                        stats[2]++;
                                    }
                                }
                            }
                            // The stage beans themselves are updated, and stages with no tasks get
                            // zeros before the list is handed to the adapter.
                            for (WorkStageBean stage : (List<WorkStageBean>) stageBeanList) {
                                int[] stats = (int[]) statsMap.get(stage.getId());
                                stage.setTaskCount(stats == null ? 0 : stats[0]);
                                stage.setInProgressCount(stats == null ? 0 : stats[1]);
                                stage.setDoneCount(stats == null ? 0 : stats[2]);
                            }
                        }
                        // A null or empty stage list shows the placeholder and hides the list.
                        if (stageBeanList == null || stageBeanList.isEmpty()) {
                            projectFragment2.emptyStagesView.setVisibility(View.VISIBLE);
                            projectFragment2.stageList.setVisibility(View.GONE);
                        } else {
                            projectFragment2.emptyStagesView.setVisibility(View.GONE);
                            projectFragment2.stageList.setVisibility(View.VISIBLE);
                            projectFragment2.stageAdapter.setNewInstance(stageBeanList);
                        }
                        if (projectFragment2.isAdded()) {
                            ArrayList<GanttItem> ganttItems = new ArrayList<>();
                            for (WorkStageBean stage : (List<WorkStageBean>) (stageBeanList == null ? new ArrayList<>() : stageBeanList)) {
                                // A stage is charted only when both dates are non-empty and both
                                // parse to positive values. Every bar uses the same fixed colour.
                                if (stage.getStart_date() != null && !stage.getStart_date().isEmpty()
                                        && stage.getEnd_date() != null && !stage.getEnd_date().isEmpty()) {
                                    long startMs = GanttChartView.parseDate(stage.getStart_date());
                                    long endMs = GanttChartView.parseDate(stage.getEnd_date());
                                    if (startMs > 0L && endMs > 0L) {
                                        String stageName = stage.getName();
                                        int color = Color.parseColor("#007AFF");
                                        ganttItems.add(new GanttItem(color, startMs, endMs, stageName));
                                    }
                                }
                            }
                            // Without dated stages, fall back to the tasks' own dates
                            if (ganttItems.isEmpty() && items != null) {
                                // The fallback charts a task's started_at to due_date span under
                                // the same rules for dates.
                                for (WorkTaskBean task : (List<WorkTaskBean>) items) {
                                    if (task.getStarted_at() != null && !task.getStarted_at().isEmpty()
                                            && task.getDue_date() != null && !task.getDue_date().isEmpty()) {
                                        long startMs = GanttChartView.parseDate(task.getStarted_at());
                                        long endMs = GanttChartView.parseDate(task.getDue_date());
                                        if (startMs > 0L && endMs > 0L) {
                                            String title = task.getTitle();
                                            int color = Color.parseColor("#007AFF");
                                            ganttItems.add(new GanttItem(color, startMs, endMs, title));
                                        }
                                    }
                                }
                            }
                            // The chart is hidden when neither stages nor tasks supplied a usable
                            // span.
                            if (ganttItems.isEmpty()) {
                                projectFragment2.ganttChart.setVisibility(View.GONE);
                            } else {
                                projectFragment2.ganttChart.setVisibility(View.VISIBLE);
                                projectFragment2.ganttChart.setItems(ganttItems);
                            }
                        }
                    }
                    WorkProjectFragment projectFragment3 = (WorkProjectFragment) owner.target;
                    if (projectFragment3.isAdded()) {
                        // All tasks are copied, sorted with the comparator mode used for recent
                        // tasks, and cut to the first ten. With null items the list stays empty
                        // and the placeholder shows.
                        ArrayList recentTasks = new ArrayList<>();
                        if (items != null) {
                            for (WorkTaskBean task : (List<WorkTaskBean>) items) {
                                recentTasks.add(task);
                            }
                            recentTasks.sort(new SortComparator(15));
                            if (recentTasks.size() > 10) {
                                List recentSrc = recentTasks.subList(0, 10);
                                // subList is only a view of the sorted list, so it is copied into
                                // a new ArrayList before use.
                                recentTasks = new ArrayList<>(recentSrc);
                            }
                        }
                        if (recentTasks.isEmpty()) {
                            projectFragment3.emptyRecentTasksView.setVisibility(View.VISIBLE);
                            projectFragment3.recentTaskList.setVisibility(View.GONE);
                        } else {
                            projectFragment3.emptyRecentTasksView.setVisibility(View.GONE);
                            // The helper supplies the list that receives one TaskListItem per task
                            // before it is set on the adapter.
                            ArrayList itemList = CommonHelper.setVisibilityAndNewList(projectFragment3.recentTaskList, 0);
                            for (WorkTaskBean task : (ArrayList<WorkTaskBean>) recentTasks) {
                                itemList.add(new TaskListItem(task));
                            }
                            projectFragment3.recentTaskAdapter.setNewInstance(itemList);
                        }
                    }
                }
                return;
            }
            case 12: {
                WorkTaskCenterFragment fragment = (WorkTaskCenterFragment) target;
                // Nothing happens once the fragment is detached, including the follow-up onLoaded
                // call, so the chain stops there.
                if (fragment.isAdded()) {
                    ArrayList groups = fragment.groups;
                    groups.clear();
                    HashMap groupNames = fragment.groupNames;
                    groupNames.clear();
                    if (items != null) {
                        groups.addAll(items);
                        for (WorkGroupBean group : (List<WorkGroupBean>) items) {
                            // Project names that are null or empty are replaced by a fixed
                            // placeholder, so the map never holds a blank name.
                            groupNames.put(group.getId(),
                                    group.getName() != null && !group.getName().isEmpty() ? group.getName()
                                    : "未命名项目");
                        }
                    }
                    // The adapter's own name map is cleared and refilled, so it mirrors groupNames
                    // after every load.
                    Map secondary = fragment.adapter.nameMap;
                    secondary.clear();
                    if (groupNames != null) {
                        secondary.putAll(groupNames);
                    }
                    ((WorkCallback) extra).onLoaded(new CallbackAdapter(this, 2));
                }
                return;
            }
            case 19:
                // A null result becomes an empty list, so showNoteCounts never sees null for the
                // loaded list.
                BloggerDetailBottomPop.showNoteCounts((BloggerDetailBottomPop) target, (List) extra,
                        items == null ? new ArrayList<>() : items);
                return;
            default: {
                // Kind 20 pie chart: extra maps role names to BigDecimal totals, and items are the
                // roles that supply colours. Both loops walk the same unmodified HashMap, so
                // colours and slices are produced in the same iteration order.
                ArrayList pieEntries = new ArrayList<>();
                ArrayList pieColors = new ArrayList<>();
                HashMap pieData = (HashMap) extra;
                for (Map.Entry entry : (Set<Map.Entry>) pieData.entrySet()) {
                    for (CalendarRoleBean roleBean : (List<CalendarRoleBean>) items) {
                        // The first role whose name equals the map key supplies that slice's
                        // colour, and the inner loop stops after it.
                        if (((String) entry.getKey()).equals(roleBean.getName())) {
                            try {
                                // Role colours are stored without the leading hash, for example
                                // FF8800 becomes #FF8800. parseColor throws on a malformed value,
                                // and the catch falls back to black.
                                pieColors.add(Integer.valueOf(Color.parseColor("#" + roleBean.getColor())));
                                break;
                            } catch (Exception e) {
                                pieColors.add(Integer.valueOf(((CalendarAnalysisMoreBottomPop) target).getContext()
                                        .getColor(R.color.black)));
                                break;
                            }
                        }
                    }
                }
                for (Map.Entry entry : (Set<Map.Entry>) pieData.entrySet()) {
                    // Each BigDecimal total is narrowed to a float because PieEntry takes float
                    // values.
                    float value = ((BigDecimal) entry.getValue()).floatValue();
                    String key = (String) entry.getKey();
                    pieEntries.add(new PieEntry(value, key));
                }
                PieDataSet set = new PieDataSet(pieEntries, "");
                CalendarAnalysisMoreBottomPop pop = (CalendarAnalysisMoreBottomPop) target;
                set.setValueTextColor(pop.getContext().getColor(R.color.color_title_2));
                set.setValueTextSize(16.0F);
                // Colours are applied in list order, matched to the entries by position.
                set.setColors(pieColors);
                PieData dataWrapper = new PieData(set);
                pop.pieChart.setDrawHoleEnabled(false);
                pop.pieChart.setData(dataWrapper);
                // A negative bottom offset pulls the chart closer to the legend below it.
                pop.pieChart.setExtraBottomOffset(-15.0F);
                Legend legend = pop.pieChart.getLegend();
                legend.setXEntrySpace(15.0F);
                legend.setTextSize(18.0F);
                legend.setTextColor(pop.getContext().getColor(R.color.color_title_2));
                legend.setWordWrapEnabled(true);
                // invalidate redraws with the new data, and the bar chart is built after the pie
                // so both are filled on every success.
                pop.pieChart.invalidate();
                CalendarAnalysisMoreBottomPop.buildBarChart(pop);
                return;
            }
        }
    }

    @Override
    public final void execute() {
        // Deletes the savings record whose id comes from the popup's bean, from the
        // bill_save_money table through a fresh database helper. The helper is closed straight
        // away.
        BillSaveMoneyAddPop billSaveMoneyAddPop = (BillSaveMoneyAddPop) target;
        Context context = billSaveMoneyAddPop.getContext();
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String id = billSaveMoneyAddPop.saveMoneyBean.getId();
        db.delete("bill_save_money", "id = ?", new String[]{id});
        dbHelper.close();
        AppDataUtils.showLongToast(billSaveMoneyAddPop.getContext(), "删除成功");
        DismissCallback dismissCallback = (DismissCallback) extra;
        // The dismiss callback from extra runs and FlagState is posted before the popup closes, so
        // listeners learn of the deletion first.
        dismissCallback.onDismissed();
        EventBus.getDefault().post(new FlagState());
        billSaveMoneyAddPop.dismiss(true);
    }

    @Override
    public final void onKeyboardChange(Rect rect, boolean visible) {
        // Cap the popup height while the keyboard is shown, release it afterwards
        switch (kind) {
            case 13:
                if (visible) {
                    BasePopupWindow window = (AppListPop) target;
                    int height = AppUtils.dpToPx((Context) extra, 550.0F);
                    // Caps the popup at 550 dp, converted to pixels through the Context in extra.
                    window.setMaxHeight(height);
                } else {
                    ((AppListPop) target).setMaxHeight(-1);
                }
                ((AppListPop) target).update();
                return;
            case 16:
                if (visible) {
                    BasePopupWindow window = (BillListPop) target;
                    int height = AppUtils.dpToPx((Context) extra, 550.0F);
                    window.setMaxHeight(height);
                } else {
                    ((BillListPop) target).setMaxHeight(-1);
                }
                ((BillListPop) target).update();
                return;
            case 18:
                if (visible) {
                    BasePopupWindow window = (BillSubclassPop) target;
                    int height = AppUtils.dpToPx((Context) extra, 550.0F);
                    window.setMaxHeight(height);
                } else {
                    ((BillSubclassPop) target).setMaxHeight(-1);
                }
                ((BillSubclassPop) target).update();
                return;
            case 21:
                if (visible) {
                    BasePopupWindow window = (CardNoteTagPop) target;
                    int height = AppUtils.dpToPx((Context) extra, 550.0F);
                    window.setMaxHeight(height);
                } else {
                    ((CardNoteTagPop) target).setMaxHeight(-1);
                }
                ((CardNoteTagPop) target).update();
                return;
            case 25:
                if (visible) {
                    BasePopupWindow window = (SnacksListPop) target;
                    int height = AppUtils.dpToPx((Context) extra, 550.0F);
                    window.setMaxHeight(height);
                } else {
                    ((SnacksListPop) target).setMaxHeight(-1);
                }
                ((SnacksListPop) target).update();
                return;
            default:
                if (visible) {
                    BasePopupWindow window = (ContactInfoPop) target;
                    int height = AppUtils.dpToPx((Context) extra, 550.0F);
                    window.setMaxHeight(height);
                } else {
                    ((ContactInfoPop) target).setMaxHeight(-1);
                }
                ((ContactInfoPop) target).update();
                return;
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // Kinds 0, 1, 5, 6, 8, 10, 12, 19 and 20 pass the list result to applyList. Kinds 3, 4, 9
        // and 11 handle single results here, and unlisted kinds go to the goods-count default.
        switch (kind) {
            case 0:
                applyList((List) o);
                return;
            case 1:
                applyList((List) o);
                return;
            case 2:
                break;
            case 3: {
                NoteBean note = (NoteBean) o;
                // The note text is written only while the fragment is added. A null note clears
                // the view instead of leaving old text.
                if (!((TravelPlanHomeFragment) target).isAdded()) {
                    break;
                }
                TextView view = (TextView) extra;
                String desc;
                if (note == null) {
                    desc = "";
                } else {
                    int baseFlag = TravelPlanHomeFragment.BASE_FLAG;
                    desc = TravelPlanHomeFragment.shortenName(note.content);
                }
                view.setText(desc);
                break;
            }
            case 4: {
                // Excel export: o maps the paths passed to buildDayRows, extra holds the events,
                // and the plan and plan infos come from the home fragment behind the
                // EventClearCallback. Any failure along the way leaves outFile null and ends in a
                // failure toast.
                HashMap paths = (HashMap) o;
                TaggedCallback tagged = (TaggedCallback) target;
                Context ctx = ((EventClearCallback) tagged.target).fragment.requireContext();
                EventClearCallback callback = (EventClearCallback) tagged.target;
                TravelPlanHomeFragment owner = callback.fragment;
                TravelPlanBean plan = owner.plan;
                List planInfos = owner.planInfos;
                List events = (List) extra;
                String[] headers = CellText.columnHeaders;
                File outFile = null;
                if (ctx != null) {
                    // Day rows are generated when either the plan infos or the events are
                    // non-empty; otherwise the sample workbook is exported as it is.
                    boolean hasDays = planInfos != null && !planInfos.isEmpty() || events != null && !events.isEmpty();
                    // getExternalFilesDir returns null when shared storage is unavailable, and
                    // failing to create the export folder also leaves exportDir null, so no file
                    // is written in either case.
                    File filesDir = ctx.getExternalFilesDir(null);
                    File exportDir;
                    if (filesDir != null) {
                        exportDir = new File(filesDir, "travel_plan_export");
                        if (!exportDir.exists() && !exportDir.mkdirs()) {
                            exportDir = null;
                        }
                    } else {
                        exportDir = null;
                    }
                    if (exportDir != null) {
                        // The timestamp to the second keeps each export's file name distinct from
                        // earlier exports.
                        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                                Locale.getDefault()).format(new java.util.Date());
                        outFile = new File(exportDir, CommonHelper.concatThree("旅游计划_", stamp, ".xlsx"));
                        try {
                            if (!hasDays) {
                                // Nothing to fill in: export the sample workbook unchanged
                                try (InputStream sampleIn = ctx.getAssets().open("travel_plan_sample.xlsx");
                                     OutputStream out = new FileOutputStream(outFile)) {
                                    // Copies the asset in 4096-byte chunks until read reports end
                                    // of stream.
                                    byte[] buffer = new byte[4096];
                                    while (true) {
                                        int len = sampleIn.read(buffer);
                                        if (len == -1) {
                                            break;
                                        }
                                        out.write(buffer, 0, len);
                                    }
                                }
                            } else {
                                // Copy the sample workbook, replacing the shared strings and the first sheet
                                try (InputStream assetIn = ctx.getAssets().open("travel_plan_sample.xlsx");
                                     ZipInputStream zipIn = new ZipInputStream(assetIn);
                                     ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(outFile))) {
                                    // markUsedPlanInfos runs before the rows are built from plan
                                    // infos, events and paths. buildWorkbookParts then turns them
                                    // into the two XML documents that replace the template parts.
                                    CellText.markUsedPlanInfos(planInfos, events);
                                    WorkbookParts parts = CellText.buildWorkbookParts(plan,
                                            CellText.buildDayRows(planInfos, events, paths));
                                    byte[] buffer = new byte[4096];
                                    while (true) {
                                        ZipEntry entry = zipIn.getNextEntry();
                                        if (entry == null) {
                                            break;
                                        }
                                        String name = entry.getName();
                                        // A fresh ZipEntry with only the name is written, so size
                                        // and checksum are worked out again for the new contents
                                        // rather than copied from the template entry.
                                        zipOut.putNextEntry(new ZipEntry(name));
                                        // Only the shared strings part and the first sheet are
                                        // replaced, written as UTF-8. Every other entry is copied
                                        // byte for byte so the template's styles and structure
                                        // stay intact.
                                        if ("xl/sharedStrings.xml".equals(name)) {
                                            zipOut.write(parts.sharedStringsXml.getBytes(StandardCharsets.UTF_8));
                                        } else if ("xl/worksheets/sheet1.xml".equals(name)) {
                                            zipOut.write(parts.sheetXml.getBytes(StandardCharsets.UTF_8));
                                        } else {
                                            while (true) {
                                                int count = zipIn.read(buffer);
                                                if (count == -1) {
                                                    break;
                                                }
                                                zipOut.write(buffer, 0, count);
                                            }
                                        }
                                        // Each output entry is closed before the next input entry
                                        // is read, keeping the two streams in step.
                                        zipOut.closeEntry();
                                        zipIn.closeEntry();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any IO or build failure drops the file reference, so the share step
                            // is skipped and the failure toast appears.
                            outFile = null;
                        }
                    }
                }
                if (outFile != null) {
                    try {
                        // The authority must match the FileProvider declared for the app, here the
                        // package name plus ".provider"; getUriForFile throws if the file lies
                        // outside that provider's configured paths.
                        Uri uri = FileProvider.getUriForFile(owner.requireActivity(),
                                owner.requireActivity().getPackageName() + ".provider", outFile);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        // This lets the
                        // receiving app read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The MIME type is the standard one for xlsx workbooks, so the chooser
                        // offers apps that accept spreadsheets.
                        intent.setDataAndType(uri,
                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                        owner.startActivity(Intent.createChooser(intent, "分享 Excel"));
                    } catch (Exception e) {
                        // Failures while sharing, such as an unmatched provider path or a detached
                        // fragment, end in the same failure toast as a failed export.
                        AppDataUtils.showLongToast(owner.requireContext(), "导出失败");
                    }
                } else {
                    AppDataUtils.showLongToast(owner.requireContext(), "导出失败");
                }
                return;
            }
            case 5:
                applyList((List) o);
                return;
            case 6:
                applyList((List) o);
                return;
            case 8:
                // Kind 8 falls through to kind 7's return after rendering, and kind 7 itself does
                // nothing on success.
                applyList((List) o);
            case 7:
                return;
            case 9: {
                // The new kind-8 callback keeps this callback as target and the returned bean as
                // extra. Plan infos are then reloaded by plan id, and applyList case 8 reaches the
                // fragment and this callback's Consumer through that target.
                TravelPlanInfoBean bean = (TravelPlanInfoBean) o;
                TravelTimelineFragment fragment = (TravelTimelineFragment) target;
                String id = fragment.plan.getId();
                fragment.repository.loadPlanInfos(new MultiCallback(this, bean, 8), id);
                return;
            }
            case 10:
                applyList((List) o);
                return;
            case 11: {
                WorkGroupBean group = (WorkGroupBean) o;
                WorkProjectFragment fragment = (WorkProjectFragment) target;
                // Requires an attached fragment and a non-null group. If either is missing, the
                // follow-up removeRecord call at the end of this branch is skipped too.
                if (fragment.isAdded() && group != null) {
                    if (fragment.isAdded()) {
                        // A missing or empty description hides its view instead of showing a blank
                        // line.
                        if (group.getDescription() != null && !group.getDescription().isEmpty()) {
                            fragment.descriptionView.setVisibility(View.VISIBLE);
                            fragment.descriptionView.setText(group.getDescription());
                        } else {
                            fragment.descriptionView.setVisibility(View.GONE);
                        }
                        String status = group.getStatus();
                        // Progress is shown only for groups whose status is neither "done" nor
                        // "cancelled" and that have both dates.
                        if (!"done".equals(status) && !"cancelled".equals(status)) {
                            String startDate = group.getStart_date();
                            String endDate = group.getEnd_date();
                            if (startDate != null && !startDate.isEmpty() && endDate != null
                                    && !endDate.isEmpty()) {
                                try {
                                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    long startTime = sdf.parse(startDate).getTime();
                                    long endTime = sdf.parse(endDate).getTime();
                                    long now = System.currentTimeMillis();
                                    // Whole days come from integer division by 86 400 000 ms. For
                                    // example, a 10-day span checked 4 days after the start gives
                                    // progress 0.4 and 6 remaining days.
                                    long totalDays = (endTime - startTime) / 86400000L;
                                    // Spans under one day, or with the end before the start, hide
                                    // the progress row; this also keeps totalDays away from zero
                                    // in the division.
                                    if (totalDays <= 0L) {
                                        fragment.progressLayout.setVisibility(View.GONE);
                                    } else {
                                        // Before the start the elapsed value is negative and is
                                        // clamped to 0; after the end it is clamped to 1.
                                        float progress = Math.max(0.0F,
                                                Math.min(1.0F, (float) ((now - startTime) / 86400000L) / totalDays));
                                        long remainingDays = (endTime - now) / 86400000L;
                                        fragment.progressLayout.setVisibility(View.VISIBLE);
                                        fragment.progressBar.setProgress(progress);
                                        // Division truncates toward zero, so 2.5 days past the end
                                        // gives -2 and the overdue label shows 2. Less than one
                                        // day past the end still counts as 0 remaining.
                                        if (remainingDays < 0L) {
                                            fragment.progressBar.setColors(fragment.getResources().getColor(R.color.color_red),
                                                    fragment.getResources().getColor(R.color.color_red));
                                            fragment.remainingView.setText("逾期" + Math.abs(remainingDays) + "天");
                                            fragment.remainingView.setTextColor(fragment.getResources().getColor(R.color.color_red));
                                        } else {
                                            fragment.progressBar.setColors(fragment.getResources().getColor(R.color.color_bg_2),
                                                    fragment.getResources().getColor(R.color.color_blue));
                                            fragment.remainingView.setText("剩余" + remainingDays + "天");
                                            fragment.remainingView.setTextColor(fragment.getResources().getColor(R.color.color_title_3));
                                        }
                                    }
                                } catch (Exception e) {
                                    // An unparsable date hides the progress row instead of failing
                                    // the load.
                                    fragment.progressLayout.setVisibility(View.GONE);
                                }
                            } else {
                                fragment.progressLayout.setVisibility(View.GONE);
                            }
                        } else {
                            fragment.progressLayout.setVisibility(View.GONE);
                        }
                    }
                    WorkCallback callbacks = (WorkCallback) extra;
                    String savedProjectId = fragment.projectId;
                    // Chains the next load for the saved project id, with a TaskCallback of kind 3
                    // built on this callback as its receiver.
                    callbacks.removeRecord(new TaskCallback(this, 3), savedProjectId);
                }
                return;
            }
            case 12:
                applyList((List) o);
                return;
            case 19:
                applyList((List) o);
                return;
            case 20:
                applyList((List) o);
                return;
            default:
                // Any other kind subtracts the count of the GoodsCountBean in extra; for example,
                // a count of 3 becomes an update of -3 on the goods detail popup.
                GoodsDetailPop.updateCount((GoodsDetailPop) target, -((GoodsCountBean) extra).getCount(),
                        new DeferredActionRunnable(23));
                return;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Replaces a null book name before it is stored on the month fragment.
        String fallback = "";
        switch (kind) {
            case 14: {
                BillBookFilterPop pop = (BillBookFilterPop) target;
                // The filter popup is dismissed before the selection is applied, so it closes even
                // when the choice does not change anything.
                pop.dismiss(true);
                SelectionState state = (SelectionState) pop.filter.getData().get(position);
                if (state != null) {
                    ReviewActivityCallback callback = (ReviewActivityCallback) extra;
                    String value;
                    // Position 0 is the entry with no book filter and maps to null; any other
                    // position uses the item's title.
                    if (position == 0) {
                        value = null;
                    } else {
                        value = state.title;
                    }
                    ReviewActivity activity = callback.activity;
                    // Nothing is refreshed when the chosen book equals the current one.
                    if (!TextUtils.equals(value, activity.book)) {
                        activity.book = value;
                        MonthBillFragment monthFragment = activity.monthFragment;
                        // The month fragment reloads only when it exists, is not in family-cloud
                        // mode and holds a different book name. A null choice is stored there as
                        // the empty string.
                        if (monthFragment != null && !monthFragment.familyCloud
                                && !TextUtils.equals(value, monthFragment.bookName)) {
                            monthFragment.bookName = value != null ? value : fallback;
                            monthFragment.refreshData();
                        }
                        // The activity's own items are updated whenever the book changes, even
                        // when the month fragment is skipped.
                        activity.updateItems();
                    }
                }
                return;
            }
            case 15: {
                BaseQuickAdapter dateAdapter = (BaseQuickAdapter) extra;
                // Single selection: every checked item is cleared and redrawn, then the clicked
                // item is checked and its title becomes the popup's chosen year.
                for (int i = 0; i < dateAdapter.getItemCount(); i++) {
                    if (((SelectionState) dateAdapter.getData().get(i)).checked) {
                        ((SelectionState) dateAdapter.getData().get(i)).checked = false;
                        adapter.notifyItemChanged(i);
                    }
                }
                ((SelectionState) dateAdapter.getData().get(position)).checked = true;
                ((BillChooseDatePop) target).yearText = ((SelectionState) dateAdapter.getData().get(position)).title;
                adapter.notifyItemChanged(position);
                return;
            }
            case 23: {
                BasePopupWindow window = (ContactInfoPop) target;
                ((ClipboardManager) window.getContext().getSystemService("clipboard"))
                        .setPrimaryClip(ClipData.newPlainText("MyLibrary", (CharSequence) ((ItemAdapter) extra).getData().get(position)));
                AppDataUtils.showLongToast(window.getContext(), "已复制到剪切板");
                return;
            }
            case 24: {
                DecisionMakingCategoryDetailBottomPop pop = (DecisionMakingCategoryDetailBottomPop) target;
                int usedPos = DecisionMakingCategoryDetailBottomPop.DEFAULT_VALUE;
                Activity activity = pop.getActivity();
                // The clicked decision bean is passed to the add screen under the "bean" key, and
                // the popup closes only after the activity is started.
                DecisionMakingBean bean = (DecisionMakingBean) ((MultiTypeItemAdapter) extra).getData().get(position);
                int flag = DecisionMakingAddActivity.defaultCode;
                Intent intent = new Intent(activity, DecisionMakingAddActivity.class);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                pop.dismiss();
                return;
            }
            case 25: {
                BasePopupView popupView = (EmotionDetailBottomPop) target;
                Activity activity = popupView.getActivity();
                // Kinds 25 and 26 open the contact screen for the clicked contact, using the
                // activity from their respective popups. Neither popup is dismissed here.
                ContactBean bean = (ContactBean) ((ItemAdapter) extra).getData().get(position);
                int deletedCode = ContactMessageActivity.INITIAL_VALUE;
                ContactActivity.launchWithContact(activity, bean);
                return;
            }
            case 26: {
                Activity activity = ((EmotionSharePop) target).getContext();
                ContactBean bean = (ContactBean) ((ItemAdapter) extra).getData().get(position);
                int parseFlag = ContactMessageActivity.INITIAL_VALUE;
                ContactActivity.launchWithContact(activity, bean);
                return;
            }
            default: {
                GoodsLocationChoosePop pop = (GoodsLocationChoosePop) target;
                // The chosen location is reported through the popup's callback, with an empty
                // string as the third argument.
                pop.callback.onGoodsLocationChosen(pop, (GoodsLocationBean) ((BaseQuickAdapter) extra).getData().get(position), "");
                return;
            }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View itemView, int position) {
        // Only taps on the delete icon are handled. They open a confirmation that quotes the item
        // text, and other child views are ignored.
        if (itemView.getId() == R.id.iv_del) {
            OkOrCancelPop pop = new OkOrCancelPop(((GetStringAndDelPop) target).getContext(),
                    StringUtils.concatText(new StringBuilder("是否删除 "),
                            (String) ((BaseQuickAdapter) extra).getData().get(position), " ?"));
            // The deletion itself happens in the PositionCallback, which carries this callback and
            // the clicked position, so it runs only if the user confirms.
            pop.setOkCallback(new PositionCallback(this, position, 8));
            pop.showPopupWindow();
        }
    }
}
