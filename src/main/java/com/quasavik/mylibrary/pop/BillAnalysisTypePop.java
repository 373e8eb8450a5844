/*
 * Popup for choosing among three analysis types. The constructor highlights the current type.
 * bindClicks, which the caller must invoke separately, forwards throttled taps to
 * BillAnalysisTypeClickListener with indexes 0 to 2.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class BillAnalysisTypePop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public BillAnalysisTypePop(Context context, String analysisType) {
        super(context);
        setContentView(R.layout.pop_bill_analysis_type);

        // analysisType must be non-null because equals is called on it. Strings other than "0",
        // "1" or "2" highlight nothing.
        if (analysisType.equals("0"))
            ((TextView) findViewById(R.id.tv_expenditure)).setTextColor(getContext().getColor(R.color.color_blue));
        else if (analysisType.equals("1"))
            ((TextView) findViewById(R.id.tv_income)).setTextColor(getContext().getColor(R.color.color_blue));
        else if (analysisType.equals("2"))
            ((TextView) findViewById(R.id.tv_account)).setTextColor(getContext().getColor(R.color.color_blue));
    }

    /**
     * Until this is called no tap on the three labels is handled. Each tap carries the listener
     * and its label's index.
     */
    public final void bindClicks(TextSelectListener listener) {
        HabitUtils.clicksOf(findViewById(R.id.tv_expenditure)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillAnalysisTypeClickListener(this, listener, 0));
        HabitUtils.clicksOf(findViewById(R.id.tv_income)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillAnalysisTypeClickListener(this, listener, 1));
        HabitUtils.clicksOf(findViewById(R.id.tv_account)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillAnalysisTypeClickListener(this, listener, 2));
    }
}
