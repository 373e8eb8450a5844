/*
 * Form for creating an investment item in a wallet, with the wallet id taken from the launching
 * intent. The type is picked from a popup of three choices, and the date from a date picker that
 * allows no day after today. The save click checks the name and the cost, writes the item through
 * BillInvestDao.insert and closes with RESULT_OK. The back click closes the form without setting a
 * result.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.c_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.utils.AppUtils;
import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class BillInvestItemEditActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    public c_2 binding;
    public String waletId = "";
    /**
     * Choices for the type popup; the first one is shown when the form opens.
     */
    public final String[] types = new String[]{"股票", "基金", "其他"};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final var mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        mImmersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_bill_invest_item_edit, null, false);
        // id follows the lookup in progress, so the exception after the block names the missing
        // view.
        int id = R.id.et_cost;
        bind:
        {
            EditText etCost = (EditText) g_2.findDescendantById(view, R.id.et_cost);
            if (etCost == null) break bind;
            id = R.id.et_name;
            EditText etName = (EditText) g_2.findDescendantById(view, R.id.et_name);
            if (etName == null) break bind;
            id = R.id.et_note;
            EditText etNote = (EditText) g_2.findDescendantById(view, R.id.et_note);
            if (etNote == null) break bind;
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack == null) break bind;
            id = R.id.iv_save;
            ImageView ivSave = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
            if (ivSave == null) break bind;
            id = R.id.tv_date;
            TextView tvDate = (TextView) g_2.findDescendantById(view, R.id.tv_date);
            if (tvDate == null) break bind;
            id = R.id.tv_type;
            TextView tvType = (TextView) g_2.findDescendantById(view, R.id.tv_type);
            if (tvType == null) break bind;
            binding = new c_2((LinearLayout) view, etCost, etName, etNote, ivBack, ivSave, tvDate, tvType, 3);
            setContentView(binding.getRoot());
            if (getIntent().hasExtra("wallet_id")) waletId = getIntent().getStringExtra("wallet_id");
            // A missing or null extra becomes empty, and the item is then saved with an empty
            // wallet id.
            if (waletId == null) waletId = "";
            ((TextView) binding.i).setText(types[0]);
            ((TextView) binding.h).setText(AppUtils.todayDate());
            HabitUtils.clicks((ImageView) binding.f)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> finish());
            // Clicks within 300 ms after an accepted one are dropped, so a quick double tap on
            // save does not insert the item twice.
            HabitUtils.clicks((ImageView) binding.g)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        final var name = etName.getText().toString().trim();
                        final var type = ((TextView) binding.i).getText().toString().trim();
                        final var date = ((TextView) binding.h).getText().toString().trim();
                        final var note = etNote.getText().toString().trim();
                        final var cost = etCost.getText().toString().trim();
                        double fundValue;
                        // The checks run in order, and the first failure shows a toast and keeps
                        // the form open: empty name, empty cost, a cost that Double.parseDouble
                        // rejects, then a cost that is not above zero. Example: "abc" fails
                        // parsing, "0" and "-5" fail the last check, and "12.5" passes. Note and
                        // date may be empty.
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.isEmpty(cost)) {
                            Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            fundValue = Double.parseDouble(cost);
                        } catch (Exception e) {
                            Toast.makeText(this, "金额格式不正确", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (fundValue <= 0) {
                            Toast.makeText(this, "金额必须大于0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // After saving, the form closes with RESULT_OK, so the list page that
                        // opened it reloads.
                        BillInvestDao.insert(name, type, date, note, fundValue, waletId);
                        setResult(RESULT_OK);
                        finish();
                    });
            HabitUtils.clicks((TextView) binding.i)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        // The popup is anchored to the type label, and the chosen title replaces
                        // the label's text, which save later reads back as the type.
                        final var menu = new PopupMenu(this, (TextView) binding.i);
                        for (String it : types) menu.getMenu().add(it);
                        menu.setOnMenuItemClickListener(menuItem -> {
                            ((TextView) binding.i).setText(menuItem.getTitle());
                            return true;
                        });
                        menu.show();
                    });
            HabitUtils.clicks((TextView) binding.h)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        // DateValidatorPointBackward.now() disables every day after today, so no
                        // future date can be picked.
                        final MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                                .setTitleText("选择日期")
                                .setCalendarConstraints(
                                        new CalendarConstraints.Builder()
                                                .setValidator(DateValidatorPointBackward.now())
                                                .build()
                                ).build();
                        picker.addOnPositiveButtonClickListener(selection -> {
                            if (selection != null) {
                                final var fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                // The picker's selection is UTC midnight in milliseconds, so it is
                                // formatted in UTC; the local zone could shift it to the previous
                                // day west of UTC.
                                fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                                ((TextView) binding.h).setText(fmt.format(new Date(selection)));
                            }
                        });
                        // The tag only names the picker fragment inside the fragment manager.
                        picker.show(getSupportFragmentManager(), MaterialDatePicker.class.getCanonicalName());
                    });
            return;
        }
        String resourceName = view.getResources().getResourceName(id);
        // Reached only when one of the lookups in the block failed and broke out of it.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
