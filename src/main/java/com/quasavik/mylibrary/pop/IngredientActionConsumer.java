/*
 * Consumer for the cookbook ingredient pop's two buttons, chosen by mode. Mode 0 asks for
 * confirmation in an OkOrCancelPop, whose OK runs a CookBookIngredientsCallback holding the same
 * save callback. Any other mode checks the form, submits the name, the numeric value and the unit
 * name, and then dismisses the pop.
 */
package com.quasavik.mylibrary.pop;

import android.widget.EditText;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class IngredientActionConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;

    public IngredientActionConsumer(CookBookFoodIngredientsPop pop, RecordSubmitCallback saveCallback, int mode) {
        this.mode = mode;
        this.pop = pop;
        this.saveCallback = saveCallback;
    }

    public final CookBookFoodIngredientsPop pop;
    public final RecordSubmitCallback saveCallback;

    @Override
    public final void accept(Object obj) {

          switch (mode) {
            case 0: {
                CookBookFoodIngredientsPop this_ = pop;
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(this_.getContext(), "确定删除该食材吗？", "确定");
                okOrCancelPop.setOkCallback(new CookBookIngredientsCallback(this_, saveCallback));
                okOrCancelPop.showPopupWindow();
            }
            break;
            default: {
                CookBookFoodIngredientsPop this_ = pop;
                EditText nameEdit = this_.nameEdit;
                String nameStr = nameEdit.getText().toString();
                // An empty name stops the save and moves focus to the name field.
                if (nameStr.isEmpty()) {
                    AppDataUtils.showLongToast(this_.getContext(), "请输入名称");
                    nameEdit.requestFocus();
                } else {
                    double value = 0.0;
                    EditText valueEdit = this_.unitValueEdit;
                    // An empty value field counts as 0.0 rather than an error. For example, name
                    // "salt", a blank value and unit "g" submit ("salt", 0.0, "g").
                    if (valueEdit.getText().toString().isEmpty()) {
                        value = 0.0;
                    } else {
                        // A parse failure such as "abc", or a negative number such as "-1", shows
                        // a toast, focuses the value field and returns without submitting or
                        // dismissing. An input of "2.5" passes as 2.5.
                        try {
                            value = Double.parseDouble(valueEdit.getText().toString());
                            if (value < 0.0) {
                                AppDataUtils.showLongToast(this_.getContext(), "值不能小于0");
                                valueEdit.requestFocus();
                                return;
                            }
                        } catch (Exception e) {
                            AppDataUtils.showLongToast(this_.getContext(), "请输入正常的值");
                            valueEdit.requestFocus();
                            return;
                        }
                    }
                    // The unit name is not checked and may be empty.
                    saveCallback.onSubmit(nameStr, value, this_.unitNameEdit.getText().toString());
                    this_.dismiss(true);
                }
            }
        }
    }
}
