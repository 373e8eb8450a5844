/*
 * Dialog with question and answer inputs. setupViews subscribes the cancel button to MultiCallback
 * with code 22, binds both inputs, opens the keyboard on the question and lets the back key close
 * the popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

import app.disposal.HabitUtils;

public class AnswerAddPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public EditText questionInput;
    public EditText answerInput;
    public AnswerAddPop(Context context) {
        super(context);
    }

    public final void setupViews() {
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MultiCallback(this, 22)); // 使用 accept 回调接口实现cancel

        this.questionInput = findViewById(R.id.et_question);
        this.answerInput = findViewById(R.id.et_answer);

        setAutoShowKeyboard(this.questionInput, true);
        setBackPressEnable(true);
    }

}
