package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

import app.data3.AppDatabaseQueries;
import function.ObjectConsumer;

public final class RenameClassListener implements ObjectConsumer {

    public final int mode;

    public final TodoClassChangeActivity activity;

    public RenameClassListener(TodoClassChangeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
        switch (mode) {
            case 0: {
                TodoClassChangeActivity todoClassChangeActivity = this.activity;
                int i = TodoClassChangeActivity.DEFAULT_VALUE;
                todoClassChangeActivity.finish();
                return;
            }
            default: {
                TodoClassChangeActivity todoClassChangeActivity = this.activity;
                // The text is not trimmed, so a name of only spaces passes the empty check and is
                // checked and confirmed as typed.
                String newName = todoClassChangeActivity.binding.etNewName.getText().toString();
                if (TextUtils.isEmpty(newName)) {
                    AppDataUtils.showLongToast(todoClassChangeActivity.getApplicationContext(), "请输入新类名");
                    todoClassChangeActivity.binding.etNewName.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(todoClassChangeActivity.selectedClass)) {
                    AppDataUtils.showLongToast(todoClassChangeActivity.getApplicationContext(), "请选择类别");
                    return;
                }
                // The duplicate check runs before the popup, so a name already in use never
                // reaches confirmation.
                if (AppDatabaseQueries.isTodoTagExists(todoClassChangeActivity.getApplicationContext(), newName)) {
                    AppDataUtils.showLongToast(todoClassChangeActivity.getApplicationContext(), "该类别已存在");
                    return;
                }
                String msg = "是否要将「" + todoClassChangeActivity.selectedClass + "」改为「" + newName + "」？";
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(todoClassChangeActivity.getApplicationContext(), msg, "确定");
                okOrCancelPop.setOkCallback(new CallbackDispatcher3(todoClassChangeActivity, newName, 1));
                okOrCancelPop.showPopupWindow();
                return;
            }
        }
    }

}
