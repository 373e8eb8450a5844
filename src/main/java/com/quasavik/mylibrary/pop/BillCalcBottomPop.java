/*
 * Shows a bottom sheet that lists a set of bills and a running net total. onCreate binds the list
 * to a RecyclerView, draws the total once through updateTotal, and wires throttled clear and share
 * taps. The clear handler gets the same total TextView, so it has what it needs to redraw the
 * total. bills must be assigned before onCreate runs, because both the adapter and updateTotal
 * read it.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.lxj.xpopup.core.BottomPopupView;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 简单快速计算器
 */
public class BillCalcBottomPop extends BottomPopupView {
    /**
     * A raw list that updateTotal casts to BillPayBean items; if it is still null when onCreate
     * runs, the for-each loop throws a NullPointerException.
     */
    public List bills;

    public Runnable confirmListener, cancelListener;

    public DualTypeItemAdapter adapter;

    public BillCalcBottomPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_calc;
    }

    @Override
    public final void onCreate() {
        TextView mTvTotal = this.findViewById(R.id.tv_total);

        RecyclerView mRecyclerView = this.findViewById(R.id.recycler_view);
        adapter = new DualTypeItemAdapter(0, bills);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mRecyclerView.setAdapter(adapter);

        // The total is drawn once from the list as it is when the sheet opens.
        updateTotal(mTvTotal);

        // The first tap acts at once, on the main thread, and taps in the next 300 ms are dropped.
        clicksOf(this.findViewById(R.id.tv_clear)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener(this,mTvTotal,6));

        // The share tap is throttled like the clear tap, with the code 28 passed to MultiCallback.
        clicksOf(this.findViewById(R.id.tv_share)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MultiCallback(this,28));

    }

    /**
     * Type "0" subtracts the price and every other type adds it; for example, 10 of type "1" and
     * 25.5 of type "0" give -15.5, shown red as "-15.50", while zero shows green as "+0.00".
     */
    public final void updateTotal(TextView mTvTotal) {
        BigDecimal totalValue = BigDecimal.ZERO;
        for (BillPayBean bill : (List<BillPayBean>) bills) {
            if ("0".equals(bill.getType())) {
                totalValue = totalValue.subtract(java.math.BigDecimal.valueOf(bill.getPrice()));
            } else {
                totalValue = totalValue.add(java.math.BigDecimal.valueOf(bill.getPrice()));
            }
        }
        StringBuilder result = new StringBuilder();
        String sign = totalValue.compareTo(BigDecimal.ZERO) >= 0 ? "+" : "";
        // Rounds half up to two places, so 2.345 becomes 2.35. Negative values already carry their
        // own minus sign, which is why only non-negative totals get a "+" prepended.
        result.append(sign).append(totalValue.setScale(2, BigDecimal.ROUND_HALF_UP));
        mTvTotal.setText(result.toString());
        if (totalValue.compareTo(BigDecimal.ZERO) >= 0) {
            mTvTotal.setTextColor(this.getContext().getColor(R.color.color_green));
        } else {
            mTvTotal.setTextColor(this.getContext().getColor(R.color.color_red));
        }
    }
}
