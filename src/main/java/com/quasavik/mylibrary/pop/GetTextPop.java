/*
 * Text prompt with a title, an edit field, a cancel button and an OK button. The three
 * constructors differ in whether they prefill content and set an input type. Each one hooks cancel
 * through a throttled `GetTextCancelListener` with its own code (0, 1 or 2), opens the keyboard on
 * `contentEdit` and lets the back key close the prompt. `setOkListener` and its four aliases
 * attach a validator to OK through `PopActionListener` code 24.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

public class GetTextPop extends BasePopupWindow {

    public final EditText contentEdit;
    public CancelCallback callback;
    public boolean flagOn = false;


    public GetTextPop(Context context, String title) {
        super(context);
        setContentView(R.layout.pop_get_text);

        // 各种事件

        // 关闭面板
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GetTextCancelListener(this, 0));     // 关闭按钮


        // 显示标题
        ((TextView) findViewById(R.id.tv_title)).setText(title);


        contentEdit = findViewById(R.id.et_content);

        setAutoShowKeyboard(contentEdit, true);
        setBackPressEnable(true);
    }

    public GetTextPop(Context context, String title, String content, int inputType) {
        super(context);
        setContentView(R.layout.pop_get_text);

        // 各种事件

        // 关闭面板
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GetTextCancelListener(this, 1));     // 关闭按钮

        // 显示标题
        ((TextView) findViewById(R.id.tv_title)).setText(title);


        contentEdit = findViewById(R.id.et_content);
        contentEdit.setText(content);
        // The input type is applied before the keyboard opens, so the keyboard matches it, for
        // example a numeric keypad.
        contentEdit.setInputType(inputType);
        updateKeyboardAlign();
        // The caret is placed after the prefilled text so typing extends it.
        contentEdit.setSelection(contentEdit.getText().toString().length());
        setAutoShowKeyboard(contentEdit, true);
        setBackPressEnable(true);
    }

    public GetTextPop(Context context, String title, String content) {
        super(context);
        setContentView(R.layout.pop_get_text);

        // 各种事件

        // 关闭面板
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GetTextCancelListener(this, 2));     // 关闭按钮


        // 显示标题
        ((TextView) findViewById(R.id.tv_title)).setText(title);


        contentEdit = findViewById(R.id.et_content);
        contentEdit.setText(content);
        // This constructor is the same as the one above without a custom input type, so the
        // layout's default type applies.
        contentEdit.setSelection(contentEdit.getText().toString().length());
        setAutoShowKeyboard(contentEdit, true);
        setBackPressEnable(true);
    }

    public final void setOkListener(StringValidator validator) {

        // Every call, including calls through an alias, adds another subscription to OK. Setting a
        // validator twice runs both validators on each accepted tap.
        HabitUtils.clicksOf(findViewById(R.id.tv_ok))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener(this, validator, 24));
    }

    /** The names other screens set the OK validator by; each is setOkListener. */
    public final void setOnConfirmListener(StringValidator validator) {
        setOkListener(validator);
    }

    public final void setStringValidator(StringValidator validator) {
        setOkListener(validator);
    }

    public final void setTextListener(StringValidator validator) {
        setOkListener(validator);
    }

    public final void setListener(StringValidator validator) {
        setOkListener(validator);
    }

}
