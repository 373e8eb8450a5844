/*
 * Handles the finance-record add screen by mode: 0 closes, 1 validates and saves, and any other
 * mode opens a date picker seeded from the start-date field. Saving reads the trimmed fields and
 * stops at the first missing required one. It then parses the numbers and derives the end date by
 * adding the day count to the start date. It computes the wallet change wa, which is the whole
 * amount for a new record or the difference from the stored initial amount when editing. A zero
 * change saves at once; otherwise a popup asks whether to sync, and its OK and cancel callbacks
 * carry the same values.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.kyleduo.switchbutton.SwitchButton;

import app.dispatch.UiHelper;
import function.ObjectConsumer;

import java.math.BigDecimal;
import java.util.Calendar;

public final class BillFinanceRecordAddListener implements ObjectConsumer {
    public final int mode;
    public final BillFinanceRecordAddActivity activity;

    public BillFinanceRecordAddListener(BillFinanceRecordAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object object) {
        Calendar instance;
        switch (this.mode) {
            default:
                kotlin.Unit ErrorDetail = (kotlin.Unit) object;
                // With no usable text in the field, the picker opens on the current date.
                instance = Calendar.getInstance();
                String charSequence = this.activity.binding.viewF.getText().toString();

                try {
                    // Year, month and day are read at fixed offsets 0, 5 and 8, so any single
                    // separator characters are skipped. The month is reduced by 1 because Calendar
                    // months start at 0. A short text or a parse error leaves the calendar on
                    // today.
                    if (!TextUtils.isEmpty(charSequence) && charSequence.length() >= 10) {
                        instance.set(Integer.parseInt(charSequence.substring(0, 4)), Integer.parseInt(charSequence.substring(5, 7)) - 1, Integer.parseInt(charSequence.substring(8, 10)));
                    }
                } catch (Exception ignored) {
                }

                // The chosen date goes to DateSetHandler2 together with viewF, the same field read
                // above.
                new DatePickerDialog(this.activity, new DateSetHandler2(this.activity, this.activity.binding.viewF, 1), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)).show();
                return;
            case 1:
                kotlin.Unit ErrorDetail2 = (kotlin.Unit) object;
                // Without a wallet id nothing else is read or saved.
                if (TextUtils.isEmpty(this.activity.walletId)) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "钱包信息无效");
                    return;
                }

                String productName;
                int iTimeFloatCount;
                String productCode;
                // Account name, product code, both rates, the estimate and the remark are
                // optional. Product name, amount, start time and days are required and are checked
                // in that order.
                String accountName = CommonHelper.getTrimmedText((EditText) this.activity.binding.viewP);
                productName = CommonHelper.getTrimmedText((EditText) this.activity.binding.viewO);
                productCode = CommonHelper.getTrimmedText((EditText) this.activity.binding.viewN);
                String amountStr = CommonHelper.getTrimmedText((EditText) this.activity.binding.viewM);
                String annualRateStr = CommonHelper.getTrimmedText((EditText) this.activity.binding.viewI);
                String startTimeStr = UiHelper.getTrimmedText(this.activity.binding.viewF);
                String timeStr = CommonHelper.getTrimmedText((EditText) this.activity.binding.viewJ);
                String amountRateStr = CommonHelper.getTrimmedText((EditText) this.activity.binding.viewL);
                String estimateAmountStr = CommonHelper.getTrimmedText((EditText) this.activity.binding.viewK);
                String remarkStr = CommonHelper.getTrimmedText((EditText) this.activity.binding.viewQ);
                boolean isChecked = ((SwitchButton) this.activity.binding.viewR).isChecked();
                if (TextUtils.isEmpty(productName)) {
                    ((EditText) this.activity.binding.viewO).setError("请输入产品名称");
                    ((EditText) this.activity.binding.viewO).requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(amountStr)) {
                    ((EditText) this.activity.binding.viewM).setError("请输入初始金额");
                    ((EditText) this.activity.binding.viewM).requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(startTimeStr)) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(timeStr)) {
                    ((EditText) this.activity.binding.viewJ).setError("请输入天数");
                    ((EditText) this.activity.binding.viewJ).requestFocus();
                    return;
                }
                double averageRate;
                double estimateAmount;
                double wa;
                double amount;


                // Blank optional numbers default to 0.0. Amount and days have no default because
                // their fields were checked as non-empty above.
                double annualRate = 0.0;
                iTimeFloatCount = 0;
                try {
                    amount = Double.parseDouble(amountStr);
                    if (!TextUtils.isEmpty(annualRateStr)) {
                        annualRate = Double.parseDouble(annualRateStr);
                    }

                    iTimeFloatCount = Integer.parseInt(timeStr);
                    // A negative day count is thrown into the same catch, so it gets the same
                    // format toast as a parse failure.
                    if (iTimeFloatCount < 0) {
                        throw new IllegalArgumentException("durationDays < 0");
                    }
                    averageRate = 0.0;
                    if (!TextUtils.isEmpty(amountRateStr)) {
                        averageRate = Double.parseDouble(amountRateStr);
                    }
                    estimateAmount = 0.0;
                    if (!TextUtils.isEmpty(estimateAmountStr)) {
                        estimateAmount = Double.parseDouble(estimateAmountStr);
                    }

                } catch (Exception e) {
                    // Any bad number stops here without saving, for example "1.5" in the days
                    // field, which Integer.parseInt rejects.
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "金额、年化率或天数格式错误");
                    return;
                }

                // TextUtils.isEmpty treats both null and "" as a failed date calculation.
                String endTimeStr = BillFinanceRecordAddActivity.addDaysToDate(iTimeFloatCount, startTimeStr);
                if (TextUtils.isEmpty(endTimeStr)) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "开始时间格式错误");
                    return;
                }

                // BigDecimal.valueOf uses each double's decimal string, so 0.3 minus 0.1 gives 0.2
                // instead of 0.19999999999999998.
                if (this.activity.bean == null) {
                    wa = amount;
                } else {
                    wa = BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(this.activity.bean.getInitialAmount())).doubleValue();
                }


                // compareTo ignores scale, so 0.0 counts as zero. Editing without changing the
                // amount saves immediately, passing false as the thirteenth argument and skipping
                // the prompt.
                if (BigDecimal.valueOf(wa).compareTo(BigDecimal.ZERO) == 0) {
                    this.activity.saveRecord(productCode, productName, accountName, amount, estimateAmount, startTimeStr, endTimeStr, isChecked, iTimeFloatCount, annualRate, averageRate, remarkStr, false, wa);
                    return;
                }

                String hint;
                // A new record and an edit use different wording. Both show the absolute value and
                // pick increase or decrease by sign, so wa = -50 shows decrease with
                // formatNumber(50).
                if (this.activity.bean == null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("是否添加到钱包金额里？");
                    sb.append("\n金额将");
                    sb.append(wa > 0 ?
                            "增加 " :
                            "减少 ");
                    sb.append(AppUtils.formatNumber(Math.abs(wa)));
                    hint = sb.toString();
                } else {
                    if (wa > 0) {
                        hint = "是否增加钱包金额 " + AppUtils.formatNumber(wa) + "？";
                    } else {
                        hint = "是否减少钱包金额 " + AppUtils.formatNumber(Math.abs(wa)) + "？";
                    }
                }

                // The OK and cancel callbacks get the same values; which one runs decides how the
                // record is saved.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(this.activity.getApplicationContext(), hint, "同步", "不同步");
                okOrCancelPop.setOkCallback(new FinanceRecordSaveAction(this.activity, productCode, productName, accountName, amount, estimateAmount, startTimeStr, endTimeStr, isChecked, iTimeFloatCount, annualRate, averageRate, remarkStr, wa));
                okOrCancelPop.callback = new BillRecordCancelListener(this.activity, okOrCancelPop, productCode, productName, accountName, amount, estimateAmount, startTimeStr, endTimeStr, isChecked, iTimeFloatCount, annualRate, averageRate, remarkStr, wa);
                okOrCancelPop.showPopupWindow();
                return;
            // The last case has no return and simply ends the switch.
            case 0:
                kotlin.Unit ErrorDetail3 = (kotlin.Unit) object;
                this.activity.finish();
        }
    }
}
