/*
 * Serves a SelectStringPop both as its close action and as its row button listener. The row
 * actions work on the calculator screen reached through pop.dispatcher.target as a
 * CalcButtonListener. Tapping tv_text appends the record's name in braces to the input and
 * recalculates, iv_edit loads the record for editing, and any other child view opens a delete
 * confirmation. The pop is dismissed after each row action.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import app.dispatch2.ActionHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalcButtonListener;
import com.quasavik.mylibrary.bean.CalcItem;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class SelectStringClickListener implements ObjectConsumer, OnItemChildClickListener {

    public final SelectStringPop pop;

    public SelectStringClickListener(SelectStringPop pop){
        this.pop = pop;
    }

    @Override
    public void accept(Object o) {
        int i = SelectStringPop.DEFAULT_VALUE;
        pop.dismiss(true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        int i = SelectStringPop.DEFAULT_VALUE;

        // 选中写入
        if (view.getId() == R.id.tv_text) {
            CalcButtonListener callback = (CalcButtonListener) pop.dispatcher.target;
            // The position indexes calcActivity.records directly. A record named rate appends
            // {rate}, and calculate then evaluates the new input.
            callback.calcActivity.inputView.append("{" + ((CalcItem) callback.calcActivity.records.get(position)).getName() + "}");
            callback.calcActivity.calculate();
        } else if (view.getId() == R.id.iv_edit) { // 编辑
            CalcButtonListener callback = (CalcButtonListener) pop.dispatcher.target;
            // The record is marked as selected before its expression replaces the input and the
            // edit label shows its name.
            callback.calcActivity.selectedItem = (CalcItem) callback.calcActivity.records.get(position);
            callback.calcActivity.inputView.setText(((CalcItem) callback.calcActivity.records.get(position)).expression);
            callback.calcActivity.editView.setText("正在编辑：" + ((CalcItem) callback.calcActivity.records.get(position)).getName());
            callback.calcActivity.calculate();
        } else {
            // 删除前确认
            com.google.android.material.internal.b_2 dispatcher = pop.dispatcher;
            CalcButtonListener callback = (CalcButtonListener) dispatcher.target;
            // The confirmation is built on the application context. On OK it runs an ActionHandler
            // that holds the dispatcher and this position.
            OkOrCancelPop confirmPop = new OkOrCancelPop(callback.calcActivity.getApplicationContext(),
                    "是否删除算式 " + ((CalcItem) callback.calcActivity.records.get(position)).getName()
                    + " ?\n请注意，与之关联的算式都会为错误!");
            confirmPop.setOkCallback(new ActionHandler(dispatcher, position, 25));
            confirmPop.showPopupWindow();
        }

        // This runs after all three branches, so the list closes even while a delete confirmation
        // is still open.
        pop.dismiss(true);
    }
}
