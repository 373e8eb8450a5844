/*
 * Shows a centered popup with two linked price fields, an original price and a discounted price,
 * tied together by the fixed discountAmount. The constructor inflates the layout and sends
 * throttled cancel and calc clicks, plus each field's focus and text changes, to helper listeners.
 * It then pre-fills the fields. onOriginalPriceChanged and onDiscountPriceChanged parse one field,
 * add or subtract discountAmount, and write the formatted result back into that same field through
 * setTextSilently, which holds updatingText true only during the write.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.BillInputCallback;
import com.quasavik.mylibrary.utils.PriceUtils;
import com.quasavik.mylibrary.utils.ViewUtils;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class BillOriginalPriceInputPop extends BasePopupWindow {

    public static final int INITIAL_STATE = 0;

    /**
     * Amount the handlers add to or subtract from the typed price; set once in the constructor.
     */
    public final double discountAmount;
    public final EditText originalPriceEdit;
    public final EditText discountPriceEdit;
    public int mode = INITIAL_STATE;
    public BillInputCallback callback;
    public boolean updatingText = false;


    public BillOriginalPriceInputPop(BillAddActivity activity, double discountAmount, double initialOriginalPrice) {
        super(activity);
        this.discountAmount = discountAmount;

        setContentView(R.layout.pop_bill_original_price_input);
        setPopupGravity(Gravity.CENTER);
        setKeyboardGravity(Gravity.CENTER);

        originalPriceEdit = (EditText) findViewById(R.id.et_original_price);
        discountPriceEdit = (EditText) findViewById(R.id.et_discount_price);

        // throttleFirst passes only the first click in each 300 ms window; index 0 marks cancel
        // and 1 the calc icon.
        ViewUtils.clicks(findViewById(R.id.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopClickListener(this, 0));

        ViewUtils.clicks(findViewById(R.id.iv_calc))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopClickListener(this, 1));

        // Each listener gets this popup and an index: 0 for the original-price field, 1 for the
        // discount-price field.
        originalPriceEdit.setOnFocusChangeListener(new PopFocusChangeListener(this, 0));
        discountPriceEdit.setOnFocusChangeListener(new PopFocusChangeListener(this, 1));

        // The watchers are added before the pre-fill below, so the setText calls there reach them
        // while updatingText is still false.
        originalPriceEdit.addTextChangedListener(new PopPriceTextWatcher(this, 0));
        discountPriceEdit.addTextChangedListener(new PopPriceTextWatcher(this, 1));

        // With an initial price of 50 and discountAmount 20, the fields show "50" and "30". With
        // an initial price of 10 the difference is -10, so the discount field stays empty.
        if (initialOriginalPrice > 0) {
            originalPriceEdit.setText(formatPrice(initialOriginalPrice));
            originalPriceEdit.setSelection(originalPriceEdit.getText().length());
            double discountPrice = initialOriginalPrice - discountAmount;
            if (discountPrice >= 0) {
                discountPriceEdit.setText(formatPrice(discountPrice));
            }
        } else if (discountAmount > 0) {
            // 初始状态：原价=优惠价，折扣价=0
            originalPriceEdit.setText(formatPrice(discountAmount));
            originalPriceEdit.setSelection(originalPriceEdit.getText().length());
            discountPriceEdit.setText(formatPrice(0));
        }

        setOutSideDismiss(true);
        setAutoShowKeyboard(originalPriceEdit, true);
        setBackPressEnable(true);
    }

    /**
     * Rounds with PriceUtils.roundPrice, drops trailing zeros and avoids exponent form. For
     * example, 12.50 prints "12.5", and 100.0, which stripTrailingZeros turns into 1E+2, prints
     * "100".
     */
    public static String formatPrice(double value) {
        return BigDecimal.valueOf(PriceUtils.roundPrice(value)).stripTrailingZeros().toPlainString();
    }

    public final void setTextSilently(EditText set, String value) {
        updatingText = true;
        set.setText(value);
        set.setSelection(set.getText().length());
        updatingText = false;
    }

    /**
     * Empty or unparsable text clears the field. Otherwise the field receives the typed value plus
     * discountAmount, so "30" with discountAmount 20 becomes "50".
     */
    public final void onOriginalPriceChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            setTextSilently(originalPriceEdit, "");
            return;
        }
        Double price = null;
        try {
            price = Double.parseDouble(text);
        } catch (Exception ignore) {

        }
        if (price == null) {
            setTextSilently(originalPriceEdit, "");
            return;
        }
        double discountPrice = price + discountAmount;
        // The sign test checks the typed price, not the sum, so "-5" clears the field even when
        // the sum would be positive.
        if (price < 0) {
            setTextSilently(originalPriceEdit, "");
            return;
        }
        setTextSilently(originalPriceEdit, formatPrice(discountPrice));
    }

    /**
     * Empty or unparsable text clears the field. Otherwise discountAmount is subtracted, and the
     * difference is written back unless it is negative: with discountAmount 20, "50" becomes "30"
     * and "10" is cleared.
     */
    public final void onDiscountPriceChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            setTextSilently(discountPriceEdit, "");
            return;
        }
        Double discountPrice = null;
        try {
            discountPrice = Double.parseDouble(text);
        } catch (Exception ignore) {

        }
        if (discountPrice == null) {
            setTextSilently(discountPriceEdit, "");
            return;
        }
        double originalPrice = discountPrice - discountAmount;
        if (originalPrice < 0) {
            setTextSilently(discountPriceEdit, "");
            return;
        }
        setTextSilently(discountPriceEdit, formatPrice(originalPrice));
    }
}
