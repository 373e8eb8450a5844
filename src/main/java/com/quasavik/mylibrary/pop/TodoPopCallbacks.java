package com.quasavik.mylibrary.pop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.adapter.MultiItemAdapter3;
import app.network.ResultCallback;
import todo.data.DataCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ArticleLinkManageActivity;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.activity.BloggerManagerActivity;
import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.ContactActivity;
import com.quasavik.mylibrary.activity.CookBookActivity;
import com.quasavik.mylibrary.activity.CountdownDayActivity;
import com.quasavik.mylibrary.activity.DataViewActivity;
import com.quasavik.mylibrary.activity.EmotionActivity;
import com.quasavik.mylibrary.activity.EvaluateActivity;
import com.quasavik.mylibrary.activity.FileManagerActivity;
import com.quasavik.mylibrary.activity.GoodsActivity;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.activity.IconCalendarActivity;
import com.quasavik.mylibrary.activity.LinkManageActivity;
import com.quasavik.mylibrary.activity.MedActivity;
import com.quasavik.mylibrary.activity.MenstrualRecordActivity;
import com.quasavik.mylibrary.activity.MoodActivity;
import com.quasavik.mylibrary.activity.MovieActivity;
import com.quasavik.mylibrary.activity.OutfitActivity;
import com.quasavik.mylibrary.activity.SelfCognitionActivity;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.WorkActivity;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.activity.RefreshListener;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempMonthBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.ArcSegment;
import com.quasavik.mylibrary.utils.AppUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TodoPopCallbacks implements OnItemChildClickListener, Callback, OnItemClickListener, DataCallback {
    public final int mode;
    /**
     * Held untyped; a mode or callback paired with the wrong pop type throws ClassCastException at
     * the cast.
     */
    public final Object owner;

    /** The screen each HomeOpenPop entry opens. */
    public static final HashMap<String, Class<?>> HOME_SCREENS = new HashMap<>();

    static {
        // Keys are the module labels shown in the home open pop; a label missing from the map
        // opens nothing.
        HOME_SCREENS.put("日程", CalendarActivity.class);
        HOME_SCREENS.put("日待办", TodoDayActivity.class);
        HOME_SCREENS.put("待办", TodoActivity.class);
        HOME_SCREENS.put("习惯", HabitActivity2.class);
        HOME_SCREENS.put("健康", HealthActivity.class);
        HOME_SCREENS.put("账本", BillActivity.class);
        HOME_SCREENS.put("物品", GoodsActivity.class);
        HOME_SCREENS.put("倒数日", CountdownDayActivity.class);
        HOME_SCREENS.put("动态", EmotionActivity.class);
        HOME_SCREENS.put("经期", MenstrualRecordActivity.class);
        HOME_SCREENS.put("联系人", ContactActivity.class);
        HOME_SCREENS.put("评价", EvaluateActivity.class);
        HOME_SCREENS.put("自我认知", SelfCognitionActivity.class);
        HOME_SCREENS.put("情绪", MoodActivity.class);
        HOME_SCREENS.put("穿搭公式", OutfitActivity.class);
        HOME_SCREENS.put("菜谱", CookBookActivity.class);
        HOME_SCREENS.put("观影", MovieActivity.class);
        HOME_SCREENS.put("图表", DataViewActivity.class);
        HOME_SCREENS.put("博主管理", BloggerManagerActivity.class);
        HOME_SCREENS.put("图标日历", IconCalendarActivity.class);
        HOME_SCREENS.put("文件管理", FileManagerActivity.class);
        HOME_SCREENS.put("用药记录", MedActivity.class);
        HOME_SCREENS.put("卡片笔记", CardNoteActivity.class);
        HOME_SCREENS.put("链接", LinkManageActivity.class);
        HOME_SCREENS.put("文章链接", ArticleLinkManageActivity.class);
        HOME_SCREENS.put("项目", WorkActivity.class);
    }

    public TodoPopCallbacks(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onError3(String error) {
        // Search errors show the empty view and then re-measure the pop.
        TodoSearchResultPop todoSearchResultPop = (TodoSearchResultPop) this.owner;
        todoSearchResultPop.emptyView.setVisibility(View.VISIBLE);
        todoSearchResultPop.updateLayoutHeight();
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = this.owner;
        switch (this.mode) {
            case 2:
                // Passes the tapped label's name to the host and closes the pop.
                TodoLabelPop todoLabelPop = (TodoLabelPop) obj;
                todoLabelPop.host.onText(((ValueListHolder) todoLabelPop.labelAdapter.getData().get(position)).name);
                todoLabelPop.dismiss(true);
                return;
            case 8: {
                // HomeOpenPop: opens the picked module; the current one only closes the pop.
                HomeOpenPop homeOpenPop = (HomeOpenPop) obj;
                LabelEntry entry = (LabelEntry) homeOpenPop.adapter.getData().get(position);
                // Dismisses first; the pop's context is still used afterwards to start the screen.
                homeOpenPop.dismiss(true);
                Class<?> screen = HOME_SCREENS.get(entry.label);
                // A locked entry, or a label not in HOME_SCREENS, only closes the pop.
                if (screen != null && !entry.locked) {
                    homeOpenPop.getContext().startActivity(new Intent(homeOpenPop.getContext(), screen));
                }
                return;
            }
            case 3:
                TodoListPop todoListPop = (TodoListPop) obj;
                // Without a refresh listener the tap only closes the pop.
                RefreshListener refreshListener = todoListPop.refreshListener;
                if (refreshListener != null) {
                    TodoBean todoBean = (TodoBean) todoListPop.adapter.getData().get(position);
                    boolean isChecked = todoListPop.deleteSwitch.isChecked();
                    TodoDayFragment fragment = refreshListener.fragment;
                    // Title, followed by the description in brackets when there is one
                    String title = todoBean.getTitle()
                            + (TextUtils.isEmpty(todoBean.getDescription()) ? "" : "(" + todoBean.getDescription() + ")");
                    String day = fragment.date;
                    // The new day item gets the day list's current item count and the fragment's
                    // date; e.g. a day holding 4 items passes 4.
                    TodoDayBean todoDayBean = TodoDayFragment.createTodoBean(fragment.adapter.getData().size(), title, 0, day);
                    ArcSegment fragmentCallback = new ArcSegment(fragment, 3);
                    fragment.getTodoService().insertTodoDay(todoDayBean,
                            new TodoListAddCallback(fragment, isChecked, todoBean, fragmentCallback, 11));
                }
                // Closes whether or not an item was added.
                todoListPop.dismiss(true);
                return;
            default:
                TravelPlanDayCalendarTodoPop travelPlanDayCalendarTodoPop = (TravelPlanDayCalendarTodoPop) obj;
                MultiItemAdapter3 todoAdapter = travelPlanDayCalendarTodoPop.todoAdapter;
                // The flag at position flips only when isSelectedAt reports false;
                // updateSelectIcon runs either way.
                if (!todoAdapter.isSelectedAt(position)) {
                    // primary is cast to a boolean[] indexed by row, so a row outside it throws.
                    boolean[] checkedStates = (boolean[]) todoAdapter.primary;
                    checkedStates[position] = !checkedStates[position];
                    todoAdapter.notifyItemChanged(position);
                }
                travelPlanDayCalendarTodoPop.updateSelectIcon();
                return;
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = this.owner;
        // Three child views are handled, told apart by id; taps on any other child do nothing.
        if (view.getId() == R.id.cv_check) {
            TodoDayTempPop todoDayTempPop = (TodoDayTempPop) obj;
            ((TodoDayTempMonthBean) todoDayTempPop.adapter.getData().get(position)).setSelect(!((TodoDayTempMonthBean) todoDayTempPop.adapter.getData().get(position)).isSelect());
            // After toggling the row's select flag, only that row is redrawn and the select-all
            // icon is recomputed.
            todoDayTempPop.adapter.notifyItemChanged(position);
            todoDayTempPop.updateSelectAllIcon();
            return;
        }
        if (view.getId() == R.id.tv_setting) {
            TodoDayTempPop todoDayTempPop2 = (TodoDayTempPop) obj;
            // The dates are compared as strings, so a day sorting before today's text is refused
            // with a toast and no dialog.
            if (todoDayTempPop2.date.compareTo(AppUtils.todayDate()) < 0) {
                AppDataUtils.showLongToast(todoDayTempPop2.getContext(), "日期需大于等于今天");
                return;
            } else {
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(todoDayTempPop2.getContext(), "是否添加往后一个月", "确定");
                okOrCancelPop.setOkCallback(new TodoDayTempListener(this, position, 0));
                okOrCancelPop.showPopupWindow();
                return;
            }
        }
        if (view.getId() == R.id.tv_delete) {
            TodoDayTempPop todoDayTempPop3 = (TodoDayTempPop) obj;
            OkOrCancelPop okOrCancelPop2 = new OkOrCancelPop(todoDayTempPop3.getContext(), "从今天开始之后全部删除", "删除");
            okOrCancelPop2.setOkCallback(new TodoDayTempListener(this, position, 1));
            okOrCancelPop2.showPopupWindow();
        }
    }

    /**
     * Transport failures post the mode 0 error runnable to the UI thread.
     */
    @Override
    public final void onFailure(Call call, IOException exception) {
        ((TodoImportBottomPop) this.owner).getActivity().runOnUiThread(new TodoImportErrorRunnable(this, 0));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        Object obj = this.owner;
        // Successful replies read the whole body here, off the UI thread, and post only the text
        // to the import task.
        if (response.isSuccessful()) {
            // string() consumes the body, so it can be read only once.
            String string = response.body().string();
            TodoImportBottomPop todoImportBottomPop = (TodoImportBottomPop) obj;
            todoImportBottomPop.getActivity().runOnUiThread(new androidx.appcompat.widget.CalendarScrollOrImportTask(todoImportBottomPop, string, 11));
            return;
        }
        // A failed status closes the response before posting the mode 1 error runnable.
        response.close();
        ((TodoImportBottomPop) obj).getActivity().runOnUiThread(new TodoImportErrorRunnable(this, 1));
    }

    /**
     * The loaded value must be a List; it is filtered by the pop's status, tag and name filters
     * before display.
     */
    @Override
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        TodoSearchResultPop todoSearchResultPop = (TodoSearchResultPop) this.owner;
        ArrayList filterTodos = com.bumptech.glide.d_2.filterTodos(todoSearchResultPop.statusFilter, todoSearchResultPop.tagFilter, todoSearchResultPop.nameFilter, list);
        // Replaces the list with the filtered results; the empty view follows whether any remain,
        // and the height is re-measured last.
        todoSearchResultPop.resultAdapter.setNewInstance(filterTodos);
        todoSearchResultPop.emptyView.setVisibility(filterTodos.isEmpty() ? View.VISIBLE : View.GONE);
        todoSearchResultPop.updateLayoutHeight();
    }
}
