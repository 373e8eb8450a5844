package com.quasavik.mylibrary.fragment.health;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.text.TextUtils;

import app.travel.async.TravelCallback;
import app.data2.WeekResultCallback;
import callback.TaggedCallback;
import app.cloud2.ResultCallback;
import app.dispatch.ProgressUpdate;
import app.dispatch.UiHelper;
import app.sync.dispatch.ActionHandler;
import travel.plan.PlanInfoListFragment;
import travel.plan.TravelTimelineFragment;
import table.CellValue;

import com.quasavik.mylibrary.activity.FitnessPlanActivity;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.bean.CalendarRoleAndTaskBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.AerobicExerciseListListener;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.pop.DrinkBottomPop;
import com.quasavik.mylibrary.pop.DrinkBottomPopItemListener;
import com.quasavik.mylibrary.pop.ResultListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.TravelPlanLinkNotePop;
import com.quasavik.mylibrary.utils.CellInfo;
import com.quasavik.mylibrary.utils.CellRange;
import com.quasavik.mylibrary.utils.CellText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.time.FastDateParser;

public final class MultiStepCallback
        implements ActionHandler, ResultListener, TravelCallback, Resettable,
        WeekResultCallback, QueryListener, ResultCallback {

    public int mode;
    public Object host;
    public Object payload;
    public int index;

    public MultiStepCallback(Object host, int index, Object payload, int mode) {
        this.mode = mode;
        this.host = host;
        this.index = index;
        this.payload = payload;
    }

    public MultiStepCallback(Object host, Object payload, int index, int mode) {
        this.mode = mode;
        this.host = host;
        this.payload = payload;
        this.index = index;
    }

    public MultiStepCallback(FastDateParser fastDateParser, Calendar calendar) {
        this.mode = 11;
        this.host = fastDateParser;
        this.payload = calendar;
    }

    public MultiStepCallback() {
        this(0);
    }

    public MultiStepCallback(int mode) {
        this.mode = mode;
        if (mode != 10) return;
        this.host = new HashMap<Integer, Map<Integer, CellInfo>>();
        this.payload = new ArrayList<CellRange>();
        this.index = 0;
    }

    public MultiStepCallback(Object value) {
        this(10);
    }

    @Override
    public final void onError(String message) {
        onError3(message);
    }

    @Override
    public final void onError3(String message) {
        switch (mode) {
            case 1:
                if (((TodoDayFragment) host).getContext() != null) {
                    AppDataUtils.showLongToast(((TodoDayFragment) host).getContext(), message);
                }
                return;
            case 4:
                onDeleteFinished();
                return;
            case 5:
                AppDataUtils.showLongToast(((TravelTimelineFragment) host).requireContext(), "保存失败");
                return;
            case 7:
                break;
            case 8:
                AppDataUtils.showLongToast(((DrinkBottomPopItemListener) host).pop.getContext(), message);
                break;
            default:
                TravelPlanLinkNotePop.selectFromNotes((TravelPlanLinkNotePop) host, (List) payload, index + 1);
                return;
        }
    }

    public final void onDeleteFinished() {
        ((int[]) payload)[0]++;
        // The payload counts finished deletions; the index holds how many were started
        if (((int[]) payload)[0] >= index) {
            AppDataUtils.showLongToast(((PlanInfoListFragment) host).context, "删除成功");
            org.greenrobot.eventbus.EventBus.getDefault().post(new model.TokenHolder("refreshInfo"));
            ((PlanInfoListFragment) host).loadEvents();
        }
    }

    @Override
    public final void execute() {
        ((BaseQuickAdapter) payload).removeAt(index);
        FitnessPlanActivity activity = (FitnessPlanActivity) ((AerobicExerciseListListener) host).pop.callback.pop;
        int state = FitnessPlanActivity.DEFAULT;
        activity.updateAerobicTotal();
    }

    public final CellRange findRange(int row, int col) {
        for (CellRange range : (List<CellRange>) this.payload) {
            if (row >= range.firstRow && row <= range.lastRow && col >= range.firstCol && col <= range.lastCol) {
                return range;
            }
        }
        return null;
    }

    public final void handleResult(Void value) {
        switch (this.mode) {
            case 1:
                if (((TodoDayFragment) host).getActivity() != null && ((TodoDayFragment) host).isAdded()) {
                    ((TodoDayFragment) host).adapter.getData().remove(index);
                    ((TodoDayFragment) host).adapter.notifyItemRemoved(index);
                    ((TodoDayFragment) host).rebuildList();
                    ((TodoDayFragment) host).publishEvents();
                    ((TodoDayFragment) host).showConfetti();
                    MarkdownTestActivity.start(((TodoDayFragment) host).getActivity(), (String) payload, true);
                }
                return;
            case 4:
                onDeleteFinished();
                return;
            case 5: {
                ((TravelTimelineFragment) host).dayPlaces.put(index, (List) payload);
                ((TravelTimelineFragment) host).refreshAdapters();
                return;
            }
            default: {
                ((BaseQuickAdapter) payload).removeAt(index);
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                DrinkBottomPop pop = ((DrinkBottomPopItemListener) host).pop;
                int notifyState = DrinkBottomPop.DEFAULT_VALUE;
                pop.getClass();
                throw null;
            }
        }
    }

    public final CellValue getCellData(int row, int col) {
        Map rowCells = (Map) ((Map) this.host).get(row);
        CellInfo anchor = null;
        CellInfo cell;
        if (rowCells == null) {
            cell = null;
        } else {
            cell = (CellInfo) rowCells.get(col);
        }
        if (cell != null && !TextUtils.isEmpty(cell.text)) {
            return new CellValue(cell.text, cell.mask, 1);
        }
        // A merged cell takes its text from the top-left cell of its range
        CellRange range = this.findRange(row, col);
        if (range != null) {
            Map anchorRow = (Map) ((Map) this.host).get(range.firstRow);
            if (anchorRow != null) {
                anchor = (CellInfo) anchorRow.get(range.firstCol);
            }
            String text = anchor == null ? "" : anchor.text;
            int mask = cell != null ? cell.mask : anchor == null ? -1 : anchor.mask;
            return new CellValue(text, mask, 1);
        }
        if (cell != null) {
            return new CellValue(cell.text, cell.mask, 1);
        }
        return null;
    }

    public final String getCellText(int row, int col) {
        CellValue value = this.getCellData(row, col);
        String empty = "";
        if (value == null) {
            return "";
        }
        String[] columns = CellText.COLUMNS;
        String text = value.text;
        return text != null ? text : empty;
    }

    @Override
    public final void onResult(String startTime, String endTime) {
        switch (this.mode) {
            case 2: {
                ((TodoDayBean) payload).setStartTime(startTime);
                ((TodoDayBean) payload).setEndTime(endTime);
                TodoDayFragment fragment = ((TodoDayClickListener) host).fragment;
                int position = this.index;
                ProgressUpdate task = new ProgressUpdate(fragment, position, 18);
                int defaultMode = TodoDayFragment.DEFAULT_MODE;
                fragment.runOnLayout(task);
                ((TodoDayClickListener) host).fragment.getTodoService().updateTodoDay((TodoDayBean) payload, new TaggedCallback(this, 24));
                return;
            }
            default: {
                ((TodoDayBean) payload).setStartTime(startTime);
                ((TodoDayBean) payload).setEndTime(endTime);
                TodoDayFragment fragment = ((TodoDayClickListener) host).fragment;
                int position = this.index;
                ProgressUpdate task = new ProgressUpdate(fragment, position, 18);
                int defaultMode = TodoDayFragment.DEFAULT_MODE;
                fragment.runOnLayout(task);
                ((TodoDayClickListener) host).fragment.getTodoService().updateTodoDay((TodoDayBean) payload, new TaggedCallback(this, 24));
                return;
            }
        }
    }

    public final com.google.android.material.datepicker.c_2 buildDayRow(int row) {
        String col0 = this.getCellText(row, 0);
        String col1 = this.getCellText(row, 1);
        String col2 = this.getCellText(row, 2);
        CellValue timeValue = this.getCellData(row, 3);
        String rawTime;
        String time;
        if (timeValue != null && !TextUtils.isEmpty(rawTime = timeValue.text)) {
            time = rawTime.trim();
            // A plain number is read as a fraction of a day and shown as HH:mm
            if (time.matches("\\d+(\\.\\d+)?")) {
                try {
                    int totalMinutes = (int) Math.round(Double.parseDouble(time) * 24.0 * 60.0);
                    int hours = totalMinutes / 60;
                    int minutes = totalMinutes % 60;
                    if (hours >= 0 && hours < 24 && minutes >= 0 && minutes < 60) {
                        time = String.format(Locale.US, "%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes));
                    }
                } catch (Exception e) {
                }
            }
        } else {
            time = "";
        }
        String col4 = getCellText(row, 4);
        String col5 = getCellText(row, 5);
        String col6 = getCellText(row, 6);
        String col7 = getCellText(row, 7);
        return new com.google.android.material.datepicker.c_2(col0, col1, col2, time, col4, col5, col6, col7);
    }

    @Override
    public final void onSuccess(Object value) {
        switch (mode) {
            case 1:
                handleResult((Void) value);
                return;
            case 4:
                handleResult((Void) value);
                return;
            case 5:
                handleResult((Void) value);
                return;
            case 7: {
                List<String> names = (List<String>) value;
                int requestIndex = index;
                CalendarRolePop rolePop = (CalendarRolePop) host;
                if (requestIndex == rolePop.refreshCount) {
                    CalendarRoleAndTaskBean calendarRoleAndTaskBean = (CalendarRoleAndTaskBean) payload;
                    ArrayList<CalendarWeekBean> fillList = new ArrayList<>();
                    if (names != null && !names.isEmpty()) {
                        String role = calendarRoleAndTaskBean.getName();
                        HashSet<String> existingNames = new HashSet<>();
                        for (CalendarWeekBean calendarWeekBean : calendarRoleAndTaskBean.getCalendarWeekBeans()) {
                            if (!role.equals(calendarWeekBean.getName())) {
                                existingNames.add(calendarWeekBean.getName());
                            }
                        }

                        HashSet<String> addedNames = new HashSet<>();
                        int remaining = 3;

                        for (String name : names) {
                            if (remaining <= 0) {
                                break;
                            }
                            if (name != null && !role.equals(name) && !addedNames.contains(name)) {
                                if (existingNames.contains(name)) {
                                    remaining--;
                                    continue;
                                }
                                addedNames.add(name);
                                remaining--;

                                CalendarWeekBean bean = new CalendarWeekBean();
                                bean.setRole(role);
                                bean.setName(name);
                                bean.setDate(rolePop.date);
                                bean.setColor(calendarRoleAndTaskBean.getColor());
                                bean.setNoData(true);
                                fillList.add(bean);
                            }
                        }
                    }

                    if (!fillList.isEmpty()) {
                        ((CalendarRoleAndTaskBean) payload).getCalendarWeekBeans().addAll(fillList);
                        for (CalendarWeekBean bean : fillList) {
                            Set<String> set = (Set<String>) ((CalendarRolePop) host).roleAdapter.secondary;
                            set.add(bean.getRole() + "\u0001" + bean.getName());
                        }
                        ((CalendarRolePop) host).roleAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 8:
                handleResult((Void) value);
                return;
            default: {
                NoteBean note = (NoteBean) value;
                if (note != null) {
                    TravelPlanLinkNotePop pop = (TravelPlanLinkNotePop) this.host;
                    int defaultValue = TravelPlanLinkNotePop.NONE;
                    pop.applySelection(note);
                } else {
                    TravelPlanLinkNotePop.selectFromNotes((TravelPlanLinkNotePop) this.host, (List) this.payload, this.index + 1);
                }
                return;
            }
        }
    }
}
