/*
 * Shows a centered refund popup with two linked fields, the refund amount and the actual amount,
 * both measured against the fixed paidAmount. The constructor inflates the layout and sends
 * throttled cancel and calc clicks, plus each field's focus and text changes, to helper listeners.
 * It then pre-fills from initialRefundPrice or paidAmount. onRefundPriceChanged and
 * onActualPriceChanged parse one field, subtract it from paidAmount, and write the formatted
 * difference back into that same field through setTextSilently.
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

public class BillRefundInputPop extends BasePopupWindow {

    public static final int INITIAL_STATE = 0;

    /**
     * Amount both handlers subtract the typed value from; set once in the constructor.
     */
    public final double paidAmount;
    public final EditText refundPriceEdit;
    public final EditText actualPriceEdit;
    public int mode = INITIAL_STATE;
    public BillInputCallback callback;
    public boolean updatingText = false;


    public BillRefundInputPop(BillAddActivity activity, double paidAmount, double initialRefundPrice) {
        super(activity);
        this.paidAmount = paidAmount;

        setContentView(R.layout.pop_bill_refund_input);
        setPopupGravity(Gravity.CENTER);
        setKeyboardGravity(Gravity.CENTER);

        refundPriceEdit = (EditText) findViewById(R.id.et_refund_price);
        actualPriceEdit = (EditText) findViewById(R.id.et_actual_price);

        // Only the first click in each 300 ms window reaches the listener; index 0 is cancel and 1
        // the calc icon.
        ViewUtils.clicks(findViewById(R.id.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new RefundClickListener(this, 0));

        ViewUtils.clicks(findViewById(R.id.iv_calc))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new RefundClickListener(this, 1));

        refundPriceEdit.setOnFocusChangeListener(new RefundFocusChangeListener(this, 0));
        actualPriceEdit.setOnFocusChangeListener(new RefundFocusChangeListener(this, 1));

        // The watchers are registered before the pre-fill, so the setText calls below reach them
        // with updatingText false.
        refundPriceEdit.addTextChangedListener(new RefundPriceTextWatcher(this, 0));
        actualPriceEdit.addTextChangedListener(new RefundPriceTextWatcher(this, 1));

        // With paidAmount 100 and an initial refund of 30, the fields show "30" and "70". A refund
        // of 120 leaves the actual field empty. With no initial refund, the refund field stays
        // empty.
        if (initialRefundPrice > 0) {
            refundPriceEdit.setText(formatPrice(initialRefundPrice));
            refundPriceEdit.setSelection(refundPriceEdit.getText().length());
            double actualPrice = paidAmount - initialRefundPrice;
            if (actualPrice >= 0) {
                actualPriceEdit.setText(formatPrice(actualPrice));
            }
        } else if (paidAmount > 0) {
            // 初始状态：实际金额=实付金额
            actualPriceEdit.setText(formatPrice(paidAmount));
        }

        setOutSideDismiss(true);
        setAutoShowKeyboard(refundPriceEdit, true);
        setBackPressEnable(true);
    }

    /**
     * Drops trailing zeros without exponent form, so 100.0 prints "100", not "1E+2".
     */
    public static String formatPrice(double price) {
        return BigDecimal.valueOf(PriceUtils.roundPrice(price)).stripTrailingZeros().toPlainString();
    }

    /**
     * Keeps updatingText true only while the text is replaced, and puts the cursor at the end.
     */
    public final void setTextSilently(EditText editText, String text) {
        updatingText = true;
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        updatingText = false;
    }

    /**
     * Empty, unparsable or too large text clears the field. Otherwise paidAmount minus the value
     * is written back: with paidAmount 100, "30" gives "70" and "120" clears the field.
     */
    public final void onRefundPriceChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            setTextSilently(refundPriceEdit, "");
            return;
        }
        Double refundValue = null;
        try {
            refundValue = Double.parseDouble(text);
        } catch (Exception ignore) {

        }
        if (refundValue == null) {
            setTextSilently(refundPriceEdit, "");
            return;
        }
        double actualPrice = paidAmount - refundValue;
        if (actualPrice < 0) {
            setTextSilently(refundPriceEdit, "");
            return;
        }
        setTextSilently(refundPriceEdit, formatPrice(actualPrice));
    }

    public final void onActualPriceChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            // Unlike the other empty cases, emptying this field refills it with paidAmount when
            // that is positive, for example "100".
            setTextSilently(actualPriceEdit, paidAmount > 0 ? formatPrice(paidAmount) : "");
            return;
        }
        Double actualValue = null;
        try {
            actualValue = Double.parseDouble(text);
        } catch (Exception ignore) {

        }
        if (actualValue == null) {
            setTextSilently(actualPriceEdit, "");
            return;
        }
        // With paidAmount 100, "60" writes "40", while "150" gives -50 and clears the field.
        double refundPrice = paidAmount - actualValue;
        if (refundPrice < 0) {
            setTextSilently(actualPriceEdit, "");
            return;
        }
        setTextSilently(actualPriceEdit, formatPrice(refundPrice));
    }
}
