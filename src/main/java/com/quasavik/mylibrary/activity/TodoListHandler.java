package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TodoDetailBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import events.EventCenter;
import helper.EventHelper;
import listener.ItemClickCallback;
import popup.PopupBuilder;
import popupinfo.PopupSettings;
import todo.data.DataCallback;

public final class TodoListHandler implements ItemClickCallback, DataCallback {
    public final TodoActivity activity;

    public TodoListHandler(TodoActivity todoActivity) {
        this.activity = todoActivity;
    }

    @Override
    public void onError(String str) {
        AppDataUtils.showLongToast(this.activity.getApplicationContext(), str);
    }

    @Override
    public void onSuccess(Object obj) {
        TodoActivity todoActivity = this.activity;
        // After a successful add the list is reloaded and the input cleared and unfocused. The
        // keyboard is hidden and refresh events are posted.
        todoActivity.loadTodos(false, false);
        ((EditText) todoActivity.binding.addInput).setText("");
        todoActivity.hideKeyboard();
        ((EditText) todoActivity.binding.addInput).clearFocus();
        EventCenter.getDefault().post(new TodoActivityEventBean());
        EventHelper.postRefresh(EventCenter.getDefault());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodoActivity todoActivity = this.activity;
        // The keyboard is hidden first, before a selection change or the popup.
        todoActivity.hideKeyboard();
        // Select mode only toggles the tapped row and updates the counts and batch actions; it
        // opens no popup.
        if (todoActivity.isSelectMode) {
            ((TodoBean) todoActivity.todoAdapter.getData().get(position)).setSelect(!((TodoBean) todoActivity.todoAdapter.getData().get(position)).isSelect());
            todoActivity.todoAdapter.notifyItemChanged(position);
            todoActivity.updateSelectedCount();
            todoActivity.updateSelectAllState();
            todoActivity.updateBatchActions();
        } else {
            PopupBuilder builder = new PopupBuilder();
            Boolean enabled = Boolean.TRUE;
            PopupSettings settings = builder.settings;
            settings.hasShadowBg = enabled;
            // The popup is destroyed on dismiss, so each tap builds a new one.
            settings.isDestroyOnDismiss = true;
            settings.isDismissOnBackPressed = enabled;
            // Both action handlers share the adapter and position; kinds 0 and 1 choose which
            // action each one runs.
            BasePopupView popupView = new TodoDetailBottomPop(todoActivity, (TodoBean) todoActivity.todoAdapter.getData().get(position),
                    new TodoDetailActionHandler(this, adapter, position, 0), new TodoDetailActionHandler(this, adapter, position, 1));
            popupView.a = settings;
            popupView.s();
        }
    }
}
