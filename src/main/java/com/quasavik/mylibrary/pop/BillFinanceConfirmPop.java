/*
 * Shows a popup where the user enters the income earned on a finance bill record, previews simple
 * and annualized compound rates as they type, and writes the income to the bill_finance_record
 * table. The constructor fills the title, prefills the income, attaches PopTextWatcher and wires
 * two save buttons plus a close button through throttled click streams. refreshRateTexts and
 * saveIncome both read the trimmed input text. Both use calculateCompoundRate, which reads
 * principal and duration from this popup's bill. saveIncome expects the dispatcher's target to be
 * a CardNoteActionHandler whose delegate is a WalletFinanceFragment, and its payload to be the
 * record to update.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.BillFinanceRecordBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import app.adapter.CardNoteActionHandler;
import app.bill.ui.WalletFinanceFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;
import app.disposal.HabitUtils;

public class BillFinanceConfirmPop extends BasePopupWindow {

    /**
     * Source of the principal, duration, dates and product name for the title, prefill and rate
     * preview; saveIncome updates the dispatcher's payload record by id, not this object.
     */
    public final BillFinanceRecordBean bill;

    public final EditText incomeInput;
    public final TextView compoundRateView;
    public final TextView normalRateView;

    /**
     * Drops trailing zeros and keeps at most two decimals with HALF_UP rounding (set in the
     * constructor), so 3.456 shows as "3.46" and 5.0 as "5"; it uses default-locale symbols.
     */
    public final DecimalFormat decimalFormat2 = new DecimalFormat("0.##");
    /**
     * Base for the action codes: the two save consumers get 0 and 1, and the close listener gets
     * 1.
     */
    public static final int DEFAULT_INDEX = 0;
    public BillFinanceConfirmPop(Context context, BillFinanceRecordBean bill, ActionDispatcher listener) {
        super(context);
        // Locale.US keeps the decimal separator a dot so Double.parseDouble can read the prefilled
        // text back; "0.00" always shows two decimals, so 12.5 becomes "12.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        setContentView(R.layout.pop_bill_finance_confirm);

        this.bill = bill;

        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        decimalFormat2.setRoundingMode(RoundingMode.HALF_UP);

        TextView tvTitle = findViewById(R.id.tv_title);
        String productName = bill.getProductName();
        if (TextUtils.isEmpty(productName)) {
            tvTitle.setText("确认收益");
        } else {
            tvTitle.setText("确认收益 - " + productName);
        }

        incomeInput = findViewById(R.id.et_income);
        compoundRateView = findViewById(R.id.tv_compound_rate);
        normalRateView = findViewById(R.id.tv_normal_rate);

        // A zero income leaves the field empty, so the rate views show their "--" placeholders
        // instead of 0%.
        if (bill.getIncomeAmount() != 0) {
            incomeInput.setText(decimalFormat.format(bill.getIncomeAmount()));
            // Moves the cursor to the end of the prefilled amount so typing appends to it.
            incomeInput.setSelection(incomeInput.getText().length());
        }

        incomeInput.addTextChangedListener(new PopTextWatcher(this, 1));
        // Runs once here so the rate views match the prefilled value before any edit happens.
        refreshRateTexts();
        setAutoShowKeyboard(incomeInput, true);
        setOutSideDismiss(true);
        setBackPressEnable(true);

        // throttleFirst lets only the first tap in each 300 ms window through, so a double tap
        // cannot save twice.
        HabitUtils.clicks(findViewById(R.id.tv_save_income_only))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillFinanceConfirmConsumer(this, listener, DEFAULT_INDEX));

        HabitUtils.clicks(findViewById(R.id.tv_save_income_and_rate))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillFinanceConfirmConsumer(this, listener, DEFAULT_INDEX + 1));

        HabitUtils.clicks(findViewById(R.id.iv_close))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, BillFinanceConfirmPop.DEFAULT_INDEX + 1));
    }
    
    /**
     * Slides the popup down by its own height over 500 ms; fillAfter keeps it at the end position
     * until it is removed.
     */
    @Override
    public final Animation onCreateDismissAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );

        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Slides the popup up from one height below its place into position over 500 ms.
     */
    @Override
    public final Animation onCreateShowAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );

        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Recomputes both rate texts from the current input; empty or unparsable text shows "--" for
     * both.
     */
    public final void refreshRateTexts() {
        String text = CommonHelper.getTrimmedText(incomeInput);

        if (TextUtils.isEmpty(text)) {
            compoundRateView.setText("年化复利收益率：--");
            normalRateView.setText("普通收益率：--");
            return;
        }

        try {
            double income = Double.parseDouble(text);

            double principal = bill.getInitialAmount();

            // Simple rate is income over principal as a percent, for example 50 on 1000 gives 5; a
            // principal of zero or less yields 0 instead of dividing by it.
            double normalRate = principal <= 0 ? 0 : (income / principal) * 100;
            double compoundRate = calculateCompoundRate(income);

            compoundRateView.setText("年化复利收益率：" + decimalFormat2.format(compoundRate) + "%");
            normalRateView.setText("普通收益率：" + decimalFormat2.format(normalRate) + "%");
        } catch (Exception e) {
            compoundRateView.setText("年化复利收益率：--");
            normalRateView.setText("普通收益率：--");
        }
    }

    // 按持有天数计算年化复利收益率（百分比）
    public final double calculateCompoundRate(double income) {
        // A non-positive principal makes the return factor meaningless, so the rate is reported as
        // 0.
        double principal = bill.getInitialAmount();

        if (principal <= 0) {
            return 0;
        }

        // The holding period comes from durationDays when positive. Otherwise it uses the first 10
        // characters of the start and calculated end times, parsed as yyyy-MM-dd. It stays 1 when
        // either date is missing, shorter than 10 characters or unparsable.
        long days = 1;

        if (bill.getDurationDays() > 0) {
            days = bill.getDurationDays();
        } else {
            String startTime = bill.getStartTime();
            String endTime = bill.getCalculatedEndTime();

            String startDate = TextUtils.isEmpty(startTime) || startTime.length() < 10
                    ? ""
                    : startTime.substring(0, 10);

            String endDate = TextUtils.isEmpty(endTime) || endTime.length() < 10
                    ? ""
                    : endTime.substring(0, 10);

            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date startDay = format.parse(startDate);
                    Date endDay = format.parse(endDate);

                    if (startDay != null && endDay != null) {
                        long mill = endDay.getTime() - startDay.getTime();
                        // Integer division floors to whole days, and max keeps at least 1, so
                        // same-day or reversed dates count as a single day.
                        days = Math.max(1, mill / (1000L * 60 * 60 * 24));
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // The factor is end value over principal; a loss larger than the principal makes it zero
        // or negative, which pow with a fractional exponent could not handle, so 0 is returned.
        double factor = (income + principal) / principal;
        if (factor <= 0) {
            return 0;
        }

        // Scales the period return to 365 days: principal 1000, income 50 and 182 days give factor
        // 1.05 raised to 365/182 ≈ 2.0055, about 1.1028, so the result is about 10.28.
        return (Math.pow(factor, 365.0 / days) - 1) * 100;
    }

    /**
     * Validates and saves the typed income. An empty or unparsable entry shows a toast, refocuses
     * the field and keeps the popup open. Every other path ends in dismiss.
     */
    public final void saveIncome(ActionDispatcher dispatcher, boolean synchronizeAnnualRate) {
        String text = CommonHelper.getTrimmedText(incomeInput);

        if (TextUtils.isEmpty(text)) {
            AppDataUtils.showLongToast(getContext(), "请输入收益金额");
            incomeInput.requestFocus();
            return;
        }

        double income;
        try {
            // Rounds to cents through BigDecimal so "12.345" becomes 12.35 under HALF_UP.
            income = BigDecimal.valueOf(Double.parseDouble(text)).setScale(2, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            AppDataUtils.showLongToast(getContext(), "收益金额格式错误");
            incomeInput.requestFocus();
            return;
        }

        if (dispatcher != null) {
            // The rate is computed from this popup's bill (its principal and days), using the
            // already rounded income.
            double finalCompoundRate =
                    BigDecimal.valueOf(calculateCompoundRate(income)).setScale(2, RoundingMode.HALF_UP).doubleValue();
            // These casts throw ClassCastException, which is not caught here, if the dispatcher is
            // not wired to a CardNoteActionHandler, a WalletFinanceFragment delegate and a
            // BillFinanceRecordBean payload.
            CardNoteActionHandler handler = (CardNoteActionHandler) dispatcher.target;
            BillFinanceRecordBean record = (BillFinanceRecordBean) dispatcher.payload;
            WalletFinanceFragment fragment = (WalletFinanceFragment) handler.delegate;
            // With a detached fragment, a null record or an empty id, nothing is written and no
            // toast appears, but the popup still dismisses.
            if (fragment.getContext() != null && record != null && !TextUtils.isEmpty(record.getId())) {
                double roundedIncome = WalletFinanceFragment.roundToCents(income);
                // Adds principal and income as BigDecimals so, for example, 1000 + 50.25 stays
                // exactly 1050.25 before the cents rounding.
                double finalAmount = WalletFinanceFragment.roundToCents(
                        BigDecimal.valueOf(record.getInitialAmount()).add(BigDecimal.valueOf(roundedIncome)).doubleValue());
                String updateTime = AppUtils.now();
                // A helper is opened for this save and closed in finally, whether or not the
                // update succeeds.
                SQLiteOpenHelper helper = new AppDatabaseHelper(fragment.requireContext());
                SQLiteDatabase database = helper.getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("income_amount", Double.valueOf(roundedIncome));
                    values.put("final_amount", Double.valueOf(finalAmount));
                    values.put("update_time", updateTime);
                    // annual_rate is written only on request; otherwise the stored rate column is
                    // left as it was.
                    if (synchronizeAnnualRate) {
                        values.put("annual_rate", Double.valueOf(WalletFinanceFragment.roundToCents(finalCompoundRate)));
                    }
                    // update returns the affected row count, so zero means no row has this id;
                    // only a positive count reloads the fragment's list.
                    if (database.update("bill_finance_record", values, "id = ?", new String[]{record.getId()}) > 0) {
                        AppDataUtils.showLongToast(fragment.requireContext(), "保存成功");
                        fragment.reloadRecords();
                    } else {
                        AppDataUtils.showLongToast(fragment.requireContext(), "保存失败");
                    }
                } catch (Exception e) {
                    AppDataUtils.showLongToast(fragment.requireContext(), "保存失败");
                    e.printStackTrace();
                } finally {
                    helper.close();
                }
            }
        }

        // Reached after any save attempt, successful or not, and also when no dispatcher was
        // given.
        dismiss(true);
    }

}
