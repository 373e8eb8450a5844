/*
 * Dispatches clicks on BillPlanActivity by mode: 0 closes the screen, 1 opens the savings-plan add
 * popup, 2 prompts for the savings percentage, and any other value prompts for the savings amount.
 * The incoming object is only cast to kotlin.Unit and carries no data.
 */
package com.quasavik.mylibrary.activity;

import app.store.StringUtils;
import com.quasavik.mylibrary.pop.BillSaveMoneyAddPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import function.ObjectConsumer;

public final class BillPlanListener implements ObjectConsumer {
    public final int mode;
    public final BillPlanActivity activity;
    @Override
    public final void accept(Object o) {
        kotlin.Unit value = (kotlin.Unit) o;
        BillPlanActivity activity = this.activity;
        // Arrow cases never fall through, so default is taken only when mode is not 0, 1 or 2,
        // even though it is written before case 0.
        switch (mode) {
            case 1 -> {
                int DEFAULT_MODE = BillPlanActivity.defaultCode;
                BillSaveMoneyAddPop billSaveMoneyAddPop = new BillSaveMoneyAddPop(activity);
                billSaveMoneyAddPop.bindActions(new UiCallback(activity, 10));
                billSaveMoneyAddPop.showPopupWindow();
            }
            case 2 -> {
                int DEFAULT_MODE = BillPlanActivity.defaultCode;
                // Prefills the prompt with the current percentage turned into text.
                String numText = StringUtils.concat(new StringBuilder(), activity.savingsPercentage, "");
                // 2 is Android's InputType.TYPE_CLASS_NUMBER, a plain numeric keypad.
                GetTextPop getTextPop = new GetTextPop(activity.getApplicationContext(), "攒钱比例(%)：", numText, 2);
                getTextPop.setOkListener(new com.google.android.material.internal.b_2(activity, 15));
                getTextPop.showPopupWindow();
            }
            default -> {
                int DEFAULT_MODE = BillPlanActivity.defaultCode;
                String numText = "" + activity.sliderValue;
                // 8194：可输入小数的数字键盘
                GetTextPop getTextPop = new GetTextPop(activity.getApplicationContext(), "攒钱金额：", numText, 8194);
                // The entered amount goes to CallbackDispatcher7 mode 14.
                getTextPop.setOkListener(new CallbackDispatcher7(activity, 14));
                getTextPop.showPopupWindow();
            }
            case 0 -> {
                int DEFAULT_MODE = BillPlanActivity.defaultCode;
                activity.finish();
            }
        }
        
    }
    
    public BillPlanListener(BillPlanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
