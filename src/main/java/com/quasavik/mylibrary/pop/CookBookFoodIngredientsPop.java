/*
 * Popup form for one recipe ingredient, with fields for its name, unit value and unit name.
 * Passing an existing bean prefills the fields and adds a delete button. Passing null gives an
 * empty form with the keyboard raised on the name field. Delete and OK taps go to
 * IngredientActionConsumer with the submit callback, told apart by codes 0 and 1, and the consumer
 * reads the fields through their alias names.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CookBookBean;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 菜谱中食材录入
 */
public class CookBookFoodIngredientsPop extends BasePopupWindow {
    public static final int NONE;
    public final EditText etName, etUnitValue, etUnitName;
    /** The same three fields under the names IngredientActionConsumer and ItemsLoadedCallback2 read. */
    public final EditText nameEdit, unitValueEdit, unitNameEdit;

    static {
        NONE = 0;
    }

    public CookBookFoodIngredientsPop(Context context, CookBookBean.FoodIngredientBean bean, RecordSubmitCallback cb) {
        super(context);
        setContentView(R.layout.pop_cook_book_food_ingredients);

        etName = findViewById(R.id.et_name);
        etUnitValue = findViewById(R.id.et_unit_value);
        etUnitName = findViewById(R.id.et_unit_name);
        // The aliases point at the same three views, so text typed into one name is read through
        // the other.
        nameEdit = etName;
        unitValueEdit = etUnitValue;
        unitNameEdit = etUnitName;

        // Delete is offered only when editing an existing ingredient.
        if (bean!=null) {
            //显示删除按钮
            findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
            //删除按钮
            clicksOf(findViewById(R.id.tv_delete)).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new IngredientActionConsumer(this,  cb, 0));
        }

        clicksOf(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, 14));

        clicksOf(findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new IngredientActionConsumer(this,  cb, 1));

        //有数据时回填内容
        if (bean!=null) {
            etName.setText(bean.getName());
            // The cursor is placed at the end of the prefilled text, so typing continues after it.
            etName.setSelection(etName.getText().toString().length());
            etUnitName.setText(String.valueOf(bean.getUnitName()));
            etUnitName.setSelection(etUnitName.getText().toString().length());
            // A unit value of zero or less leaves the field empty instead of showing 0.
            if (bean.getUnitValue() > 0) {
                etUnitValue.setText(String.valueOf(bean.getUnitValue()));
                etUnitValue.setSelection(etUnitValue.getText().toString().length());
            }
        } else {
            //输入名称
            setAutoShowKeyboard(etName, true);
        }

        // Touching outside the form or pressing back dismisses it.
        setOutSideDismiss(true);
        setBackPressEnable(true);
        setKeyboardGravity(16);
    }
}
