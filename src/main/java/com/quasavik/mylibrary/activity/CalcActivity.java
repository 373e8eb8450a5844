/*
 * Runs a calculator screen whose expressions can refer to saved results as {name} placeholders.
 * onCreate loads saved entries from the calc table into records, reads the launch extras, wires
 * the keypad and action buttons, and computes any initial input at once. calculate and evaluate
 * both put each known entry's value in place of its placeholder, reject leftover placeholders and
 * trailing operators, then evaluate with exp4j. calculate writes the outcome to resultView, while
 * evaluate returns it or throws. highlightPlaceholders recolours the input after every
 * calculation, and saveCalcData stores a new entry and puts it at the front of records.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import android.content.ContentValues;
import android.content.Context;
import com.quasavik.mylibrary.bean.CalcItem;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalcActivity extends AppCompatActivity {

    public static final int initialIndex = 0;

    public TextView inputView;
    public TextView resultView;
    public TextView editView;
    /**
     * Raw list of CalcItem entries loaded in onCreate; evaluate, calculate and
     * highlightPlaceholders cast its elements to CalcItem, and saveCalcData inserts new entries at
     * its front.
     */
    public ArrayList records;
    public CalcItem selectedItem;
    /**
     * Set from the need_save extra in onCreate and stays false when that extra is absent.
     */
    public boolean needSave = false;
    /**
     * This field and initialInput are never null after onCreate, because a missing intent extra is
     * replaced with the empty string.
     */
    public String resultType = "";
    public String initialInput = "";

    /**
     * Computes the current input for callers that need a value rather than a display. Unlike
     * calculate, it reports each problem by throwing and always returns two decimals, so 6/3 gives
     * "2.00".
     */
    public static String evaluate(CalcActivity activity) {
        String expression = activity.inputView.getText().toString();
        if (TextUtils.isEmpty(expression)) {
            throw new IllegalArgumentException("输入不能为空");
        }

        // 替换占位符
        for (CalcItem item : (ArrayList<CalcItem>) activity.records) {
            // The name is quoted so characters such as . or + in it match literally, and the
            // braces are escaped because they are regex metacharacters.
            String placeholder = "\\{" + Pattern.quote(item.getName()) + "\\}";
            if (expression.contains(item.getName())) {
                // Example: with an entry named rent whose value is 1200, "{rent}/4" becomes
                // "1200/4", which evaluates to 300 and is returned as "300.00".
                expression = expression.replaceAll(placeholder, String.valueOf(item.value));
            }
        }

        // 检查未替换的占位符
        if (expression.contains("{")) {
            // Any brace left after substitution belongs to a name with no saved entry, so
            // evaluation stops here.
            throw new IllegalArgumentException("表达式中含有未替换的占位符");
        }

        // 检查表达式是否以运算符结尾
        if (expression.matches(".*[+\\-*/]$")) {
            // Rejects input such as "5+" before it reaches the parser.
            throw new IllegalArgumentException("表达式不能以操作符结尾");
        }

        // 计算表达式
        double result = new net.objecthunter.exp4j.ExpressionBuilder(expression).build().evaluate();
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        return String.format(Locale.US, "%.2f", result);
    }

    /**
     * Rebuilds the text with colour spans and sets it back on the view. Every occurrence of {name}
     * for a known entry turns blue, and any {word} that matches no entry turns red. Example: with
     * one entry a, "{a}+{b}" gets blue over 0–3 and red over 4–7.
     */
    public static void highlightPlaceholders(TextView editText, List placeholders) {
        String fullText = editText.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);

        for (CalcItem item : (List<CalcItem>) placeholders) {
            String placeholder = "{" + item.getName() + "}";
            int color = ContextCompat.getColor(editText.getContext(), R.color.color_blue);

            int index = fullText.indexOf(placeholder);
            while (index != -1) {
                ssb.setSpan(new ForegroundColorSpan(color), index, index + placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching on from the end of the match finds each non-overlapping occurrence,
                // not just the first.
                index = fullText.indexOf(placeholder, index + placeholder.length());
            }
        }

        // 检查所有占位符
        Pattern pattern = Pattern.compile("\\{(\\w+)\\}");
        // \w+ matches only letters, digits and underscores, so a braced name with other characters
        // is never marked red by this pass.
        Matcher matcher = pattern.matcher(fullText);
        int errorColor = ContextCompat.getColor(editText.getContext(), R.color.color_red);
        while (matcher.find()) {
            String foundPlaceholder = matcher.group(0);
            boolean isValid = false;
            for (CalcItem item : (List<CalcItem>) placeholders) {
                if (foundPlaceholder.equals("{" + item.getName() + "}")) {
                    isValid = true;
                    break;
                }
            }
            if (!isValid) {
                int start = matcher.start();
                int end = matcher.end();
                ssb.setSpan(new ForegroundColorSpan(errorColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Setting the rebuilt text replaces the spans the view held before, so colours from an
        // earlier pass do not linger.
        editText.setText(ssb);
    }

    /**
     * Saves the evaluated expression under the entered name as a new "calc" row, and puts it
     * first in records. Returns true so the name prompt closes.
     */
    public static boolean saveCalcData(String name, CalcActivity activity, String result, Context context) {
        // A fresh helper is opened and closed for each save, so nothing stays open between calls.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // A random UUID with its dashes removed gives a 32-character hex id.
        String id = java.util.UUID.randomUUID().toString().replace("-", "");
        String text = activity.inputView.getText().toString();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        // The row keeps the computed result as value and the raw input as text.
        values.put("value", result);
        values.put("text", text);
        helper.getWritableDatabase().insert("calc", null, values);
        helper.close();
        // Inserting at index 0 puts the new entry ahead of all loaded ones, so the next
        // substitution pass can use it right away.
        activity.records.add(0, new CalcItem(id, name, text, result));
        return true;
    }

    /**
     * Recomputes resultView from inputView and never throws. Empty input clears the result, and an
     * unknown placeholder shows an error text. A trailing operator leaves the previous result in
     * place, and every path ends by re-highlighting the input.
     */
    public final void calculate() {
        String expression = inputView.getText().toString();
        if (TextUtils.isEmpty(expression)) {
            resultView.setText("");
            highlightPlaceholders(inputView, records);
            return;
        }

        try {
            // 替换占位符
            for (CalcItem item : (ArrayList<CalcItem>) records) {
                String placeholder = "\\{" + Pattern.quote(item.getName()) + "\\}";
                if (expression.contains(item.getName())) {
                    expression = expression.replaceAll(placeholder, String.valueOf(item.value));
                }
            }

            // 检查未替换的占位符
            if (expression.contains("{")) {
                resultView.setText("错误");
                highlightPlaceholders(inputView, records);
                return;
            }

            // 检查表达式是否以运算符结尾
            if (expression.matches(".*[+\\-*/]$")) {
                highlightPlaceholders(inputView, records);
                return;
            }

            // 计算表达式
            double result = new net.objecthunter.exp4j.ExpressionBuilder(expression).build().evaluate();
            // Whole results print without decimals, so 6/3 shows "2" while 7/2 shows "3.50".
            if (result == (long) result) {
                resultView.setText(String.format("%d", (long) result));
            } else {
                resultView.setText(String.format(Locale.US, "%.2f", result));
            }
        } catch (ArithmeticException e) {
            resultView.setText("错误: 不能除以零");
        } catch (Exception e) {
        }
        // Reached after success or a caught exception; a non-arithmetic exception leaves
        // resultView as it was.
        highlightPlaceholders(inputView, records);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calc);
        // 从数据库中加载所有的 CalcItem 数据
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No selection or ordering is given, so every saved row is read in whatever order the
        // database returns.
        Cursor cursor = db.query("calc", new String[]{"id", "name", "text", "value"}, null, null, null, null, null);
        ArrayList recordsTemp = new ArrayList();
        while(cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
            String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
            CalcItem record = new CalcItem(id, name, text, value);
            recordsTemp.add(record);
        }
        cursor.close();
        dbHelper.close();
        // Reversing puts the last returned row first, in line with saveCalcData, which adds new
        // entries at the front.
        Collections.reverse(recordsTemp);
        // records must be filled before calculate runs below, because calculate iterates it.
        records = recordsTemp;

        ImmersionBar ib = ImmersionBar.with(this);
        // Dark status-bar icons are used only when the app is not in night mode.
        ib.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        ib.init();

        // 获取传递过来的 need_save 参数
        if (getIntent().hasExtra("need_save")){
            needSave = getIntent().getBooleanExtra("need_save", false);
        }

        resultType = getIntent().getStringExtra("result_type");
        if(resultType==null){
            resultType = "";
        }

        initialInput = getIntent().getStringExtra("initial_input");
        if (initialInput == null) {
            initialInput = "";
        }

        // The views must be found before the initial input is applied, since calculate reads
        // inputView and writes resultView.
        inputView = (TextView) findViewById(R.id.textViewInput);
        resultView = (TextView) findViewById(R.id.textViewResult);
        editView = (TextView) findViewById(R.id.tv_edit);

        // 自动填充初始输入
        if (!TextUtils.isEmpty(initialInput)) {
            inputView.setText(initialInput);
            // Shows the result for prefilled input without waiting for a key press.
            calculate();
        }

        // 定义数字和运算符按钮的 ID 数组
        int[] buttonIds = {
                R.id.btnZero,
                R.id.btnOne,
                R.id.btnTwo,
                R.id.btnThree,
                R.id.btnFour,
                R.id.btnFive,
                R.id.btnSix,
                R.id.btnSeven,
                R.id.btnEight,
                R.id.btnNine,
                R.id.btnAdd,
                R.id.btnSubtract,
                R.id.btnMultiply,
                R.id.btnDivide,
                R.id.btnPoint,
                R.id.btnLeftBracket,
                R.id.btnRightBracket
        };

        // 创建统一的点击监听器
        View.OnClickListener keyClickListener = new CalcButtonListener(this, 0);

        // 遍历数组，为每个按钮设置点击事件监听器
        for (int id : buttonIds) {
            // All keypad buttons share one listener built with code 0, while each button set up
            // below gets its own listener with a distinct code.
            findViewById(id).setOnClickListener(keyClickListener);
        }

        // 单独设置需要额外功能的按钮
        findViewById(R.id.btnClear).setOnClickListener(new CalcButtonListener(this, 1));

        findViewById(R.id.btnEquals).setOnClickListener(new CalcButtonListener(this, 2));

        findViewById(R.id.btnDel).setOnClickListener(new CalcButtonListener(this, 3));

        findViewById(R.id.iv_save).setOnClickListener(new CalcButtonListener(this, 4));

        findViewById(R.id.tv_add).setOnClickListener(new CalcButtonListener(this, 5));

        View finish = findViewById(R.id.iv_finish);
        finish.setOnClickListener(new CalcButtonListener(this, 6));

        // 结果区域的点击，300 毫秒内只响应一次
        HabitUtils.clicks(resultView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ActivityActionCallback(this, 7));
    }
}
