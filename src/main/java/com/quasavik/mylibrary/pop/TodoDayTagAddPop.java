package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.skydoves.colorpickerview.ColorPickerView;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TodoDayTagAddPop extends BasePopupWindow {

    public final EditText nameInput;
    public final ColorPickerView colorPicker;
    /**
     * Default used when no colour string is given; the field initializer runs before the
     * constructor body, so the value is already set when the body checks the argument.
     */
    public int color = Color.parseColor("#FF6B6B");
    public StringPairMatcher callback;

    public TodoDayTagAddPop(Context context,String name,String color) {
        super(context);
        setContentView(R.layout.pop_todo_day_tag_add);

        nameInput = findViewById(R.id.et_name);
        colorPicker = findViewById(R.id.color_picker);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvOk = findViewById(R.id.tv_ok);

        setOutSideDismiss(true);


        if (!TextUtils.isEmpty(name) ) nameInput.setText(name);

        // The parameter color hides this field, hence this.color. Color.parseColor throws on a
        // string it cannot read, and the default is used instead.
        if (!TextUtils.isEmpty(color)) {
            try {
                this.color = Color.parseColor(color);
            } catch (Exception e) {
                this.color = Color.parseColor("#FF6B6B"); // 解析失败时使用默认颜色
            }
        }

        //选择颜色监听
        colorPicker.setColorListener(new TodoDayTagAddPopAction(this));

        //取消
        HabitUtils.clicks(tvCancel)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TagColorConfirmConsumer(this,0));

        //确定
        HabitUtils.clicks(tvOk)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TagColorConfirmConsumer(this,1));


    }

}
