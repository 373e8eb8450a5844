/*
 * Popup form for one recipe step, holding its text and a duration in seconds. An existing step
 * prefills both fields and adds a delete button. Cancel goes to PopActionListener2, while delete
 * and OK go to CookBookStepActions with codes 0 and 1. Unlike the ingredient form, the keyboard
 * opens on the text field in every case.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CookBookDetailActivity;
import com.quasavik.mylibrary.bean.CookBookBean;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 菜谱中步骤录入
 */
public class CookBookStepPop extends BasePopupWindow {
    public static final int NONE;
    public final EditText etContent,etSecond;

    static {
        NONE = 0;
    }

    public CookBookStepPop(CookBookDetailActivity context, CookBookBean.StepBean stepBean, ItemPickListener cb) {
        super(context);
        setContentView(R.layout.pop_cook_book_step);

        // Delete is shown only when an existing step is being edited.
        if (stepBean!=null) {
            //显示删除按钮
            findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
            //删除按钮
            clicksOf(findViewById(R.id.tv_delete)).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new CookBookStepActions(this,  cb, 0));
        }

        clicksOf(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, 15));

        clicksOf(findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CookBookStepActions(this,  cb, 1));

        // The views are looked up after the click subscriptions are made. The handlers read them
        // only when tapped, and by then the views are set.
        etContent = findViewById(R.id.et_content);
        etSecond = findViewById(R.id.et_second);
        //有数据时回填内容
        if (stepBean!=null) {
            etContent.setText(stepBean.getContent());
            etContent.setSelection(etContent.getText().toString().length());
            // A second count of zero or less leaves the field blank.
            if (stepBean.getSecond() > 0) {
                etSecond.setText(String.valueOf(stepBean.getSecond()));
                etSecond.setSelection(etSecond.getText().toString().length());
            }
        }
        //输入内容
        setAutoShowKeyboard(etContent, true);

        setOutSideDismiss(true);
        setBackPressEnable(true);
        setKeyboardGravity(16);
    }

    /**
     * Public entry point that shows the popup.
     */
    public void showPop() {
        showPopupWindow();
    }
}
