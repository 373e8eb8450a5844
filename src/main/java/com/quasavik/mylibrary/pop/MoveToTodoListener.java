package com.quasavik.mylibrary.pop;

import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayBatchCallback;
import com.kyleduo.switchbutton.SwitchButton;

import com.quasavik.mylibrary.activity.CallbackDispatcher2;

import function.ObjectConsumer;

import java.text.SimpleDateFormat;

public final class MoveToTodoListener implements ObjectConsumer {
    public final int type;
    public final MoveToTodoPop pop;

    public MoveToTodoListener(MoveToTodoPop moveToTodoPop, int type) {
        this.type = type;
        this.pop = moveToTodoPop;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                onCloseClicked(obj, this.pop);
                return;
            case 1:
                onCancelClicked(obj, this.pop);
                return;
            default:
                onConfirmClicked(obj, this.pop);
                return;
        }
    }

    private void onCloseClicked(Object obj, MoveToTodoPop moveToTodoPop) {
        int defaultIndex = MoveToTodoPop.DEFAULT_INDEX;
        moveToTodoPop.dismiss(true);
    }

    private void onCancelClicked(Object obj, MoveToTodoPop moveToTodoPop) {
        int defaultIndex = MoveToTodoPop.DEFAULT_INDEX;
        moveToTodoPop.dismiss(true);
    }

    private void onConfirmClicked(Object obj, MoveToTodoPop moveToTodoPop) {
        // Without a fragment nothing is saved, but the pop still closes below.
        if (moveToTodoPop.fragment != null) {
            EditText editText = (EditText) moveToTodoPop.findViewById(R.id.et_content);
            SwitchButton switchButton = (SwitchButton) moveToTodoPop.findViewById(R.id.switch_top);
            TodoDayBatchCallback todoDayBatchCallback = moveToTodoPop.fragment;
            String content = editText.getText().toString();
            int checkedId = moveToTodoPop.position;
            String id = moveToTodoPop.title;
            // The switch state is stored as an int flag: 1 when checked, 0 otherwise.
            int checked = switchButton.isChecked() ? 1 : 0;
            todoDayBatchCallback.getClass();
            String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            // The pop's position and title fill the fourth and eighth constructor arguments; the
            // other text slots are empty strings.
            TodoBean todoBean = new TodoBean(CommonHelper.randomUuidReplace("-", ""), content, "", checkedId, "", checked, "", id, createTime, createTime, "", "");
            // The repository uses the context of the fragment reached through the callback's
            // listener. CallbackDispatcher2, tagged 26, receives the insert result.
            app.net.AppUtils.createTodoRepository(todoDayBatchCallback.listener.fragment.getContext()).insertTodo(todoBean, new CallbackDispatcher2(todoDayBatchCallback, 26));
        }
        moveToTodoPop.dismiss(true);
    }
}
