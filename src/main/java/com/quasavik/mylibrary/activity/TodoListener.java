package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TodoStatusPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TodoAdapter;

public final class TodoListener implements todo.data.DataCallback, com.chad.library.adapter.base.listener.OnItemChildClickListener, com.quasavik.mylibrary.pop.Resettable, com.chad.library.adapter.base.listener.OnItemLongClickListener, com.quasavik.mylibrary.pop.ItemClickListener {
    public final TodoActivity activity;

    public TodoListener(TodoActivity todoActivity) {
        this.activity = todoActivity;
    }

    @Override // todo.data.DataCallback
    public void onError3(String message) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), message);
    }

    @Override // com.quasavik.mylibrary.pop.Resettable
    public void execute() {
        activity.finish();
    }

    @Override // com.chad.library.adapter.base.listener.OnItemLongClickListener
    public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        TodoActivity activity = this.activity;
        // Long presses are ignored in share mode or when select mode is already on. They still
        // return true, so the press counts as consumed.
        if (activity.isShare || activity.selectMode) {
            return true;
        }
        ((TodoBean) activity.adapter.getData().get(i)).setSelect(true);
        activity.binding.tvSelectStatus.setText(((TodoBean) activity.adapter.getData().get(i)).getStatusString());
        activity.binding.tvSelectTag.setText(((TodoBean) activity.adapter.getData().get(i)).getLabel());
        activity.selectMode = true;
        TodoAdapter todoAdapter = activity.adapter;
        // Turning on highlightSelected and refreshing the whole adapter redraws every row in
        // select style. The top and bottom bars are then swapped for the select bar.
        todoAdapter.highlightSelected = true;
        todoAdapter.notifyDataSetChanged();
        activity.binding.llTop.setVisibility(View.GONE);
        activity.binding.llBottom.setVisibility(View.GONE);
        activity.binding.llSelect.setVisibility(View.VISIBLE);
        // The tag button shows only when a tag is set.
        activity.binding.tvSelectAll.setVisibility(!TextUtils.isEmpty(activity.tag) ? View.VISIBLE : View.GONE);
        activity.updateTagButton();
        return true;
    }

    @Override // com.quasavik.mylibrary.pop.ItemClickListener
    public void onClick(int i) {
        TodoActivity activity = this.activity;
        // Picking the only status currently shown changes nothing
        if (activity.selectedStatuses.size() == 1 && !activity.selectedStatuses.contains(7) && i == activity.selectedStatuses.iterator().next().intValue() - 1) {
            return;
        }
        activity.binding.tvSelectStatus.setText(TodoBean.statusToString(i));
        // Only rows flagged as selected are passed on. updateStatus receives the current time, 0
        // and the chosen index.
        ArrayList arrayList = new ArrayList();
        for (TodoBean todoBean : (List<TodoBean>) activity.adapter.getData()) {
            if (todoBean.isSelect()) {
                arrayList.add(todoBean);
            }
        }
        activity.updateStatus(AppUtils.now(), 0, i, arrayList);
    }

    @Override // todo.data.DataCallback
    public void onSuccess(Object obj) {
        List<TodoBean> list = (List) obj;
        TodoActivity activity = this.activity;
        // The full list is kept on the activity and filterList decides what is shown. Display
        // options are set first, so the filtered rows draw with them.
        activity.todoList = list;
        activity.adapter.setDisplayOptions(AppPreferences.isHideDescription(activity.getApplicationContext()), AppPreferences.isStrikethrough(activity.getApplicationContext()), AppPreferences.isShowCreateTime(activity.getApplicationContext()));
        activity.filterList();
    }

    @Override // com.chad.library.adapter.base.listener.OnItemChildClickListener
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        // Only taps on the status icon react, and not while select mode is on.
        if (view.getId() == R.id.iv_status) {
            TodoActivity activity = this.activity;
            if (activity.selectMode) {
                return;
            }
            // The popup opens with the row's current status. Its selection goes to a handler built
            // from this listener, the row position and the adapter.
            TodoStatusPop todoStatusPop = new TodoStatusPop(activity.getApplication(), ((TodoBean) adapter.getData().get(i)).getStatus());
            todoStatusPop.listener = new app.dispatch.MultiTaskHandler(this, i, adapter, 20);
            todoStatusPop.setPopupGravity(80);
            todoStatusPop.showPopupWindow(view);
        }
    }
}
