package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * Adds (or, with saveCallback, edits) one count record of a goods: amount, start and expiry dates
 * (yyyyMMdd) and a remark; the OK button hands them to listener.
 */
public class GoodsCountAddPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public EditText etCount, etRemark;
    public TextView tvCreateTime, tvExpirationTime;
    /** The same views under the names GoodsCountAddClickHandler and GoodsCountDateSetListener read. */
    public EditText countEdit, noteEdit;
    public TextView firstDateEdit, secondDateEdit, startDateText, endDateText;
    public DoubleStringCallback listener;
    /** The names GoodsDetailListener sets listener by (taken in onShowing). */
    public DoubleStringCallback callback, onConfirm;
    public GoodsCountSaveCallback saveCallback;

    public GoodsCountAddPop(Context context) {
        super(context);
        setContentView(R.layout.pop_goods_count_add);
        etCount = findViewById(R.id.et_count);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvExpirationTime = findViewById(R.id.tv_expiration_time);
        etRemark = findViewById(R.id.et_remark);
        countEdit = etCount;
        noteEdit = etRemark;
        firstDateEdit = startDateText = tvCreateTime;
        secondDateEdit = endDateText = tvExpirationTime;
        setAutoShowKeyboard(etCount, true);
        setOutSideDismiss(true);
        initTimeViews();
    }

    /** Starts on today's date and binds cancel, OK and the two date pickers (handler modes 0 to 3). */
    public final void initTimeViews() {
        tvCreateTime.setText(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        TimeUnit unit = TimeUnit.MILLISECONDS;
        HabitUtils.clicks(findViewById(R.id.tv_cancel)).throttleFirst(300L, unit).subscribe(new GoodsCountAddClickHandler(this, 0));
        HabitUtils.clicks(findViewById(R.id.tv_ok)).throttleFirst(300L, unit).subscribe(new GoodsCountAddClickHandler(this, 1));
        HabitUtils.clicks(tvCreateTime).throttleFirst(300L, unit).subscribe(new GoodsCountAddClickHandler(this, 2));
        HabitUtils.clicks(tvExpirationTime).throttleFirst(300L, unit).subscribe(new GoodsCountAddClickHandler(this, 3));
    }

    @Override
    public void onShowing() {
        super.onShowing();
        if (listener == null) listener = callback != null ? callback : onConfirm;
    }
}
