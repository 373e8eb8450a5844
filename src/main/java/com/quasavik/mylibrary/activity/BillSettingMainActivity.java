/*
 * Shows and wires the bill settings screen: four stored switches, target income, expenditure and
 * balance, a default account, a savings percentage and amount, and a list of savings entries.
 * onCreate builds the view holder and loads each value from preferences into its view. It then
 * opens the bill database once to find the first bill year and the average yearly spend. That
 * average is kept in yearlyExpenditure, and updateSavingsResult divides it by a percentage to
 * display the amount needed. Switch listeners, throttled click streams and a slider listener are
 * attached only after the views already hold their stored values.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.SaveMoneyAdapter;
import app.holder.DialogPanelHolder;
import app.localdata.LocalDataUtils;
import app.disposal.HabitUtils;

public class BillSettingMainActivity extends AppCompatActivity {
    /**
     * Fallback used when no savings percentage has been stored.
     */
    public static final int DEFAULT_SAVINGS = 0;
    /**
     * Loaded from AppPreferences in onCreate, shown as text and copied into the adapter's
     * savedAmount.
     */
    public float sliderValue = 0.0f;
    public int savingsPercentage = DEFAULT_SAVINGS;
    public SaveMoneyAdapter saveMoneyAdapter;
    public DialogPanelHolder binding;
    /**
     * Stays null until onCreate finishes its database query; updateSavingsResult does nothing
     * while it is null.
     */
    public BigDecimal yearlyExpenditure;


    /**
     * 更新存钱比例结果显示
     */
    public final void updateSavingsResult(int percentage) {
        // This guard lets the method be called before the average exists without throwing.
        if (yearlyExpenditure == null) {
            return;  // 如果还没有计算年均消费，直接返回
        }
        
        // 将百分比转换为BigDecimal并除以100
        BigDecimal percentageDecimal = new BigDecimal(percentage);
        // Scale 10 keeps small percentages exact, so 4 becomes 0.0400000000 instead of being
        // rounded. Example: yearly 36000 at 4 gives 36000 ÷ 0.04 = 900000, rounded half-up to a
        // whole number; at 25 it gives 144000.
        BigDecimal percentageFactor = percentageDecimal.divide(new BigDecimal("100"), 10, RoundingMode.HALF_UP);
        
        // 计算所需金额（年均消费 ÷ (比例/100)）
        BigDecimal requiredAmount = yearlyExpenditure.divide(percentageFactor, 0, RoundingMode.HALF_UP);
        
        // 更新TextView显示
        String resultText = "年均消费: " + yearlyExpenditure.setScale(2, RoundingMode.HALF_UP).toString() 
                           + "，所需金额: " + requiredAmount.toPlainString();
        // Shows the average with two decimals and the required amount in plain notation, for
        // example 年均消费: 36000.00，所需金额: 900000.
        binding.textTwo.setText(resultText);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The dark status bar font is requested only when the app is not in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 绑定布局中的控件，缺少任何一个都会抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_bill_setting_main, null, false);
        // missingId is advanced before each lookup, so when one returns null it names that view,
        // and the exception below reports the first view that is missing.
        int missingId = R.id.et_balance;
        EditText etBalance = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_balance);
        if (etBalance != null) {
            missingId = R.id.et_expenditure;
            EditText etExpenditure = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_expenditure);
            if (etExpenditure != null) {
                missingId = R.id.et_income;
                EditText etIncome = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_income);
                if (etIncome != null) {
                    missingId = R.id.iv_add;
                    ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
                    if (ivAdd != null) {
                        missingId = R.id.iv_close;
                        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                        if (ivClose != null) {
                            missingId = R.id.iv_save;
                            ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                            if (ivSave != null) {
                                missingId = R.id.ll_cycle;
                                LinearLayout llCycle = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_cycle);
                                if (llCycle != null) {
                                    missingId = R.id.ll_edit;
                                    LinearLayout llEdit = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_edit);
                                    if (llEdit != null) {
                                        missingId = R.id.ll_edit_one;
                                        LinearLayout llEditOne = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_edit_one);
                                        if (llEditOne != null) {
                                            missingId = R.id.recycler_view_save_money;
                                            RecyclerView recyclerSaveMoney = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_save_money);
                                            if (recyclerSaveMoney != null) {
                                                missingId = R.id.slider;
                                                Slider slider = (Slider) org.slf4j.helpers.g_2.findDescendantById(view, R.id.slider);
                                                if (slider != null) {
                                                    missingId = R.id.switch_bill_default_add_today;
                                                    SwitchButton switchDefaultAddToday = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_bill_default_add_today);
                                                    if (switchDefaultAddToday != null) {
                                                        missingId = R.id.switch_bill_hide_class_recommend;
                                                        SwitchButton switchHideClassRecommend = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_bill_hide_class_recommend);
                                                        if (switchHideClassRecommend != null) {
                                                            missingId = R.id.switch_bill_match_app;
                                                            SwitchButton switchMatchApp = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_bill_match_app);
                                                            if (switchMatchApp != null) {
                                                                missingId = R.id.switch_bill_prepaid_exclude_wallet;
                                                                SwitchButton switchPrepaidExcludeWallet = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_bill_prepaid_exclude_wallet);
                                                                if (switchPrepaidExcludeWallet != null) {
                                                                    missingId = R.id.tv_bill_default_account;
                                                                    TextView tvDefaultAccount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_bill_default_account);
                                                                    if (tvDefaultAccount != null) {
                                                                        missingId = R.id.tv_result;
                                                                        TextView tvResult = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_result);
                                                                        if (tvResult != null) {
                                                                            missingId = R.id.tv_savings_amount;
                                                                            TextView tvSavingsAmount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_savings_amount);
                                                                            if (tvSavingsAmount != null) {
                                                                                missingId = R.id.tv_savings_percentage;
                                                                                TextView tvSavingsPercentage = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_savings_percentage);
                                                                                if (tvSavingsPercentage != null) {
                                                                                    missingId = R.id.tv_slider_value;
                                                                                    TextView tvSliderValue = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_slider_value);
                                                                                    if (tvSliderValue != null) {
                                                                                        // The holder is built only when all lookups
                                                                                        // succeeded; otherwise binding stays null and the
                                                                                        // check below throws.
                                                                                        binding = new DialogPanelHolder((FrameLayout) view, etBalance,
                                                                                                etExpenditure, etIncome, ivAdd, ivClose, ivSave,
                                                                                                llCycle, llEdit, llEditOne, recyclerSaveMoney, slider,
                                                                                                switchDefaultAddToday, switchHideClassRecommend,
                                                                                                switchMatchApp, switchPrepaidExcludeWallet,
                                                                                                tvDefaultAccount, tvResult, tvSavingsAmount,
                                                                                                tvSavingsPercentage, tvSliderValue);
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
        if (binding == null) {
            // The message carries the resource name of the view held in missingId.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        // Sets the inflated root, the same view the holder was built around.
        setContentView(view);
        //获取存钱比例
        savingsPercentage = PrefsStore.getInstance(getApplicationContext()).prefs.getInt("billSavingsPercentage", DEFAULT_SAVINGS);
        // Read from key billSavingsPercentage with default 0 and shown with a percent sign, for
        // example 30%.
        binding.textFour.setText(savingsPercentage + "%");
        //获取存钱比例的值
        sliderValue = AppPreferences.getBillSavingsAmount(getApplicationContext());
        // Concatenating a float with an empty string always prints a decimal part, so a stored 500
        // is shown as 500.0.
        binding.textThree.setText(sliderValue + "");

        // Savings entries are listed vertically.
        RecyclerView rootView = (RecyclerView) binding.listView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rootView.setLayoutManager(layoutManager);
        saveMoneyAdapter = new SaveMoneyAdapter();
        // savedAmount is set before the adapter is given its list.
        saveMoneyAdapter.savedAmount = sliderValue;
        saveMoneyAdapter.setOnItemClickListener(new BillSettingMainListener(this));
        rootView.setAdapter(saveMoneyAdapter);

        ((SwitchButton) binding.viewFour).setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("billHideClassRecommend", false));
        ((SwitchButton) binding.switchView).setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("billDefaultEnterToday", false));
        ((SwitchButton) binding.flipperView).setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("billPrepaidExcludeWallet", false));
        ((SwitchButton) binding.viewFive).setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("billMatchApp", false));
        // Shows the default account text returned by AppPreferences.
        binding.textOne.setText(AppPreferences.getBillDefaultAccount(getApplicationContext()));
        // Income and expenditure targets are written into their boxes only when positive, so the 0
        // default leaves them empty. The balance target further down is written for any non-zero
        // value, so a negative balance is shown as well.
        float billTargetIncome = PrefsStore.getInstance(getApplicationContext()).prefs.getFloat("billTargetIncome", 0f);
        if (billTargetIncome > 0f) {
            ((EditText) binding.frameTwo).setText(String.valueOf(billTargetIncome));
        }
        float billTargetExpenditure = PrefsStore.getInstance(getApplicationContext()).prefs.getFloat("billTargetExpenditure", 0f);
        if (billTargetExpenditure > 0f) {
            ((EditText) binding.clockView).setText(String.valueOf(billTargetExpenditure));
        }
        float billTargetBalance = PrefsStore.getInstance(getApplicationContext()).prefs.getFloat("billTargetBalance", 0f);
        if (billTargetBalance != 0f) {
            ((EditText) binding.inputTwo).setText(String.valueOf(billTargetBalance));
        }

        //计算平均值
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(getApplicationContext());
        // The database is opened only for these two queries, and the helper is closed right after.
        // yearlyExpenditure must be set before updateSavingsResult runs, or that call returns
        // without showing anything. The call uses 1 rather than the stored percentage, so the
        // first amount shown is the average times 100; for example, 36000 gives 3600000.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        int firstYear = LocalDataUtils.queryFirstBillYear(db);
        BigDecimal bigDecimal = LocalDataUtils.averageYearlySpend(db, firstYear);
        yearlyExpenditure = bigDecimal;
        databaseHelper.close();

        // 更新结果显示
        updateSavingsResult(1);

        // The list is filled after savedAmount was copied into the adapter.
        ArrayList billSaveMoneyList = app.data2.AppDataUtils.getBillSaveMoneyList(getApplicationContext());
        saveMoneyAdapter.setList(billSaveMoneyList);

        ((SwitchButton) binding.viewFour).setOnCheckedChangeListener(new BillSettingSwitchListener(this, 0));
        ((SwitchButton) binding.switchView).setOnCheckedChangeListener(new BillSettingSwitchListener(this, 1));
        ((SwitchButton) binding.flipperView).setOnCheckedChangeListener(new BillSettingSwitchListener(this, 2));
        ((SwitchButton) binding.viewFive).setOnCheckedChangeListener(new BillSettingSwitchListener(this, 3));
        // Switch listeners were attached only after setChecked restored the stored states, so
        // restoring does not fire them. Each click stream ignores repeat taps within 300 ms of the
        // first one, and the integers 0 to 8 are all that tell the shared listener class which
        // view fired.
        HabitUtils.clicks((ImageView) binding.imageTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingClickListener(this, 0));
        HabitUtils.clicks(binding.textOne).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingClickListener(this, 1));
        HabitUtils.clicks(binding.rootLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingClickListener(this, 2));
        HabitUtils.clicks(binding.layoutOne).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingClickListener(this, 3));
        HabitUtils.clicks((LinearLayout) binding.layoutTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingClickListener(this, 4));
        HabitUtils.clicks((ImageView) binding.imageThree).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingClickListener(this, 5));
        HabitUtils.clicks(binding.imageOne).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingClickListener(this, 6));
        HabitUtils.clicks(binding.textFour).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingClickListener(this, 7));
        HabitUtils.clicks(binding.textThree).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingClickListener(this, 8));
        ((Slider)binding.layoutThree).addOnChangeListener(new SliderPercentListener(this, 1));
    }

}
