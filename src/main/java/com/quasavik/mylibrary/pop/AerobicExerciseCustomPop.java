/*
 * Dialog for entering a name and a number. setupViews must be called after the content view is
 * set, and after eventBean when editing. It subscribes cancel and OK clicks to
 * AerobicExerciseConsumer with index 0 and 1. It fills the inputs from eventBean when one is set,
 * centers the popup, and opens the keyboard on the field that fits the mode.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

import app.disposal.HabitUtils;
import app.dispatch.UiHelper;

public class AerobicExerciseCustomPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    // 名称与数值输入框
    public EditText nameInput, numberInput;
    // 回调
    public ValueChangeCallback valueCallback;

    /**
     * Null means adding a new entry; non-null means editing, and its values prefill the inputs.
     */
    public AerobicExerciseEventBean eventBean;
    public AerobicExerciseCustomPop(Context context) {
        super(context);
    }

    public final void setupViews() {
        // 关闭
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AerobicExerciseConsumer(this, 0)); // 使用 accept 回调接口实现cancel

        // 确定
        HabitUtils.clicksOf(findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AerobicExerciseConsumer(this, 1)); // 使用 accept 回调接口实现ok

        nameInput = findViewById(R.id.et_name);
        numberInput = findViewById(R.id.et_number);

        if (eventBean != null) {
            nameInput.setText(eventBean.getStrSubclass());
            // Cursor goes to the end so typing appends to the prefilled text.
            UiHelper.moveCursorToEnd(nameInput);

            numberInput.setText(eventBean.getResult() + "");
            UiHelper.moveCursorToEnd(numberInput);
        }

        setPopupGravity(android.view.Gravity.CENTER);

        EditText focus;
        // New entries focus the name; edits focus the number, since the name is already filled in.
        if (eventBean == null) {
            focus = nameInput;
        } else {
            focus = numberInput;
        }
        setAutoShowKeyboard(focus, true);

        setOutSideDismiss(true);
        setBackPressEnable(true);
    }
}
