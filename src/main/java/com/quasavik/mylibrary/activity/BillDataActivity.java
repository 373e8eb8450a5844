/*
 * Runs a savings screen: it restores the savings percentage and amount from PrefsStore, computes
 * average yearly spending from the bill_pay table, lists bill_save_money rows in a RecyclerView,
 * and lets the user change these values through dialogs. averageSpending, savingsPercentage,
 * savingsAmount and adapter are shared by the listeners set up in onCreate, loadSaveMoneyList and
 * updateResultText. updateResultText does nothing while averageSpending is null, so onCreate
 * computes it before the first call. Adding or deleting a savings row writes to SQLite and then
 * reloads the list through loadSaveMoneyList, while the save button stores the target expenditure
 * and income and closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.adapter.BillGoodsSpinner_Adapter;
import com.quasavik.mylibrary.bean.BillGoodsBean;
import com.quasavik.mylibrary.bean.BillSaveMoneyBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.adapter.SaveMoneyAdapter;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.PrefsStore;
import databinding.ActivityBillDataBinding;
import app.dispatch.UiHelper;

public class BillDataActivity extends AppCompatActivity {




    public ActivityBillDataBinding binding;
    /**
     * Whole-number percentage, persisted under billSavingsPercentage and shown with a % suffix.
     */
    public int savingsPercentage = 0;
    /**
     * Persisted under billSavingsAmount and copied into adapter.savedAmount whenever it changes.
     */
    public float savingsAmount = (float) 0;
    public SaveMoneyAdapter adapter;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Average of the yearly totals of type '0' rows, rounded to two decimals; zero when no year
     * qualifies and null until onCreate sets it.
     */
    public BigDecimal averageSpending; // 注意我们在这里使用BigDecimal类型

    @SuppressLint("MissingInflatedId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // A dark status bar font is used only outside night mode.
        immersionBar.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityBillDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The percentage and amount are restored from PrefsStore and default to 0 when they
        // were never saved.
        savingsPercentage = PrefsStore.getInstance(getApplicationContext()).prefs.getInt("billSavingsPercentage", 0);
        binding.tvSavingsPercentage.setText(savingsPercentage + "%");

        savingsAmount = PrefsStore.getInstance(getApplicationContext()).prefs.getFloat("billSavingsAmount", 0);
        // Concatenating a float with an empty string shows it in Java float form, so 0 appears as
        // 0.0.
        binding.tvSavingsAmount.setText("" + savingsAmount);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置为垂直布局
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SaveMoneyAdapter();
        // The adapter receives the saved total before the list is loaded.
        adapter.savedAmount = savingsAmount; //设置总储蓄金额
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // 创建AlertDialog.Builder对象
            AlertDialog.Builder builder = new AlertDialog.Builder(BillDataActivity.this);

            // 设置弹窗标题和消息内容
            builder.setTitle("提示")
                    .setMessage("确定删除此项目吗?")
                    .setPositiveButton("确定", (dialog, id) -> {
                      new Thread(() -> {
                          // The row is looked up by its position in the adapter data, and deletion
                          // matches on its id column.
                          BillSaveMoneyBean billSaveMoneyBean = (BillSaveMoneyBean) adapter1.getData().get(position);
                          AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
                          SQLiteDatabase db = dbHelper.getWritableDatabase();
                          String whereClause = "id = ?";
                          String[] whereArgs = {billSaveMoneyBean.getId()};
                          // The delete runs on a new thread, and the list reload is posted back
                          // with runOnUiThread because it updates the adapter; nothing is reloaded
                          // when no row matched.
                          int deletedRows = db.delete("bill_save_money", whereClause, whereArgs);
                          if (deletedRows > 0) {
                              runOnUiThread(()-> loadSaveMoneyList());
                          }
                          // The database is closed whether or not a row was deleted.
                          db.close();
                      }).start();
                    })
                    .setNegativeButton("取消", (dialog, id) -> {
                        // 用户点击取消按钮时的操作
                        // 可以忽略或执行其他操作
                    });

            // 创建并显示AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();

        });
        recyclerView.setAdapter(adapter);


        // 查询SQLite数据库中最早的一条数据
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Ordering by the date text picks the earliest row, and its first four characters are
        // taken as the starting year.
        String query = "SELECT substr(date, 1, 4) AS year FROM bill_pay ORDER BY date ASC LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);

        int year = -1;
        if (cursor != null && cursor.moveToFirst()) {
            try {
                // A first date whose first four characters are not digits throws
                // NumberFormatException, which the catch below turns into year -1.
                year = Integer.parseInt(cursor.getString(0));
                // The cursor is closed here on success; when parsing throws, this line is skipped
                // and the catch closes it instead.
                cursor.close();

                // 查询该年份一月是否存在数据
                String monthQuery = "SELECT 1 FROM bill_pay WHERE substr(date, 1, 7) = ? || '-01' LIMIT 1";
                // For starting year Y the first seven characters of each date are compared with
                // the text Y-01.
                Cursor monthCursor = db.rawQuery(monthQuery, new String[]{String.valueOf(year)});
                // Only the number of returned rows matters, not their content.
                boolean hasMonthData = monthCursor != null && monthCursor.getCount() > 0;
                if (monthCursor != null) {
                    monthCursor.close();
                }

                // If the first year has no January rows, that year is kept only when the year
                // after it has any rows. Otherwise year becomes -1.
                if (!hasMonthData) {
                    // 查询下一年是否存在数据
                    String nextYearQuery = "SELECT 1 FROM bill_pay WHERE substr(date, 1, 4) = ? LIMIT 1";
                    // A starting year without January rows is kept only when any row falls in the
                    // next year.
                    Cursor nextYearCursor = db.rawQuery(nextYearQuery, new String[]{String.valueOf(year + 1)});
                    boolean hasNextYearData = nextYearCursor != null && nextYearCursor.getCount() > 0;
                    if (nextYearCursor != null) {
                        nextYearCursor.close();
                    }

                    if (!hasNextYearData) {
                        year = -1; // 没有数据
                    }
                }
            } catch (NumberFormatException e) {
                // 解析失败时按没有数据处理
                cursor.close();
                year = -1;
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            year = -1; // 没有数据
        }

        // -1 means no usable starting year, so the average is zero.
        if (year == -1) {
            averageSpending = BigDecimal.ZERO;
        } else {
            // 获取当前年份和月份
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for
            // December.
            int currentMonth = calendar.get(Calendar.MONTH) + 1;

            // 创建年份列表，当前年份未到12月时不计入
            ArrayList<Integer> yearsToQuery = new ArrayList<>();
            // The current year counts only in December. With starting year Y and the current year
            // Y+2 in March, the list is Y and Y+1; in December it is Y, Y+1 and Y+2.
            for (int y = year; y <= currentYear; y++) {
                if (y == currentYear && currentMonth < 12) {
                    // 当前年份未满一年，不计入
                    continue;
                }
                yearsToQuery.add(y);
            }

            // 检查年份列表是否为空
            if (yearsToQuery.isEmpty()) {
                // The list is empty when the starting year is the current year and the month is
                // before December.
                averageSpending = BigDecimal.ZERO;
            } else {
                ArrayList<BigDecimal> totalSpendingList = new ArrayList<>(); // 创建年花费总和列表

                for (int y : yearsToQuery) {
                    // Only rows whose type is the text '0' are summed for each year.
                    String querySpendingForYear = "SELECT SUM(price) FROM bill_pay WHERE type = '0' AND substr(date, 1, 4) = ?";
                    Cursor cursorForYear = db.rawQuery(querySpendingForYear, new String[]{String.valueOf(y)});

                    BigDecimal totalSpendingForYear = BigDecimal.ZERO; // 创建0

                    // SUM without GROUP BY returns one row even when no rows match, so each
                    // queried year adds one entry and counts toward the divisor.
                    if (cursorForYear != null && cursorForYear.moveToFirst()) {
                        double total = cursorForYear.getDouble(0);
                        // new BigDecimal(double) keeps the exact binary value of the double;
                        // rounding happens only in the final division.
                        BigDecimal totalBigDecimal = new BigDecimal(total);

                        totalSpendingList.add(totalBigDecimal);
                    }
                    if (cursorForYear != null) {
                        cursorForYear.close();
                    }
                }

                if (!totalSpendingList.isEmpty()) {
                    BigDecimal totalSpending = BigDecimal.ZERO;
                    for (BigDecimal spending : totalSpendingList) {
                        totalSpending = totalSpending.add(spending);
                    }
                    BigDecimal divisor = new BigDecimal(totalSpendingList.size());
                    // Totals of 1200 and 1800 over two years add to 3000, and 3000 / 2 gives
                    // 1500.00 at scale 2 with half-up rounding.
                    averageSpending = totalSpending.divide(divisor, 2, RoundingMode.HALF_UP);
                } else {
                    averageSpending = BigDecimal.ZERO;
                }
            }
        }
        // The helper is closed only after every query above has run.
        dbHelper.close();


        // 初始化结果显示
        updateResultText(1);



        //预期支出和预期收入
        binding.etExpenditure.setText("" + PrefsStore.getInstance(getApplicationContext()).prefs.getFloat("billTargetExpenditure", 0));
        // The cursor is moved to the end of the restored expenditure; the next lines restore the
        // income and move its cursor the same way with setSelection.
        UiHelper.moveCursorToEnd(binding.etExpenditure);
        binding.etIncome.setText("" + PrefsStore.getInstance(getApplicationContext()).prefs.getFloat("billTargetIncome", 0));
        binding.etIncome.setSelection(binding.etIncome.getText().length());

        // The list is loaded after the adapter is attached to the RecyclerView.
        loadSaveMoneyList();

        // throttleFirst handles the first click and ignores further clicks within the next 300 ms.
        app.disposal.HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(unit -> finish());
        app.disposal.HabitUtils.clicks(findViewById(R.id.iv_add)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(unit -> {
            // 使用 AlertDialog.Builder 创建对话框
            LayoutInflater inflater = LayoutInflater.from(BillDataActivity.this);
            // The add dialog lets the user pick a linked goods item from the bill_goods table.
            View dialogView = inflater.inflate(R.layout.dialog_add_save_money, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(BillDataActivity.this);
            builder.setView(dialogView);
            // 找到对话框布局中的组件
            EditText et_name_save_money = dialogView.findViewById(R.id.et_name_save_money);
            EditText et_target_save_money = dialogView.findViewById(R.id.et_target_save_money);
            EditText et_current_save_money = dialogView.findViewById(R.id.et_current_save_money);
            Spinner spinner_goods_save_money = dialogView.findViewById(R.id.spinner_goods_save_money);



            // 获取所有商品名字
            AppDatabaseHelper goodsDbHelper = new AppDatabaseHelper(BillDataActivity.this);
            SQLiteDatabase goodsDb = goodsDbHelper.getReadableDatabase();
            // 查询所有商品信息
            Cursor goodsCursor = goodsDb.query(
                    "bill_goods",
                    new String[]{"id", "name"},
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // 遍历查询结果并构建BillGoodsBean对象的列表
            ArrayList<BillGoodsBean> goodsList = new ArrayList<>();
            // The first entry has id -1 and stands for no linked goods; it is selected unless the
            // user picks another, and its id is stored as it is.
            goodsList.add(new BillGoodsBean("-1", "无"));
            while (goodsCursor.moveToNext()) {
                String id = goodsCursor.getString(goodsCursor.getColumnIndexOrThrow("id"));
                String name = goodsCursor.getString(goodsCursor.getColumnIndexOrThrow("name"));
                BillGoodsBean billGoodsBean = new BillGoodsBean(id, name);
                goodsList.add(billGoodsBean);
            }
            // 关闭游标和数据库连接
            goodsCursor.close();
            // The goods query runs on the main thread, and the cursor and database are closed
            // before the dialog is shown.
            goodsDb.close();
            // 创建适配器
            BillGoodsSpinner_Adapter adapter = new BillGoodsSpinner_Adapter(BillDataActivity.this, goodsList);
            // 将适配器绑定到Spinner
            spinner_goods_save_money.setAdapter(adapter);


            // 在这里设置按钮的点击事件
            builder.setPositiveButton("添加", (dialog, which) -> {
                // 获取对话框中的输入
                String name = et_name_save_money.getText().toString();
                String target = et_target_save_money.getText().toString();
                String current = et_current_save_money.getText().toString();
                BillGoodsBean selectedGoods = (BillGoodsBean) spinner_goods_save_money.getSelectedItem();
                String goodsid = selectedGoods.getId();

                // 处理用户输入的数据
                // 将数据添加到数据库
                if (target.isEmpty()){
                    // Empty target or current fields become 0, so parseDouble below never sees an
                    // empty string.
                    target ="0";
                }
                if (current.isEmpty()){
                    current ="0";
                }
                // The current time in milliseconds, as text, becomes the row id; the constructor
                // takes the current amount before the target.
                BillSaveMoneyBean billSaveMoneyBean = new BillSaveMoneyBean(String.valueOf(System.currentTimeMillis()),name,Double.parseDouble(current),Double.parseDouble(target),goodsid);
                AppDatabaseHelper dbHelper1 = new AppDatabaseHelper(getApplicationContext());
                SQLiteDatabase db_4 = dbHelper1.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("id",billSaveMoneyBean.getId());
                values.put("name", billSaveMoneyBean.getName());
                values.put("target", billSaveMoneyBean.getTarget());
                values.put("current", billSaveMoneyBean.getCurrent());
                values.put("goods_id", billSaveMoneyBean.getGoodsid());
                // insert returns -1 on failure, which shows a toast instead of reloading the list.
                if (db_4.insert("bill_save_money", null, values)!=-1) {
                    runOnUiThread(() -> loadSaveMoneyList());
                }else {
                    Toast.makeText(getApplicationContext(), "失败！", Toast.LENGTH_SHORT).show();
                }
                db_4.close();

            });
            builder.setNegativeButton("取消", (dialog, which) -> {
                // 用户取消操作
            });
            // 显示对话框
            AlertDialog dialog = builder.create();
            dialog.show();

        });


        //修改预期储蓄百分比
        app.disposal.HabitUtils.clicks(binding.tvSavingsPercentage).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(unit -> {
            // 创建一个AlertDialog.Builder对象
            AlertDialog.Builder builder = new AlertDialog.Builder(BillDataActivity.this);

            // 设置对话框标题
            builder.setTitle("Set Savings Percentage");

            // 创建一个自定义的布局来包含一个Slider控件
            LinearLayout layout = new LinearLayout(BillDataActivity.this);
            // The percentage dialog holds a slider and a line of explanation.
            layout.setOrientation(LinearLayout.VERTICAL);

            // 创建第一个Slider控件，并设置进度点数
            Slider slider1 = new Slider(getApplicationContext(), null);
            slider1.setPadding(10, 0, 10, 0);
            slider1.setLabelBehavior(LabelFormatter.LABEL_GONE);
            slider1.setThumbRadiusResource(R.dimen.hhm_10);
            slider1.setTrackHeight(getResources().getDimensionPixelSize(R.dimen.hhm_2));
            slider1.setTrackInactiveTintList(app.disposal.HabitUtils.isNightMode(getApplicationContext())?ColorStateList.valueOf(getResources().getColor(R.color.gray_300)) :ColorStateList.valueOf(getResources().getColor(R.color.black_8)));
            slider1.setHaloTintList(ColorStateList.valueOf(getResources().getColor(R.color.ui_theme)));
            slider1.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.ui_theme)));
            // The slider spans -10 to 50 in steps of 1, and the stored percentage is set as its
            // starting value.
            slider1.setValue(savingsPercentage);  //进度
            slider1.setValueFrom(-10);
            slider1.setValueTo(50);  //设置最大值
            slider1.setStepSize(1f);  //设置步长
            slider1.setTrackActiveTintList(android.content.res.ColorStateList.valueOf(getResources().getColor(R.color.ui_theme)));  //设置激活颜色

            layout.addView(slider1);

            // 在布局中添加说明文字
            TextView textView1 = new TextView(BillDataActivity.this);
            textView1.setPadding(10, 0, 10, 0);
            textView1.setText("负值是期望当前的收入低于上个月");
            layout.addView(textView1);

            // 将布局设置为对话框的自定义视图
            builder.setView(layout);

            // 添加确定和取消按钮
            builder.setPositiveButton("确定", (dialog, which) -> {

                float sliderValue1 = slider1.getValue(); // 获取第一个Slider的值
                // The integer part is taken by splitting the float's text at the dot: -5.0 becomes
                // the text -5.0, then -5, then the int -5.
                String floatString = "" + sliderValue1;
                String[] parts = floatString.split("\\.");
                savingsPercentage = Integer.parseInt(parts[0]);

                binding.tvSavingsPercentage.setText(savingsPercentage + "%");
                // putInt takes the value first and the key second.
                PrefsStore.getInstance(getApplicationContext()).putInt(savingsPercentage, "billSavingsPercentage");
                // 初始化结果显示
                updateResultText((int) sliderValue1);
            });

            builder.setNegativeButton("取消", (dialog, which) -> {
                // 用户点击取消按钮时的操作
            });

            // 创建并显示对话框
            AlertDialog dialog = builder.create();
            dialog.show();
        });


        //修改预期储蓄金额
        app.disposal.HabitUtils.clicks(binding.tvSavingsAmount).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(unit -> {
            // 创建一个AlertDialog.Builder对象
            AlertDialog.Builder builder = new AlertDialog.Builder(BillDataActivity.this);

            // 设置对话框标题
            builder.setTitle("Set Savings Amount");

            // 创建一个自定义的布局来包含一个Slider控件
            LinearLayout layout = new LinearLayout(BillDataActivity.this);
            layout.setOrientation(LinearLayout.VERTICAL);

            // 创建一个Slider控件
            Slider slider = new Slider(getApplicationContext(), null);
            slider.setPadding(10, 0, 10, 0);
            // This slider shows a floating label, unlike the percentage slider, whose label is
            // hidden.
            slider.setLabelBehavior(LabelFormatter.LABEL_FLOATING);
            slider.setThumbRadiusResource(R.dimen.hhm_10);
            slider.setTrackHeight(getResources().getDimensionPixelSize(R.dimen.hhm_2));
            slider.setTrackInactiveTintList(app.disposal.HabitUtils.isNightMode(getApplicationContext())?ColorStateList.valueOf(getResources().getColor(R.color.gray_300)) :ColorStateList.valueOf(getResources().getColor(R.color.black_8)));
            slider.setHaloTintList(ColorStateList.valueOf(getResources().getColor(R.color.ui_theme)));
            slider.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.ui_theme)));

            //计算进度最大为
            float maxAmount = 0;
            // Both targets are read fresh from PrefsStore each time the dialog opens.
            float billTargetExpenditure = PrefsStore.getInstance(getApplicationContext()).prefs.getFloat("billTargetExpenditure", 0);
            float billTargetIncome = PrefsStore.getInstance(getApplicationContext()).prefs.getFloat("billTargetIncome", 0);
            // When either target is zero or negative, the average yearly spending sets the
            // maximum; otherwise it is expenditure minus income, so 5000 and 3000 give 2000.
            if (billTargetExpenditure<=0||billTargetIncome<=0){  //没设置的情况下
                maxAmount = averageSpending.floatValue();
            }else {
                maxAmount = billTargetExpenditure - billTargetIncome;
            }
            // A zero or negative maximum falls back to 1000, as when income exceeds expenditure.
            if (maxAmount==0 || maxAmount<0){  //没设置的情况下
                maxAmount = 1000; //直接暴力1000块
            }

            // Rounding up keeps the maximum a whole number that suits the step of 1.
            maxAmount = (float) Math.ceil(maxAmount);
            slider.setValueTo(maxAmount);
            // The saved amount is rounded and clamped to the range 0 to maxAmount: 2500.4 with a
            // maximum of 2000 gives 2000.
            slider.setValue(Math.max(0, Math.min(Math.round(savingsAmount), maxAmount)));  //进度

            slider.setValueFrom(0);
            slider.setStepSize(1f);  //设置步长
            slider.setTrackActiveTintList(ColorStateList.valueOf(getResources().getColor(R.color.ui_theme)));  //设置激活颜色
            layout.addView(slider);

            // 将布局设置为对话框的自定义视图
            builder.setView(layout);

            // 添加确定和取消按钮
            builder.setPositiveButton("确定", (dialog, which) -> {
                float sliderValue = slider.getValue(); // 获取Slider的值
                // The chosen amount is shown, persisted and copied into the adapter, and
                // notifyDataSetChanged rebinds every row with it.
                savingsAmount = sliderValue;
                binding.tvSavingsAmount.setText("" + savingsAmount);

                PrefsStore.getInstance(getApplicationContext()).putFloat("billSavingsAmount", savingsAmount);

                adapter.savedAmount = savingsAmount;
                adapter.notifyDataSetChanged();
            });

            builder.setNegativeButton("取消", (dialog, which) -> {
                // 用户点击取消按钮时的操作
            });

            // 创建并显示对话框
            AlertDialog dialog = builder.create();
            dialog.show();
        });


        app.disposal.HabitUtils.clicks(binding.ivSave).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(unit -> {
            // Both fields must be non-empty before any number is parsed.
            if (TextUtils.isEmpty(binding.etExpenditure.getText().toString()) || TextUtils.isEmpty(binding.etIncome.getText().toString())){
                Toast.makeText(getApplicationContext(), "目标花费或目标收入不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Float.parseFloat(binding.etExpenditure.getText().toString())<0){
                Toast.makeText(getApplicationContext(), "目标花费不能小于0！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Float.parseFloat(binding.etIncome.getText().toString())<0){
                Toast.makeText(getApplicationContext(), "目标收入不能小于0！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Values of 1,000,000,000 or more in either field are rejected.
            if (Float.parseFloat(binding.etExpenditure.getText().toString())>=1000000000 || Float.parseFloat(binding.etIncome.getText().toString())>=1000000000){
                Toast.makeText(getApplicationContext(), "目标花费或目标收入超过概念限制！", Toast.LENGTH_SHORT).show();
                return;
            }
            PrefsStore store = PrefsStore.getInstance(getApplicationContext());
            // Each field is parsed again for storing; the screen closes right after the success
            // toast.
            store.putFloat("billTargetExpenditure", Float.parseFloat(binding.etExpenditure.getText().toString()));
            store.putFloat("billTargetIncome", Float.parseFloat(binding.etIncome.getText().toString()));
            Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
            finish();
        });

        Slider sliderView =  binding.slider;
        // Each change of the layout's slider refreshes the result, with the value truncated to an
        // int.
        sliderView.addOnChangeListener((slider, value, fromUser) -> updateResultText((int) value));


    }

    /**
     * Reads every bill_save_money row in the order the query returns, builds a bean for each and
     * replaces the adapter's list. It is called on the main thread from onCreate, the add dialog
     * and the delete reload.
     */
    public final void loadSaveMoneyList() {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "bill_save_money",
                new String[]{"id", "name", "target", "current", "goods_id"}, // 要查询的列名，null表示所有列
                null, // WHERE子句
                null, // WHERE参数
                null, // GROUP BY子句
                null, // HAVING子句
                null  // ORDER BY子句
        );
        ArrayList<BillSaveMoneyBean> billSaveMoneyBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            // The amounts are read with getDouble and boxed for the bean constructor.
            Double current = cursor.getDouble(cursor.getColumnIndexOrThrow("current"));
            Double target = cursor.getDouble(cursor.getColumnIndexOrThrow("target"));
            String goodsId = cursor.getString(cursor.getColumnIndexOrThrow("goods_id"));
            // 根据查询结果创建对象并添加到列表
            BillSaveMoneyBean user = new BillSaveMoneyBean(id, name, current, target, goodsId);
            billSaveMoneyBeans.add(user);
        }
        // The cursor and helper are closed before the adapter is updated, since the beans already
        // hold the values.
        cursor.close();
        dbHelper.close();
        // setList replaces the whole list rather than adding to it.
        adapter.setList(billSaveMoneyBeans);

    }

    // 更新结果文本
    @SuppressLint("SetTextI18n")
    public final void updateResultText(int sliderValue) {
        // Calls made before averageSpending is computed do nothing.
        if (null == averageSpending){
            return;
        }
        BigDecimal percentage = new BigDecimal(sliderValue);
        BigDecimal hundred = new BigDecimal("100");
        // The required fund is the average divided by the percentage over 100; the percentage is
        // divided at 10 decimals, and the result is rounded to a whole number. With an average of
        // 1500.00, 20 gives 7500 and -10 gives -15000, while 0 gives ZERO so nothing is divided by
        // zero.
        BigDecimal requiredFundForEachItem = sliderValue == 0 ? BigDecimal.ZERO : averageSpending.divide(percentage.divide(hundred, 10, RoundingMode.HALF_UP), 0, RoundingMode.HALF_UP);
        //年均消费
        binding.tvResult.setText("年均消费: " + averageSpending.setScale(2, RoundingMode.HALF_UP).toString() + "，所需金额: " + requiredFundForEachItem.toPlainString());
    }

}
