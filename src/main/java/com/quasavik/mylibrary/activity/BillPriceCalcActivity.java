/*
 * Runs a three-field price calculator with its own on-screen keypad, then posts the confirmed
 * amounts over EventBus and closes. The intent's "mode" extra picks one of two layouts. The
 * discount layout reads the fields as original, discount and paid; the refund layout reads them as
 * current, refund and actual. Optional price extras prefill the fields and derive the missing one.
 * Every method shares two values: focusedField, which field is highlighted, and lockState, which
 * outer field is locked and cannot take focus. recalculate fills a dependent field from the other
 * two, updateViews repaints after state changes, and submit validates, fills blanks and posts
 * either a CoordinatePair or a DoubleHolder.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.holder.ActivityBillPriceCalcBinding;
import org.greenrobot.eventbus.EventBus;
import model.CoordinatePair;
import model.DoubleHolder;
import org.slf4j.helpers.g_2;

import java.util.concurrent.TimeUnit;

public class BillPriceCalcActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate, after every required view has been found; all other methods reach
     * the fields through it, and the listeners that call them are attached only after it is set.
     */
    public ActivityBillPriceCalcBinding binding;

    /**
     * Which outer field is fixed: 0 locks the first field (its icon shows icon_lock), 1 locks the
     * third. A locked field cannot take focus, and recalculate uses this value to decide whether
     * editing the middle field rewrites the third field or the first.
     */
    public int lockState = 0;
    /**
     * Read from the intent extra "mode" in onCreate; 1 selects the discount labels and the
     * discount branch of submit, and any other value selects the refund labels and branch.
     */
    public int mode = 0;
    /**
     * Default for the three price extras; onCreate only uses values that are >= 0, so -1 (or any
     * negative value) means the price was not supplied.
     */
    public static final int DEFAULT_INT = -1;
    /**
     * Index of the highlighted field: 0 is the first, 1 the middle, 2 the third. It starts on the
     * middle field, which no lock state can lock, so the initial state never has focus on a locked
     * field.
     */
    public int focusedField = 1;
    /**
     * Mode-specific names of the first and third fields, set in onCreate; setFocusedField puts
     * them into the toast shown when a locked field is tapped.
     */
    public String firstLabel = "";
    public String secondLabel = "";

    /**
     * Returns null for any text that Double.parseDouble rejects, such as an empty string or
     * "1.2.3". It also returns null for a null argument, because the catch takes every Exception.
     * Callers treat null as a blank or invalid field.
     */
    public static Double parseDoubleOrNull(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return null;
        }
    }

    /* ================= 统一数字格式化 ================= */
    public static void setMoneyText(TextView tv, double value) {
        tv.setText(AppUtils.formatPlainDecimal(value));
    }

    /**
     * Negative results show as blank rather than a minus amount, so a derived field empties when,
     * for example, a discount of 120 is taken from an original of 100.
     */
    public static void setMoneyTextOrEmpty(TextView tv, Double value) {
        if (value == null || value < 0) {
            tv.setText("");
        } else {
            tv.setText(AppUtils.formatPlainDecimal(value));
        }
    }

    /**
     * The focused field gets the blue bordered background and blue text; passing null as the
     * background removes the border from a field that has lost focus.
     */
    public final void setFieldSelected(TextView tv, boolean selected) {
        if (selected) {
            tv.setBackgroundResource(R.drawable.bg_blue_border_2_corner_8);
            tv.setTextColor(getColor(R.color.color_blue));
        } else {
            tv.setBackground(null);
            tv.setTextColor(getColor(R.color.color_title_2));
        }
    }

    /**
     * Maps focusedField to its TextView; any value other than 0 or 2 falls through to the middle
     * field, which is also the default focus of 1.
     */
    public final TextView getFocusedView() {
        if (focusedField == 0) {
            return binding.tvFirstPrice;
        } else if (focusedField == 2) {
            return binding.tvThirdPrice;
        }
        return binding.tvSecondPrice;
    }

    /**
     * Recomputes the one field that depends on the focused field, reading all three texts afresh
     * each time instead of keeping numbers in fields. Every result goes through
     * setMoneyTextOrEmpty, so an unknown or negative result blanks the target field.
     */
    public final void recalculate() {
        Double original = parseDoubleOrNull(binding.tvFirstPrice.getText().toString().trim());
        Double discount = parseDoubleOrNull(binding.tvSecondPrice.getText().toString().trim());
        Double paid = parseDoubleOrNull(binding.tvThirdPrice.getText().toString().trim());

        // Editing the middle field: a blank middle counts as 0, and the result goes to whichever
        // outer field is not locked.
        if (focusedField == 1) {
            double discountValue = (discount == null) ? 0.0 : discount;

            // First field locked: third = first - middle, e.g. 100 and 15 give 85; a blank first
            // blanks the third.
            if (lockState == 0) {
                Double result = (original == null) ? null : (original - discountValue);
                setMoneyTextOrEmpty(binding.tvThirdPrice, result);
            } else {
                // Third field locked: first = third + middle, e.g. 85 and 15 give 100; a blank
                // third blanks the first.
                Double result = (paid == null) ? null : (paid + discountValue);
                setMoneyTextOrEmpty(binding.tvFirstPrice, result);
            }
            // Returning here keeps the middle field, which is being edited, from being overwritten
            // by the difference branches below.
            return;
        }

        // Editing an outer field recomputes the middle as first - third, and both must be present.
        // For example, 100 and 80 give 20, while 80 and 100 give -20, which blanks the middle.
        if (focusedField == 0) {
            if (original == null || paid == null) {
                setMoneyTextOrEmpty(binding.tvSecondPrice, null);
            } else {
                setMoneyTextOrEmpty(binding.tvSecondPrice, original - paid);
            }
            return;
        }

        // Reached for focusedField 2 or any value other than 0 and 1; it writes the same middle =
        // first - third as the branch above.
        if (original == null || paid == null) {
            setMoneyTextOrEmpty(binding.tvSecondPrice, null);
        } else {
            setMoneyTextOrEmpty(binding.tvSecondPrice, original - paid);
        }
    }

    /**
     * Call after any change to focusedField or lockState. Exactly one field gets the selected
     * style, and each lock icon shows closed only for the field that lockState names.
     */
    public final void updateViews() {
        setFieldSelected(binding.tvFirstPrice, focusedField == 0);
        setFieldSelected(binding.tvSecondPrice, focusedField == 1);
        setFieldSelected(binding.tvThirdPrice, focusedField == 2);

        binding.ivLockFirst.setImageResource(
                lockState == 0 ? R.drawable.icon_lock : R.drawable.icon_lock_open
        );
        binding.ivLockThird.setImageResource(
                lockState == 1 ? R.drawable.icon_lock : R.drawable.icon_lock_open
        );
    }
    /**
     * Validates the three texts, fills the blanks that can be derived, posts the result and
     * finishes. Any failed check shows a long toast and returns with the screen still open. Mode 1
     * posts a CoordinatePair, and any other mode posts a DoubleHolder.
     */
    public final void submit() {
        if (mode == 1) {
            String originalText = app.dispatch.UiHelper.getTrimmedText(binding.tvFirstPrice);
            String discountText = app.dispatch.UiHelper.getTrimmedText(binding.tvSecondPrice);
            String paidText = app.dispatch.UiHelper.getTrimmedText(binding.tvThirdPrice);

            // A blank text becomes null (not given) without reaching the parser, so below only a
            // non-empty text that fails to parse counts as invalid.
            Double original = TextUtils.isEmpty(originalText) ? null : parseDoubleOrNull(originalText);
            Double discount = TextUtils.isEmpty(discountText) ? null : parseDoubleOrNull(discountText);
            Double paid = TextUtils.isEmpty(paidText) ? null : parseDoubleOrNull(paidText);

            // Refuses the submit if any non-empty field failed to parse, before anything is
            // derived.
            if ((!TextUtils.isEmpty(originalText) && original == null)
                    || (!TextUtils.isEmpty(discountText) && discount == null)
                    || (!TextUtils.isEmpty(paidText) && paid == null)) {
                AppDataUtils.showLongToast(getApplicationContext(), "请输入有效数字");
                return;
            }

            // The original comes from its own field if given, otherwise from paid + discount when
            // both are given, otherwise 0. For example, paid 80 and discount 20 with a blank
            // original give 100.
            double finalOriginal = AppUtils.roundToTwoDecimals(original != null
                    ? original
                    : (discount != null && paid != null ? paid + discount : 0.0));

            if (finalOriginal < 0) {
                AppDataUtils.showLongToast(getApplicationContext(), "原价不能小于0");
                return;
            }

            // A blank paid is derived from a given original: original - discount, or the original
            // itself when the discount is blank too. If the original is blank, paid stays null.
            if (paid == null && original != null) {
                paid = discount != null ? original - discount : original;
            }

            // -1 marks paid as still unknown; after the step above, that happens only when both
            // the original and paid fields were blank.
            double finalPaid = paid == null ? -1 : AppUtils.roundToTwoDecimals(paid);

            // This check also covers a derived paid that went negative: original 10 with discount
            // 15 gives -5 and is refused.
            if (paid != null && finalPaid < 0) {
                AppDataUtils.showLongToast(getApplicationContext(), "实付金额不能小于0");
                return;
            }

            // Skipped when the original is 0, which includes the all-blank case where
            // finalOriginal fell back to 0.
            if (finalOriginal > 0 && finalPaid > finalOriginal) {
                AppDataUtils.showLongToast(getApplicationContext(), "实付金额不能大于原价");
                return;
            }

            double finalDiscount;
            // The first posted value is 0 when paid equals the original, otherwise it is the
            // original itself. Traces: original 100 with discount 20 posts (100, 80); original 50
            // alone posts (0, 50); all three blank post (0, -1), because finalPaid stays -1.
            if (finalPaid >= 0 && Double.compare(finalOriginal, finalPaid) == 0) {
                finalDiscount = 0.0;
            } else {
                finalDiscount = finalOriginal;
            }

            // The values leave this screen only through the default EventBus; no activity result
            // is set before finish.
            EventBus.getDefault().post(new CoordinatePair(finalDiscount, finalPaid));
            finish();
            return;
        }

        // Refund mode runs the same blank-to-null parse and invalid-number check as above, with
        // the fields read as current price, refund and actual amount.
        String currentText = app.dispatch.UiHelper.getTrimmedText(binding.tvFirstPrice);
        String refundText = app.dispatch.UiHelper.getTrimmedText(binding.tvSecondPrice);
        String actualText = app.dispatch.UiHelper.getTrimmedText(binding.tvThirdPrice);

        Double currentPrice = TextUtils.isEmpty(currentText) ? null : parseDoubleOrNull(currentText);
        Double refundAmount = TextUtils.isEmpty(refundText) ? null : parseDoubleOrNull(refundText);
        Double actualAmount = TextUtils.isEmpty(actualText) ? null : parseDoubleOrNull(actualText);

        if ((!TextUtils.isEmpty(currentText) && currentPrice == null)
                || (!TextUtils.isEmpty(refundText) && refundAmount == null)
                || (!TextUtils.isEmpty(actualText) && actualAmount == null)) {
            AppDataUtils.showLongToast(getApplicationContext(), "请输入有效数字");
            return;
        }

        // Checked only when both current and actual are given: actual must lie in 0..current, so
        // current 100 with actual 120 is refused. The comparison uses the unrounded parsed values.
        if (currentPrice != null && actualAmount != null && (actualAmount < 0 || actualAmount > currentPrice)) {
            AppDataUtils.showLongToast(getApplicationContext(), "实付金额不能超过金额");
            return;
        }

        // A given refund wins even when it disagrees with current - actual. Otherwise the refund
        // is current - actual when both are given (100 and 70 give 30), else 0.
        double finalRefund;
        if (refundAmount != null) {
            finalRefund = AppUtils.roundToTwoDecimals(refundAmount);
        } else if (currentPrice != null && actualAmount != null) {
            finalRefund = AppUtils.roundToTwoDecimals(currentPrice - actualAmount);
        } else {
            finalRefund = AppUtils.roundToTwoDecimals(0.0);
        }

        // The upper bound applies only when a current price was entered, so a refund given alone,
        // e.g. 500 with the other fields blank, passes.
        if (finalRefund < 0 || (currentPrice != null && finalRefund > currentPrice)) {
            AppDataUtils.showLongToast(getApplicationContext(), "退款不能超过金额");
            return;
        }

        // Only the refund amount is posted; current and actual are not sent.
        EventBus.getDefault().post(new DoubleHolder(finalRefund));
        finish();
    }

    /**
     * Refuses focus on the locked outer field, naming it in a toast and leaving focus and
     * highlight unchanged. Field 1 and an unlocked outer field are always accepted.
     */
    public final void setFocusedField(int field) {
        if (field == 0 && lockState == 0) {
            AppDataUtils.showLongToast(getApplicationContext(), firstLabel + "已锁定");
            return;
        }

        if (field == 2 && lockState == 1) {
            AppDataUtils.showLongToast(getApplicationContext(), secondLabel + "已锁定");
            return;
        }

        focusedField = field;
        updateViews();
    }

    /**
     * Moving the lock onto the field that has focus shifts focus to the middle, keeping the rule
     * that a locked field never has focus. Passing the current state again returns early, without
     * a repaint.
     */
    public final void setLockState(int newLockState) {
        if (lockState == newLockState) {
            return;
        }

        lockState = newLockState;

        if (lockState == 0 && focusedField == 0) {
            focusedField = 1;
        } else if (lockState == 1 && focusedField == 2) {
            focusedField = 1;
        }

        updateViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar uses dark text except when HabitUtils reports night mode.
        ImmersionBar w = ImmersionBar.with(this);
        w.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        w.init();

        // Inflated without a parent and later passed to setContentView; the cast below requires
        // the layout root to be a FrameLayout.
        View rootView = getLayoutInflater().inflate(R.layout.activity_bill_price_calc, null, false);
        // id always holds the view being looked up, so when a lookup returns null the exception at
        // the end names exactly that view. Every keypad button is required here, even those that
        // are not passed to the binding.
        int id = R.id.btnClear;
        TextView btnClear = (TextView) g_2.findDescendantById(rootView, R.id.btnClear);
        if (btnClear != null) {
            id = R.id.btnDel;
            TextView btnDel = (TextView) g_2.findDescendantById(rootView, R.id.btnDel);
            if (btnDel != null) {
                id = R.id.btnEight;
                TextView btnEight = (TextView) g_2.findDescendantById(rootView, R.id.btnEight);
                if (btnEight != null) {
                    id = R.id.btnEquals;
                    TextView btnEquals = (TextView) g_2.findDescendantById(rootView, R.id.btnEquals);
                    if (btnEquals != null) {
                        id = R.id.btnFive;
                        TextView btnFive = (TextView) g_2.findDescendantById(rootView, R.id.btnFive);
                        if (btnFive != null) {
                            id = R.id.btnFour;
                            TextView btnFour = (TextView) g_2.findDescendantById(rootView, R.id.btnFour);
                            if (btnFour != null) {
                                id = R.id.btnNine;
                                TextView btnNine = (TextView) g_2.findDescendantById(rootView, R.id.btnNine);
                                if (btnNine != null) {
                                    id = R.id.btnOne;
                                    TextView btnOne = (TextView) g_2.findDescendantById(rootView, R.id.btnOne);
                                    if (btnOne != null) {
                                        id = R.id.btnPoint;
                                        TextView btnPoint = (TextView) g_2.findDescendantById(rootView, R.id.btnPoint);
                                        if (btnPoint != null) {
                                            id = R.id.btnSave;
                                            TextView btnSave = (TextView) g_2.findDescendantById(rootView, R.id.btnSave);
                                            if (btnSave != null) {
                                                id = R.id.btnSeven;
                                                TextView btnSeven = (TextView) g_2.findDescendantById(rootView, R.id.btnSeven);
                                                if (btnSeven != null) {
                                                    id = R.id.btnSix;
                                                    TextView btnSix = (TextView) g_2.findDescendantById(rootView, R.id.btnSix);
                                                    if (btnSix != null) {
                                                        id = R.id.btnThree;
                                                        TextView btnThree = (TextView) g_2.findDescendantById(rootView, R.id.btnThree);
                                                        if (btnThree != null) {
                                                            id = R.id.btnTwo;
                                                            TextView btnTwo = (TextView) g_2.findDescendantById(rootView, R.id.btnTwo);
                                                            if (btnTwo != null) {
                                                                id = R.id.btnZero;
                                                                TextView btnZero = (TextView) g_2.findDescendantById(rootView, R.id.btnZero);
                                                                if (btnZero != null) {
                                                                    id = R.id.iv_close;
                                                                    ImageView ivClose = (ImageView) g_2.findDescendantById(rootView, R.id.iv_close);
                                                                    if (ivClose != null) {
                                                                        id = R.id.iv_lock_first;
                                                                        ImageView ivLockFirst = (ImageView) g_2.findDescendantById(rootView, R.id.iv_lock_first);
                                                                        if (ivLockFirst != null) {
                                                                            id = R.id.iv_lock_third;
                                                                            ImageView ivLockThird = (ImageView) g_2.findDescendantById(rootView, R.id.iv_lock_third);
                                                                            if (ivLockThird != null) {
                                                                                id = R.id.iv_save;
                                                                                ImageView ivSave = (ImageView) g_2.findDescendantById(rootView, R.id.iv_save);
                                                                                if (ivSave != null) {
                                                                                    id = R.id.ll_bottom;
                                                                                    LinearLayout llBottom = (LinearLayout) g_2.findDescendantById(rootView, R.id.ll_bottom);
                                                                                    if (llBottom != null) {
                                                                                        id = R.id.tv_first_price;
                                                                                        TextView tvFirstPrice = (TextView) g_2.findDescendantById(rootView, R.id.tv_first_price);
                                                                                        if (tvFirstPrice != null) {
                                                                                            id = R.id.tv_label_first;
                                                                                            TextView tvLabelFirst = (TextView) g_2.findDescendantById(rootView, R.id.tv_label_first);
                                                                                            if (tvLabelFirst != null) {
                                                                                                id = R.id.tv_label_second;
                                                                                                TextView tvLabelSecond = (TextView) g_2.findDescendantById(rootView, R.id.tv_label_second);
                                                                                                if (tvLabelSecond != null) {
                                                                                                    id = R.id.tv_label_third;
                                                                                                    TextView tvLabelThird = (TextView) g_2.findDescendantById(rootView, R.id.tv_label_third);
                                                                                                    if (tvLabelThird != null) {
                                                                                                        id = R.id.tv_other;
                                                                                                        TextView tvOther = (TextView) g_2.findDescendantById(rootView, R.id.tv_other);
                                                                                                        if (tvOther != null) {
                                                                                                            id = R.id.tv_second_price;
                                                                                                            TextView tvSecondPrice = (TextView) g_2.findDescendantById(rootView, R.id.tv_second_price);
                                                                                                            if (tvSecondPrice != null) {
                                                                                                                id = R.id.tv_third_price;
                                                                                                                TextView tvThirdPrice = (TextView) g_2.findDescendantById(rootView, R.id.tv_third_price);
                                                                                                                if (tvThirdPrice != null) {
                                                                                                                    id = R.id.tv_title;
                                                                                                                    TextView tvTitle = (TextView) g_2.findDescendantById(rootView, R.id.tv_title);
                                                                                                                    if (tvTitle != null) {
                                                                                                                        FrameLayout frameLayout = (FrameLayout) rootView;
                                                                                                                        // The digit and point buttons were only checked for
                                                                                                                        // existence; they are wired later through
                                                                                                                        // findViewById, which can find them once
                                                                                                                        // setContentView has attached this root.
                                                                                                                        binding = new ActivityBillPriceCalcBinding(frameLayout, btnClear, btnDel, btnEquals, btnSave, ivClose, ivLockFirst, ivLockThird, ivSave, tvFirstPrice, tvLabelFirst, tvLabelSecond, tvLabelThird, tvOther, tvSecondPrice, tvThirdPrice, tvTitle);
                                                                                                                        setContentView(frameLayout);
                                                                                                                        // Mode and the three optional prices come from the
                                                                                                                        // launching intent; a missing price reads as -1.
                                                                                                                        mode = getIntent().getIntExtra("mode", 0);
                                                                                                                        double firstExtra = getIntent().getDoubleExtra("firstPrice", DEFAULT_INT);
                                                                                                                        double secondExtra = getIntent().getDoubleExtra("secondPrice", DEFAULT_INT);
                                                                                                                        double thirdExtra = getIntent().getDoubleExtra("thirdPrice", DEFAULT_INT);
                                                                                                                        // firstLabel and secondLabel become the first and
                                                                                                                        // third field labels and are kept for the lock
                                                                                                                        // toasts; only the title and middle label are set
                                                                                                                        // separately here.
                                                                                                                        if (mode == 1) {
                                                                                                                            firstLabel = "原价";
                                                                                                                            secondLabel = "实付金额";
                                                                                                                            binding.tvTitle.setText("原价");
                                                                                                                            binding.tvLabelSecond.setText("优惠价格");
                                                                                                                        } else {
                                                                                                                            firstLabel = "当前价格";
                                                                                                                            secondLabel = "实际金额";
                                                                                                                            binding.tvTitle.setText("退款");
                                                                                                                            binding.tvLabelSecond.setText("退款金额");
                                                                                                                        }
                                                                                                                        binding.tvLabelFirst.setText(firstLabel);
                                                                                                                        binding.tvLabelThird.setText(secondLabel);
                                                                                                                        // Prefill takes the first matching case in this
                                                                                                                        // order and derives the remaining field. First 100
                                                                                                                        // with second 30 sets the third to 70. Second 50
                                                                                                                        // with first 30 gives -20, so the third is left
                                                                                                                        // unset.
                                                                                                                        if (firstExtra >= 0 && secondExtra >= 0) {
                                                                                                                            setMoneyText(binding.tvFirstPrice, firstExtra);
                                                                                                                            setMoneyText(binding.tvSecondPrice, secondExtra);
                                                                                                                            double computed = firstExtra - secondExtra;
                                                                                                                            if (computed >= 0) {
                                                                                                                                setMoneyText(binding.tvThirdPrice, computed);
                                                                                                                            }
                                                                                                                        } else if (firstExtra >= 0 && thirdExtra >= 0) {
                                                                                                                            // First and third given: middle = first - third,
                                                                                                                            // written only when it is not negative.
                                                                                                                            setMoneyText(binding.tvFirstPrice, firstExtra);
                                                                                                                            setMoneyText(binding.tvThirdPrice, thirdExtra);
                                                                                                                            double computed = firstExtra - thirdExtra;
                                                                                                                            if (computed >= 0) {
                                                                                                                                setMoneyText(binding.tvSecondPrice, computed);
                                                                                                                            }
                                                                                                                        } else if (secondExtra >= 0 && thirdExtra >= 0) {
                                                                                                                            // Middle and third given: first = middle + third,
                                                                                                                            // always written because both inputs are
                                                                                                                            // non-negative.
                                                                                                                            setMoneyText(binding.tvSecondPrice, secondExtra);
                                                                                                                            setMoneyText(binding.tvThirdPrice, thirdExtra);
                                                                                                                            setMoneyText(binding.tvFirstPrice, secondExtra + thirdExtra);
                                                                                                                        } else if (thirdExtra >= 0) {
                                                                                                                            // Only the third given: the first copies it, and the
                                                                                                                            // middle is left unset.
                                                                                                                            setMoneyText(binding.tvThirdPrice, thirdExtra);
                                                                                                                            setMoneyText(binding.tvFirstPrice, thirdExtra);
                                                                                                                        } else if (firstExtra >= 0) {
                                                                                                                            // Only the first given: the third copies it, and the
                                                                                                                            // middle is left unset.
                                                                                                                            setMoneyText(binding.tvFirstPrice, firstExtra);
                                                                                                                            setMoneyText(binding.tvThirdPrice, firstExtra);
                                                                                                                        }
                                                                                                                        // RxJava throttleFirst passes the first click and
                                                                                                                        // drops further clicks for 300 ms. Each throttled
                                                                                                                        // view gets its own BillPriceCalcAction code: 0
                                                                                                                        // close, 1 tvOther, 2 ivSave, 3 btnSave, 4 clear, 5
                                                                                                                        // equals.
                                                                                                                        app.disposal.HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillPriceCalcAction(this, 0));
                                                                                                                        // Field taps and lock icons use CalcKeyClickListener
                                                                                                                        // codes 0 to 4 without throttling; the codes for the
                                                                                                                        // three fields equal their focusedField indices.
                                                                                                                        binding.tvFirstPrice.setOnClickListener(new CalcKeyClickListener(this, 0));
                                                                                                                        binding.tvSecondPrice.setOnClickListener(new CalcKeyClickListener(this, 1));
                                                                                                                        binding.tvThirdPrice.setOnClickListener(new CalcKeyClickListener(this, 2));
                                                                                                                        binding.ivLockFirst.setOnClickListener(new CalcKeyClickListener(this, 3));
                                                                                                                        binding.ivLockThird.setOnClickListener(new CalcKeyClickListener(this, 4));
                                                                                                                        // All eleven digit and point keys share one listener
                                                                                                                        // instance with code 5, so any difference between
                                                                                                                        // keys has to come from the clicked view, not from
                                                                                                                        // the code.
                                                                                                                        int[] numberKeys = {
                                                                                                                                R.id.btnZero,
                                                                                                                                R.id.btnOne,
                                                                                                                                R.id.btnTwo,
                                                                                                                                R.id.btnThree,
                                                                                                                                R.id.btnFour,
                                                                                                                                R.id.btnFive,
                                                                                                                                R.id.btnSix,
                                                                                                                                R.id.btnSeven,
                                                                                                                                R.id.btnEight,
                                                                                                                                R.id.btnNine,
                                                                                                                                R.id.btnPoint
                                                                                                                        };
                                                                                                                        CalcKeyClickListener input = new CalcKeyClickListener(this, 5);
                                                                                                                        for (int keyId : numberKeys) {
                                                                                                                            findViewById(keyId).setOnClickListener(input);
                                                                                                                        }
                                                                                                                        // Delete uses code 6 without throttling, unlike
                                                                                                                        // clear and equals, which are registered below with
                                                                                                                        // the 300 ms throttle.
                                                                                                                        binding.btnDel.setOnClickListener(new CalcKeyClickListener(this, 6));
                                                                                                                        app.disposal.HabitUtils.clicks(binding.btnClear).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillPriceCalcAction(this, 4));
                                                                                                                        app.disposal.HabitUtils.clicks(binding.btnEquals).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillPriceCalcAction(this, 5));
                                                                                                                        app.disposal.HabitUtils.clicks(binding.tvOther).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillPriceCalcAction(this, 1));
                                                                                                                        app.disposal.HabitUtils.clicks(binding.ivSave).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillPriceCalcAction(this, 2));
                                                                                                                        app.disposal.HabitUtils.clicks(binding.btnSave).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillPriceCalcAction(this, 3));
                                                                                                                        // Initial paint: with focusedField 1 and lockState
                                                                                                                        // 0, the middle field is selected and only the first
                                                                                                                        // field's lock icon shows closed.
                                                                                                                        updateViews();
                                                                                                                        return;
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the saved id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
