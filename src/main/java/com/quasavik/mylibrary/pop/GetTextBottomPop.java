/*
 * Bottom-aligned text input panel. Its two content constructors inflate the layout, wire the close
 * button, set the title and open the keyboard on `contentEdit`. The second one also prefills the
 * content, places the caret at its end and allows dismissal by an outside tap. The context-only
 * constructor sets no content, so `bindConfirm` depends on one of the others having run.
 * `bindConfirm` attaches the validator to OK through `PopActionListener` code 23.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * 获取文本（底部对齐）
 */
public class GetTextBottomPop extends BasePopupWindow {

    public static final int DEFAULT_LINES = 0;
    public EditText contentEdit;
    public boolean isConfirmed = false;
    /** CardNoteAddHandler's name for isConfirmed (empty text allowed); bindConfirm takes it. */
    public boolean optionEnabled;

    public GetTextBottomPop(Context context, String title) {
        super(context);

        setContentView(R.layout.pop_get_text_bottom);


        // 各种事件

        // 关闭面板
        HabitUtils.clicksOf(findViewById(R.id.iv_close))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, 20));

        // 显示标题
        if (TextUtils.isEmpty(title))
            findViewById(R.id.fl_title).setVisibility(View.GONE);
        else
            ((TextView) findViewById(R.id.tv_title)).setText(title);


        contentEdit = findViewById(R.id.et_content);
        setAutoShowKeyboard(contentEdit, true);


        setBackPressEnable(true);
    }

    public GetTextBottomPop(Context context, String title, String content) {
        super(context);
        setContentView(R.layout.pop_get_text_bottom);
        // 各种事件
        // 关闭面板
        findViewById(R.id.iv_close).setOnClickListener(new GetTextActions(this, 0));

        // 显示标题
        ((TextView) findViewById(R.id.tv_title)).setText(title);


        contentEdit = findViewById(R.id.et_content);
        contentEdit.setText(content);
        // The caret goes after the prefilled text so typing continues it.
        contentEdit.setSelection(contentEdit.getText().toString().length());
        setAutoShowKeyboard(contentEdit, true);
        setOutSideDismiss(true);


        setBackPressEnable(true);
    }

    public GetTextBottomPop(Context context) {
        super(context);
    }

    public final void bindConfirm(InputValidator validator) {
        // `optionEnabled` must be set before `bindConfirm` to take effect. This line only ever
        // sets `isConfirmed` to true, never back to false.
        if (optionEnabled) isConfirmed = true;

        // Each call subscribes again, so calling `bindConfirm` twice attaches two handlers to the
        // OK button.
        HabitUtils.clicksOf(findViewById(R.id.tv_ok))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener(this, validator, 23));
    }

}
