package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.View;

import app.network.ResultCallback;
import callback.DataCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.RefreshListener;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempMonthBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragmentCallback;
import com.quasavik.mylibrary.utils.AppUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One callback object serves several pops. Which owner type it expects depends on the interface
 * method and on mode, so a mismatched owner fails with ClassCastException at the cast.
 */
public final class TodoPopCallbacks implements OnItemChildClickListener, Callback, OnItemClickListener, DataCallback {
    public final int mode;
    public final Object owner;

    public TodoPopCallbacks(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onError(String error) {
        // Search errors show the empty view (0 is View.VISIBLE) and then re-measure the pop.
        TodoSearchResultPop todoSearchResultPop = (TodoSearchResultPop) this.owner;
        todoSearchResultPop.emptyView.setVisibility(0);
        todoSearchResultPop.updateLayoutHeight();
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = this.owner;
        switch (this.mode) {
            case 2:
                TodoLabelPop todoLabelPop = (TodoLabelPop) obj;
                todoLabelPop.host.b(((ValueListHolder) todoLabelPop.labelAdapter.getData().get(position)).name);
                todoLabelPop.dismiss(true);
                return;
            case 3:
                TodoListPop todoListPop = (TodoListPop) obj;
                RefreshListener refreshListener = todoListPop.refreshListener;
                // Without a refresh listener nothing is inserted, but the pop still gets e(true).
                if (refreshListener != null) {
                    TodoBean todoBean = (TodoBean) todoListPop.adapter.e.get(position);
                    // The checkbox state is read now, at click time, and handed to the insert
                    // callback. Later changes to it do not affect this insert.
                    boolean isChecked = todoListPop.checkBox.isChecked();
                    TodoDayFragment fragment = refreshListener.fragment;
                    // Title, followed by the description in brackets when there is one
                    String title = todoBean.getTitle()
                            + (TextUtils.isEmpty(todoBean.getDescription()) ? "" : "(" + todoBean.getDescription() + ")");
                    String day = fragment.day;
                    TodoDayBean todoDayBean = TodoDayFragment.createTodoDayBean(fragment.dayHolder.current(), title, 0, day);
                    TodoDayFragmentCallback fragmentCallback = new TodoDayFragmentCallback(fragment, 3);
                    fragment.getRepository().insertTodoDay(todoDayBean,
                            new ResultCallback(fragment, isChecked, todoBean, fragmentCallback, 11));
                }
                todoListPop.e(true);
                return;
            default:
                TravelPlanDayCalendarTodoPop travelPlanDayCalendarTodoPop = (TravelPlanDayCalendarTodoPop) obj;
                adapter.CheckableTodoAdapter todoAdapter = travelPlanDayCalendarTodoPop.todoAdapter;
                // Locked rows keep their state, but refreshSelection still runs for every click.
                if (!todoAdapter.isLocked(position)) {
                    boolean[] checkedStates = (boolean[]) todoAdapter.checkedStates;
                    checkedStates[position] = !checkedStates[position];
                    todoAdapter.e(position);
                }
                travelPlanDayCalendarTodoPop.refreshSelection();
                return;
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = this.owner;
        // Check toggles the item's select flag and then refreshes the select-all icon, so that
        // icon always reflects the new flag.
        if (view.getId() == R.id.cv_check) {
            TodoDayTempPop todoDayTempPop = (TodoDayTempPop) obj;
            ((TodoDayTempMonthBean) todoDayTempPop.adapter.getData().get(position)).setSelect(!((TodoDayTempMonthBean) todoDayTempPop.adapter.getData().get(position)).isSelect());
            todoDayTempPop.adapter.notifyItemChanged(position);
            todoDayTempPop.updateSelectAllIcon();
            return;
        }
        if (view.getId() == R.id.tv_setting) {
            TodoDayTempPop todoDayTempPop2 = (TodoDayTempPop) obj;
            // Dates before today are rejected. Today itself passes.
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

    @Override
    public final void onFailure(Call call, IOException exception) {
        ((TodoImportBottomPop) this.owner).getActivity().runOnUiThread(new TodoImportErrorRunnable(this, 0));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        Object obj = this.owner;
        // Only HTTP 200–299 counts as success. Other codes go to the error runnable with mode 1.
        if (response.isSuccessful()) {
            // The body is read in full here, on the OkHttp thread, because it can be consumed only
            // once.
            String string = response.body().string();
            TodoImportBottomPop todoImportBottomPop = (TodoImportBottomPop) obj;
            todoImportBottomPop.getActivity().runOnUiThread(new androidx.appcompat.widget.j_2(todoImportBottomPop, string, 11));
            return;
        }
        ((TodoImportBottomPop) obj).getActivity().runOnUiThread(new TodoImportErrorRunnable(this, 1));
    }

    @Override
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        TodoSearchResultPop todoSearchResultPop = (TodoSearchResultPop) this.owner;
        ArrayList filterTodos = com.bumptech.glide.d_2.x(todoSearchResultPop.statusFilter, todoSearchResultPop.tagFilter, todoSearchResultPop.nameFilter, list);
        todoSearchResultPop.resultAdapter.setNewInstance(filterTodos);
        todoSearchResultPop.emptyView.setVisibility(filterTodos.isEmpty() ? 0 : 8);
        todoSearchResultPop.updateLayoutHeight();
    }
}
