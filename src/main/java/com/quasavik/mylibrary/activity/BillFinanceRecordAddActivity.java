/*
 * Adds or edits one finance record stored in a local SQLite table and adjusts a wallet balance
 * when asked. onCreate requires sixteen views and throws naming the first one missing, then hands
 * off to initContent. initContent takes the wallet id and an optional record from the intent,
 * fills the form for add or edit mode, derives the end date and wires throttled clicks plus a
 * duration text watcher. saveRecord writes the row, and any wallet change, in one transaction,
 * then finishes with RESULT_OK. The static date helpers use the first ten characters as yyyy-MM-dd
 * and return "" or 0 instead of throwing on bad input.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillFinanceRecordBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.kyleduo.switchbutton.SwitchButton;

import app.dispatch.UiHelper;
import org.slf4j.helpers.g_2;
import app.disposal.HabitUtils;
import app.holder.ViewStateBinder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 理财记录添加/编辑页面
 * 功能：新增和编辑理财记录
 */
public class BillFinanceRecordAddActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public ViewStateBinder binding;

    /**
     * Kept non-null: initContent falls back to "" when neither the intent nor the record supplies
     * an id, and saveRecord stores it as the wallet_id column.
     */
    public String walletId = "";
    /**
     * Null means add mode. Non-null means edit mode, although saveRecord only updates an existing
     * row when the record's id is non-empty and inserts otherwise.
     */
    public BillFinanceRecordBean bean;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 状态栏字体颜色跟随深色模式
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
        // Each required child is looked up in turn, and missingId is moved forward before every
        // lookup so a null result falls through to the throw with that view's id.
        View view = getLayoutInflater().inflate(R.layout.activity_bill_finance_record_add, null, false);
        // 记录当前查找的控件 id，找不到时用于报错
        int missingId = R.id.et_annual_rate;
        EditText etAnnualRate = (EditText) g_2.findDescendantById(view, R.id.et_annual_rate);
        if (etAnnualRate != null) {
            missingId = R.id.et_duration_days;
            EditText etDurationDays = (EditText) g_2.findDescendantById(view, R.id.et_duration_days);
            if (etDurationDays != null) {
                missingId = R.id.et_final_amount;
                EditText etFinalAmount = (EditText) g_2.findDescendantById(view, R.id.et_final_amount);
                if (etFinalAmount != null) {
                    missingId = R.id.et_income_amount;
                    EditText etIncomeAmount = (EditText) g_2.findDescendantById(view, R.id.et_income_amount);
                    if (etIncomeAmount != null) {
                        missingId = R.id.et_initial_amount;
                        EditText etInitialAmount = (EditText) g_2.findDescendantById(view, R.id.et_initial_amount);
                        if (etInitialAmount != null) {
                            missingId = R.id.et_product_code;
                            EditText etProductCode = (EditText) g_2.findDescendantById(view, R.id.et_product_code);
                            if (etProductCode != null) {
                                missingId = R.id.et_product_name;
                                EditText etProductName = (EditText) g_2.findDescendantById(view, R.id.et_product_name);
                                if (etProductName != null) {
                                    missingId = R.id.et_purchase_platform;
                                    EditText etPurchasePlatform = (EditText) g_2.findDescendantById(view, R.id.et_purchase_platform);
                                    if (etPurchasePlatform != null) {
                                        missingId = R.id.et_remark;
                                        EditText etRemark = (EditText) g_2.findDescendantById(view, R.id.et_remark);
                                        if (etRemark != null) {
                                            missingId = R.id.iv_close;
                                            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
                                            if (ivClose != null) {
                                                missingId = R.id.iv_save;
                                                ImageView ivSave = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
                                                if (ivSave != null) {
                                                    missingId = R.id.switch_auto_renew;
                                                    SwitchButton switchAutoRenew = (SwitchButton) g_2.findDescendantById(view, R.id.switch_auto_renew);
                                                    if (switchAutoRenew != null) {
                                                        missingId = R.id.tv_end_time;
                                                        TextView tvEndTime = (TextView) g_2.findDescendantById(view, R.id.tv_end_time);
                                                        if (tvEndTime != null) {
                                                            missingId = R.id.tv_start_time;
                                                            TextView tvStartTime = (TextView) g_2.findDescendantById(view, R.id.tv_start_time);
                                                            if (tvStartTime != null) {
                                                                missingId = R.id.tv_title;
                                                                TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                                                                if (tvTitle != null) {
                                                                    missingId = R.id.tv_wallet_id;
                                                                    TextView tvWalletId = (TextView) g_2.findDescendantById(view, R.id.tv_wallet_id);
                                                                    if (tvWalletId != null) {
                                                                        // All sixteen lookups succeeded, so the root is
                                                                        // known to be the LinearLayout that binding wraps.
                                                                        LinearLayout root = (LinearLayout) view;
                                                                        binding = new ViewStateBinder(root, etAnnualRate,
                                                                                etDurationDays, etFinalAmount, etIncomeAmount,
                                                                                etInitialAmount, etProductCode, etProductName,
                                                                                etPurchasePlatform, etRemark, ivClose, ivSave,
                                                                                switchAutoRenew, tvEndTime, tvStartTime, tvTitle,
                                                                                tvWalletId);
                                                                        setContentView(root);
                                                                        // Runs after setContentView and after binding
                                                                        // exists, because it writes into binding's views.
                                                                        initContent();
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
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    // 读取参数、回显数据并绑定事件
    private void initContent() {
        // 从Intent获取walletId
        Intent intent = getIntent();
        // If the extra is absent the "" default stays. A present but null extra is caught by the
        // empty check further down.
        if (intent.hasExtra("wallet_id")) {
            walletId = intent.getStringExtra("wallet_id");
        }
        // 从Intent获取理财记录
        if (intent.hasExtra("bean")) {
            bean = (BillFinanceRecordBean) intent.getSerializableExtra("bean");
        }
        // 如果从理财记录中获取了walletId，使用记录中的
        if (bean != null && !TextUtils.isEmpty(bean.getWalletId())) {
            // The record's own wallet id wins over the intent's. For example, intent "w1" and
            // record "w2" give "w2".
            walletId = bean.getWalletId();
        }
        if (TextUtils.isEmpty(walletId)) {
            walletId = "";
        }
        ((TextView) binding.viewH).setText(walletId);
        // 初始化界面
        if(bean == null){
            // Add mode: today as the start and "0" as the duration, so updateEndDate then shows
            // today as the end date.
            binding.viewG.setText("新增理财记录");
            // 设置默认值
            binding.viewF.setText(AppUtils.todayDate());
            ((EditText) binding.viewJ).setText("0");// 期限0
            ((SwitchButton) binding.viewR).setChecked(false);// 默认关闭自动续投
        }else {
            // Edit mode: numeric fields holding exactly 0.0 are shown blank rather than as "0.0",
            // and text fields are copied as they are.
            binding.viewG.setText("编辑理财记录");
            // 数据回显
            ((EditText) binding.viewN).setText(bean.getProductCode()); // productCodeInput
            ((EditText) binding.viewO).setText(bean.getProductName()); // productNameInput
            ((EditText) binding.viewP).setText(bean.getPurchasePlatform()); // purchasePlatformInput
            ((EditText) binding.viewM).setText( bean.getInitialAmount() == 0.0 ? "" : String.valueOf(bean.getInitialAmount())); // initialAmountInput
            ((EditText) binding.viewK).setText( bean.getFinalAmount() == 0.0 ? "" : String.valueOf(bean.getFinalAmount())); // finalAmountInput
            binding.viewF.setText(bean.getStartTime());
            // 计算天数（如果durationDays为0，尝试从开始和结束时间计算）
            int durationDays = bean.getDurationDays();
            // A stored duration of zero or less is rebuilt from the stored start and end, so an
            // end ten days after the start gives 10. If either date can't be read,
            // calculateDuration gives 0.
            if (durationDays <= 0) {
                durationDays = calculateDuration(bean.getStartTime(), bean.getEndTime());
            }
            ((EditText) binding.viewJ).setText(String.valueOf( Math.max(0, durationDays) )); // durationDaysInput
            ((SwitchButton) binding.viewR).setChecked(bean.isAutoRenew()); // isAutoRenewSwitch
            ((EditText) binding.viewI).setText( bean.getAnnualRate() == 0.0 ? "" : String.valueOf(bean.getAnnualRate())); // annualRateInput
            // 预期收益（为0时显示为空）
            ((EditText) binding.viewL).setText( bean.getIncomeAmount() == 0.0 ? "" : String.valueOf(bean.getIncomeAmount()) );

            ((EditText) binding.viewQ).setText(bean.getRemark()); // remarkInput
        }
        // 初始化结束日期
        updateEndDate();

        // 各按钮点击（300ms 防抖）
        HabitUtils.clicks(binding.viewC).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillFinanceRecordAddListener(this, 0));
        // Throttled like the close and save clicks, with indices 0, 1 and 2 telling the shared
        // listener whether viewC, viewD or the start-date view viewF was tapped.
        HabitUtils.clicks(binding.viewD).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillFinanceRecordAddListener(this, 1));
        HabitUtils.clicks(binding.viewF).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillFinanceRecordAddListener(this, 2));

        // 监听持有期限变化
        ((EditText) binding.viewJ).addTextChangedListener(new SearchTextWatcher(this, 0));
    }

    /**
     * 保存理财记录
     */
    public final void saveRecord(String productCode,
                            String productName,
                            String purchasePlatform,
                            double initialAmount,
                            double finalAmount,
                            String startTime,
                            String endTime,
                            boolean isAutoRenew,
                            int durationDays,
                            double annualRate,
                            double incomeAmount,
                            String remark,
                            boolean updateWallet,
                            double amountDiff) {
        // 统一写入时间
        String now = AppUtils.now();
        // A new helper is opened for every save and closed in the finally block, whatever the
        // outcome.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The record write and the optional wallet adjustment are committed together or rolled
        // back together.
        db.beginTransaction();
        try {
            // 准备数据
            ContentValues values = new ContentValues();
            values.put("wallet_id", walletId); // 钱包id
            values.put("product_code", productCode); // 产品代码
            values.put("product_name", productName); // 产品名称
            values.put("purchase_platform", purchasePlatform); // 购买平台
            values.put("initial_amount", initialAmount); // 初始金额
            values.put("final_amount", finalAmount); // 当前市值
            values.put("start_time", startTime); // 买入日期
            values.put("end_time", endTime); // 到期日
            values.put("update_time", now); // 金额更新时间
            values.put("annual_rate", annualRate); // 预期年化
            values.put("income_amount", incomeAmount); // 预期收益（收益金额）
            values.put("remark", remark); // 备注
            // 额外字段
            values.put("is_auto_renew", isAutoRenew ? 1 : 0); // 自动续投标识
            // The auto-renew flag is stored as 1 or 0.
            values.put("duration_days", durationDays); // 投资期限
            // 检查是否为编辑模式
            if (bean != null && !TextUtils.isEmpty(bean.getId())) {
                // 编辑模式，更新记录
                values.put("record_time", !TextUtils.isEmpty(bean.getRecordTime()) ? bean.getRecordTime() : now); // 记录时间
                // Edit mode keeps the original record_time and falls back to now only when it is
                // empty. update_time is refreshed on every save.
                db.update("bill_finance_record", values, "id = ?", new String[]{bean.getId()});
            } else {
                // 新增模式，插入记录，主键id使用UUID生成
                values.put("id", UUID.randomUUID().toString().replace("-", "")); // 主键id（去掉横线）
                values.put("record_time", now); // 记录时间
                db.insert("bill_finance_record", null, values);
            }
            // 更新钱包余额
            if (updateWallet && BigDecimal.valueOf(amountDiff).compareTo(BigDecimal.ZERO) != 0) {// 如果金额不为0
                BillAddActivity.updateWalletAmount(db, walletId, amountDiff);
            }
            // Reached only when nothing above threw; endTransaction in finally commits only if
            // this mark was set.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On any failure the toast is shown and the method returns before setResult. The
            // finally block still ends the unmarked transaction, which rolls it back, and closes
            // the helper.
            AppDataUtils.showLongToast(getApplicationContext(), "保存失败，请重试");
            e.printStackTrace();
            return;
        } finally {
            db.endTransaction();// 结束事务，已设置成功时提交
            dbHelper.close();
        }
        // 保存成功后设置返回结果并关闭界面
        setResult(RESULT_OK);
        // Runs only after a successful commit, so the caller sees RESULT_OK only when the row was
        // saved.
        finish();
    }


    /**
     * 更新结束日期
     */
    public final void updateEndDate() {
        // The end date is recomputed from whatever the start and duration fields hold right now.
        String startDate = UiHelper.getTrimmedText(binding.viewF);
        String durationDaysStr = CommonHelper.getTrimmedText((EditText) binding.viewJ);
        int durationDays = 0;
        if (!TextUtils.isEmpty(durationDaysStr)) {
            try {
                // Negative input is clamped to 0. Text that won't parse, such as "abc" or a number
                // beyond int range, leaves durationDays at 0.
                durationDays = Math.max(0, Integer.parseInt(durationDaysStr));
            } catch (Exception e) {
                // 非法输入按0天处理
            }
        }
        // An unreadable start date makes addDaysToDate return "", which clears the end-date view.
        binding.viewE.setText(addDaysToDate(durationDays, startDate));
    }

    /**
     * 在指定日期基础上添加天数并返回格式化后的新日期字符串。
     *
     * @param daysToAdd 要增加的天数，负数按0处理
     * @param dateStr 原始日期字符串，取前10位按 yyyy-MM-dd 解析
     * @return 新日期的字符串描述，格式为 "yyyy-MM-dd"；若输入无效则返回空字符串
     *
     * */
    public static String addDaysToDate(int daysToAdd, String dateStr) {
        // 提取日期部分
        String date = extractDatePart(dateStr);
        // Null input, or input shorter than ten characters, ends here with "".
        if (TextUtils.isEmpty(date)) {
            return "";// 如果为空时
        }

        try {
            // 使用 SimpleDateFormat 解析自定义格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date startDate = sdf.parse(date); // 解析为 Date 对象
            if (startDate == null) return ""; // 解析失败返回空

            // 使用 Calendar 计算日期偏移
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate); // 设置起始时间
            // DAY_OF_YEAR addition rolls over month and year boundaries. The clamp means a
            // negative daysToAdd leaves the date unchanged.
            cal.add(Calendar.DAY_OF_YEAR, Math.max(0, daysToAdd)); // 增加天数

            // 格式化输出日期
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return outputFormat.format(cal.getTime()); // 返回新日期字符串
        } catch (Exception e) {
            // 日期格式错误或解析异常时返回空字符串
            return "";
        }
    }

    /**
     * 从时间字符串中提取日期部分（yyyy-MM-dd）。
     */
    public static String extractDatePart(String dateTimeStr) {
        // 统一处理空字符串、null以及长度不足的情况
        if (TextUtils.isEmpty(dateTimeStr) || dateTimeStr.length() < 10) {
            // Inputs like "" or a nine-character string return "", which callers read as "no
            // date".
            return "";
        }

        // 直接截取前10个字符即为yyyy-MM-dd部分
        return dateTimeStr.substring(0, 10);
    }

    /**
     * 计算持有天数
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 持有天数
     */
    private int calculateDuration(String startTime, String endTime) {
        // Both sides are cut to their date parts first, so times of day never affect the count.
        String start = extractDatePart(startTime);
        String end = extractDatePart(endTime);
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return 0;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date startDate = sdf.parse(start);
            Date endDate = sdf.parse(end);
            if (startDate == null || endDate == null) {
                return 0;
            }
            // The difference is in milliseconds between two local midnights. Dividing by
            // 86,400,000 and rounding lets a daylight-saving hour still give a whole day (23 hours
            // → 0.958 → 1). An end before the start clamps to 0.
            long diff = endDate.getTime() - startDate.getTime();
            // 计算天数，确保不小于0
            return Math.max(0, (int) Math.round(diff / 86400000.0));
        } catch (Exception e) {
            return 0;
        }
    }
}
