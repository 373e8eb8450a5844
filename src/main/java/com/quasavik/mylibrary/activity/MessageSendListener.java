package com.quasavik.mylibrary.activity;

import android.view.inputmethod.InputMethodManager;

import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.UiHelper;
import function.ObjectConsumer;

public final class MessageSendListener implements ObjectConsumer {

    public final MessageAddActivity activity;

    public final int type;

    public MessageSendListener(MessageAddActivity messageAddActivity, int i) {
        this.type = i;
        this.activity = messageAddActivity;
    }

    @Override
    public final void accept(Object obj) {
        // The Unit argument is only cast; what happens depends on type alone.
        kotlin.Unit errorDetail = (kotlin.Unit) obj;
        switch (this.type) {
            case 0:
                int i = MessageAddActivity.NONE;
                this.activity.finish();
                return;
            default:
                MessageAddActivity messageAddActivity = this.activity;
                // Text that is blank after trimming adds nothing; otherwise the untrimmed text is
                // passed on.
                if (android.text.TextUtils.isEmpty(messageAddActivity.binding.editText.getText().toString().trim())) {
                    return;
                }
                TodoBean todoBean = kotlin.reflect.w_2.addTodo(messageAddActivity.getApplicationContext(), messageAddActivity.binding.editText.getText().toString(), "");
                // Only the first ten characters of the timestamps are compared. Order preference 1
                // compares create times, any other value update times. If they differ, the new
                // item starts a new group; an empty list always starts one.
                if (messageAddActivity.adapter.getItemCount() > 0) {
                    if (AppPreferences.getOrderBy(messageAddActivity.getApplicationContext()) == 1) {
                        todoBean.setFirst(!todoBean.getCreateTime().substring(0, 10).equals(((TodoBean) messageAddActivity.adapter.getData().get(messageAddActivity.adapter.getItemCount() - 1)).getCreateTime().substring(0, 10)));
                    } else {
                        todoBean.setFirst(!todoBean.getUpdateTime().substring(0, 10).equals(((TodoBean) messageAddActivity.adapter.getData().get(messageAddActivity.adapter.getItemCount() - 1)).getUpdateTime().substring(0, 10)));
                    }
                } else {
                    todoBean.setFirst(true);
                }
                // addData appends at the end, matching the comparison against the last item above.
                messageAddActivity.adapter.addData(todoBean);
                messageAddActivity.binding.editText.setText("");
                // The input method service can be null, hence the check before hiding the
                // keyboard.
                InputMethodManager inputMethodManager = (InputMethodManager) messageAddActivity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(messageAddActivity.binding.editText.getWindowToken(), 0);
                }
                messageAddActivity.binding.editText.clearFocus();
                // Both events are posted only after the adapter and editor are updated.
                org.greenrobot.eventbus.EventBus.getDefault().post(new TodoActivityEventBean());
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                return;
        }
    }
}
