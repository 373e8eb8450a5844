package com.quasavik.mylibrary.activity;

import android.content.Context;

import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;
import todo.data.DataCallback;
import app.tagsync.ResultCallback;

import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;

import java.util.ArrayList;
import java.util.List;

public final class TodoActivityCallback implements DataCallback, ResultCallback {
    public final int callbackType;
    public final TodoActivity activity;

    public TodoActivityCallback(TodoActivity todoActivity, int n) {
        this.callbackType = n;
        this.activity = todoActivity;
    }

    @Override
    public final void onError3(String string2) {
        Context context = this.activity;
        // Both branches behave the same, so errors do not depend on callbackType.
        switch (this.callbackType) {
            case 0:
                AppDataUtils.showToast(context.getApplicationContext(), string2);
                return;
            default:
                AppDataUtils.showToast(context.getApplicationContext(), string2);
                return;
        }
    }

    @Override
    public final void onSuccess(Object object2) {
        TodoActivity todoActivity = this.activity;
        switch (this.callbackType) {
            case 0: {
                todoActivity.adapter.addData(todoActivity.currentTodo);
                todoActivity.todoList.add(todoActivity.currentTodo);
                todoActivity.currentTodo = null;
                todoActivity.refreshWidgets();
                EventBus.getDefault().post(new TodoActivityEventBean());
                UiHelper.postFlagState(EventBus.getDefault());
                return;
            }
            default: {
                // The result must be a List of TagBean. Names keep the tag order, and a picked
                // item goes to a CallbackDispatcher2 wrapping this callback with code 14.
                List tags = (List) object2;
                ArrayList names = new ArrayList<>();
                for (TagBean tag : (List<TagBean>) tags) {
                    names.add(tag.getName());
                }
                GetListPop getListPop = new GetListPop(todoActivity.getApplicationContext(), (List) names);
                getListPop.itemListener = new CallbackDispatcher2(this, 14);
                getListPop.showPopup();
                return;
            }
        }
    }
}
