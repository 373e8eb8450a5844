/*
 * Sets up the add-or-edit form for a recurring bill. With a "bean" extra, the form is filled from
 * it and the repeated bill is looked up; without one, the delete button is hidden. Throttled taps
 * go to BillRecurringAddConsumer by their index in the views array, and a long press on the hint
 * goes to ActivityLongClickHandler kind 0.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillRecurringBean;

import java.util.concurrent.TimeUnit;

/**
 * Adds a recurring bill, or edits the one handed in as "bean": a name, the bill it repeats, the
 * interval in days, the next date and a remark.
 */
public class BillRecurringAddActivity extends AppCompatActivity {

    public static final int NONE = 0;

    public ActivityBillRecurringAddBinding binding;
    public BillRecurringBean recurring;
    /**
     * The bill being repeated. It may stay null in edit mode when no bill is found for the stored
     * id.
     */
    public BillPayBean bill;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityBillRecurringAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent().hasExtra("bean")) {
            recurring = (BillRecurringBean) getIntent().getSerializableExtra("bean");
            binding.tvActivityTitle.setText("编辑周期账单");
            binding.name.setText(recurring.getName());
            binding.interval.setText(String.valueOf(recurring.getIntervalDays()));
            binding.nextDate.setText(recurring.getNextDate());
            binding.remark.setText(recurring.getRemark());
            // A bill carried inside the bean is used as is; only when it is absent is the bill
            // read from the database by its id.
            bill = recurring.getPayBean() != null ? recurring.getPayBean()
                    : LocalDataUtils.queryBillPayById(getApplicationContext(), recurring.getBillId());
            // The blue hint marks that a bill is attached, offering view on tap and re-pick on
            // long press.
            if (bill != null) {
                binding.hintText.setText("点击查看账本，长按重新选择");
                binding.hintText.setTextColor(getColor(R.color.color_blue));
            }
        } else {
            binding.flDelete.setVisibility(View.GONE);
        }

        // The index in this array is the consumer's kind: 0 close, 1 save, 2 next date, 3 hint, 4
        // delete.
        View[] views = {binding.ivClose, binding.ivSave, binding.nextDate, binding.hintText, binding.flDelete};
        for (int i = 0; i < views.length; i++) {
            HabitUtils.clicks(views[i]).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRecurringAddConsumer(this, i));
        }
        binding.hintText.setOnLongClickListener(new ActivityLongClickHandler(this, 0));
    }
}
