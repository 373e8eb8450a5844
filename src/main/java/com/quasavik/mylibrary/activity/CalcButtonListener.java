/*
 * Handles every calculator button through one listener class whose action code, fixed at
 * construction, picks the behaviour: append (0), clear (1), equals (2), delete (3), done (4) and
 * history (5); any other code closes the activity. All state is shared on CalcActivity. inputView
 * holds the expression, with saved records written as {name} placeholders, and resultView shows a
 * preview or an error. records lists the saved CalcItems, and selectedItem marks the one being
 * edited. Appending and deleting rerun calculate for a live preview, while equals substitutes
 * placeholder values and evaluates with exp4j.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalcItem;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.ProPop;
import com.quasavik.mylibrary.pop.SelectStringPop;
import com.quasavik.mylibrary.pop.SelectStringClickListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import app.adapter.DisplayItemAdapter;
import org.greenrobot.eventbus.EventBus;
import model.AmountRecord;
import net.objecthunter.exp4j.ExpressionBuilder;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 计算器按钮的点击处理。
 */

public final class CalcButtonListener implements View.OnClickListener {
    public final CalcActivity calcActivity;
    /**
     * Chooses the branch in onClick. Codes outside 0 to 5 fall to default and finish the activity.
     */
    private final int action;

    public CalcButtonListener(CalcActivity calcActivity, int action) {
        this.calcActivity = calcActivity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: // 数字、点号和某些运算符
                // 检查是否允许输入此按钮
                if ((UiHelper.isTextEmpty(calcActivity.inputView) && view.getId() == R.id.btnRightBracket) ||  // 检查首次是不是右括号
                        (calcActivity.inputView.getText().toString().endsWith("}") &&  // 是否是花括号结尾
                                (view.getId() != R.id.btnAdd &&
                                        view.getId() != R.id.btnSubtract &&
                                        view.getId() != R.id.btnMultiply &&
                                        view.getId() != R.id.btnDivide &&
                                        view.getId() != R.id.btnRightBracket))) { // 只允许运算符或右括号
                    return;
                }
                // Right after '(' an operator is refused, so '(+' never forms. Digits and another
                // '(' still pass.
                if (calcActivity.inputView.getText().toString().endsWith("(") && (
                        view.getId() == R.id.btnAdd ||  // 不允许运算符
                                view.getId() == R.id.btnSubtract ||
                                view.getId() == R.id.btnMultiply ||
                                view.getId() == R.id.btnDivide)) {
                    return;
                }
                // After '{' or an operator, another operator or ')' is refused. For example, '3+'
                // followed by '*' stays '3+'.
                if ((calcActivity.inputView.getText().toString().endsWith("{") || calcActivity.inputView.getText().toString().endsWith("+") ||
                        calcActivity.inputView.getText().toString().endsWith("-") || calcActivity.inputView.getText().toString().endsWith("*") ||
                        calcActivity.inputView.getText().toString().endsWith("/")) && (view.getId() == R.id.btnAdd ||  // 不允许运算符和右括号
                        view.getId() == R.id.btnSubtract ||
                        view.getId() == R.id.btnMultiply ||
                        view.getId() == R.id.btnDivide ||
                        view.getId() == R.id.btnRightBracket)) {
                    return;
                }
                // The empty check keeps charAt(length - 1) from running on an empty string.
                if (!calcActivity.inputView.getText().toString().isEmpty() &&
                        Character.isDigit(calcActivity.inputView.getText().toString().charAt(calcActivity.inputView.getText().toString().length() - 1)) &&
                        view.getId() == R.id.btnLeftBracket) { // 不允许在数字后面输入左括号
                    return;
                }


                // 在输入字段中附加按钮的文本
                TextView button = (TextView) view;
                // The button's own label is the appended text. The guards above compare endings
                // against '+', '-', '*', '/', '(' and '{', so operator labels must be exactly
                // those symbols.
                calcActivity.inputView.append(button.getText());
                // 计算并显示结果
                calcActivity.calculate();
                break;

            case 1: // 清除按钮
                calcActivity.inputView.setText("");
                calcActivity.resultView.setText("");
                // Clearing also drops selectedItem, so a later Done names and saves a new record
                // instead of updating the one that was being edited.
                calcActivity.selectedItem = null;
                calcActivity.editView.setText("");
                break;

            case 2: // 等于按钮
                // 替换表达式中的花括号记录并计算结果
                String expression = calcActivity.inputView.getText().toString();
                // Empty input only resets both views and skips evaluation.
                if (TextUtils.isEmpty(expression)) {
                    calcActivity.inputView.setText("");
                    calcActivity.resultView.setText("");
                    break;
                } else {
                    try {
                        // Each record's {name} placeholder is replaced by its value, and
                        // Pattern.quote keeps names containing regex characters literal. With a
                        // record 'rent' worth 1200, '{rent}/4' becomes '1200/4' and evaluates to
                        // 300.
                        for (CalcItem calcItem : (ArrayList<CalcItem>) calcActivity.records) {
                            String regex = "\\{" + Pattern.quote(calcItem.getName()) + "\\}";
                            if (expression.contains(calcItem.getName())) {
                                expression = expression.replaceAll(regex, String.valueOf(calcItem.value));
                            }
                        }
                        // A brace that is still present means a placeholder whose name matched no
                        // record, and it is reported as an error without evaluating.
                        if (expression.contains("{")) {
                            calcActivity.resultView.setText("错误");
                        } else if (expression.matches(".*[+\\-*/]$")) {
                            // 以运算符结尾时不计算
                        } else {
                            // 表达式的最终结果
                            double result = new ExpressionBuilder(expression).build().evaluate();
                            // 将结果设置为输入视图的文本，这样最终结果就是新内容
                            String resultText = AppUtils.formatPlainDecimal(result);
                            // The formatted result replaces the expression, so further presses
                            // continue from the number. The preview is cleared because it now
                            // matches the input.
                            calcActivity.inputView.setText(resultText);
                            calcActivity.resultView.setText("");
                        }

                    } catch (ArithmeticException e) {
                        // ArithmeticException is caught before the general Exception so that it
                        // gets its own division-by-zero message. Java also requires the subtype to
                        // come first.
                        calcActivity.resultView.setText("错误: 不能除以零");
                    } catch (Exception e) {
                        // 处理可能发生的任何其他异常
                        calcActivity.resultView.setText("错误");
                    }
                }
                break;

            case 3: // 删除按钮
                String currentInput = calcActivity.inputView.getText().toString();
                if (!currentInput.isEmpty()) {
                    // A trailing '}' means a placeholder, which is deleted whole back to its last
                    // '{': '2+{rent}' becomes '2+'. Any other input loses one character.
                    if (currentInput.endsWith("}")) {
                        int placeholderStart = currentInput.lastIndexOf("{");
                        if (placeholderStart != -1) {
                            calcActivity.inputView.setText(currentInput.substring(0, placeholderStart));
                        }
                    } else {
                        calcActivity.inputView.setText(currentInput.substring(0, currentInput.length() - 1));
                    }
                }
                // calculate runs even when the input was already empty, so the preview is always
                // refreshed.
                calcActivity.calculate();
                break;


            case 4: // 完成按钮

                // needSave puts the screen in return mode. The evaluated amount is posted with
                // resultType as its note and the activity closes. If parsing or evaluating fails,
                // only a toast is shown and the screen stays open.
                if (calcActivity.needSave) {
                    try {
                        double result = Double.parseDouble(CalcActivity.evaluate(calcActivity));
                        AmountRecord record = new AmountRecord();
                        record.amount = result;
                        record.note = calcActivity.resultType;
                        EventBus.getDefault().post(record);
                        calcActivity.finish();
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(calcActivity.getApplicationContext(), "结果错误");
                    }
                    break;
                }

                // When AppPreferences.isMember is false, the record count is capped. With no
                // selection the limit is 4, and while editing it is 5. For example, with 5 records
                // and no selection, 5 > 4, so ProPop opens and nothing is saved.
                int limit = calcActivity.selectedItem == null?4:5;
                if (!AppPreferences.isMember(calcActivity.getApplicationContext())&&calcActivity.records.size()>limit){
                    new ProPop(calcActivity.getApplicationContext()).showPopupWindow();
                    break;
                }

                String result;
                try {
                    // evaluate's exception message becomes the toast text, and the press ends
                    // there.
                    result = CalcActivity.evaluate(calcActivity);
                } catch (Exception e) {
                    // 显示错误消息并终止
                    AppDataUtils.showLongToast(calcActivity.getApplicationContext(), e.getMessage());
                    break;
                }

                // 不是在编辑已有记录时，让用户命名并保存结果
                if (calcActivity.selectedItem == null) {
                    // 让用户命名记录
                    GetTextPop pop = new GetTextPop(calcActivity.getApplicationContext(), "名称：");
                    // The record is saved only after OK in the name popup. The already evaluated
                    // result string is passed along with the chosen name.
                    pop.setOkListener(name -> CalcActivity.saveCalcData(name, calcActivity, result, calcActivity.getApplicationContext()));
                    pop.showPopupWindow();
                } else {
                    // 更新记录表中的数据
                    SQLiteOpenHelper dbHelper = new AppDatabaseHelper(calcActivity.getApplicationContext());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The row with the selected item's id gets value set to the evaluated result
                    // and text set to the raw expression, placeholders included. The in-memory
                    // item receives the same two values.
                    ContentValues values = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("value", result));
                    values.put("text", calcActivity.inputView.getText().toString());
                    calcActivity.selectedItem.value = result;
                    calcActivity.selectedItem.expression = calcActivity.inputView.getText().toString();
                    db.update("calc", values, "id = ?", new String[]{calcActivity.selectedItem.id});
                    // The helper is closed right after the single update. Then the edit state and
                    // all three views reset, so the next Done starts a new record.
                    dbHelper.close();
                    calcActivity.selectedItem = null;
                    calcActivity.editView.setText("");
                    calcActivity.inputView.setText("");
                    calcActivity.resultView.setText("");
                }

                break;

            case 5: // 历史按钮
                // 显示记录历史的记录选择对话框
                if (calcActivity.records.size() == 0) {
                    AppDataUtils.showLongToast(calcActivity.getApplicationContext(), "没有数据");
                } else {
                    // 检查输入字段末尾是否有运算符
                    String input = calcActivity.inputView.getText().toString();
                    // A record can be inserted only on empty input or after an operator or '(', so
                    // a placeholder never joins directly onto a number. '3+' accepts one, while
                    // '3' shows the toast.
                    if (input.isEmpty() || input.matches(".*[+\\-*/(]$")) {
                        // 创建要显示在记录选择对话框中的名称列表
                        List<String> names = new ArrayList<>();
                        for (CalcItem record : (ArrayList<CalcItem>) calcActivity.records) {
                            names.add(record.getName());
                        }
                        // 显示记录选择对话框
                        SelectStringPop pop = new SelectStringPop(calcActivity.getApplicationContext());
                        new ArrayList<>();
                        pop.setContentView(R.layout.pop_select_string);
                        pop.setOutSideDismiss(true);
                        RecyclerView recyclerView = (RecyclerView) pop.findViewById(R.id.recycler_view);
                        recyclerView.setVisibility(View.VISIBLE);
                        LinearLayoutManager manager = new LinearLayoutManager(calcActivity.getApplicationContext());
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(manager);
                        // Clicks on the close icon are throttled to one per 300 ms.
                        HabitUtils.clicks(pop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new SelectStringClickListener(pop));
                        (pop.adapter = new DisplayItemAdapter(0)).addChildClickViewIds(R.id.tv_text, R.id.iv_edit, R.id.iv_delete);
                        BaseQuickAdapter selectAdapter = pop.adapter;
                        selectAdapter.setOnItemChildClickListener(new SelectStringClickListener(pop));
                        selectAdapter.setList(names);
                        recyclerView.setAdapter(pop.adapter);
                        // Choosing a name appends it in braces and moves the cursor to the end.
                        // The cast requires inputView to be an EditText. Errors from calculate are
                        // swallowed so that a failed preview doesn't undo the insertion.
                        pop.onSelectListener = selected -> {
                            // 在输入字段中插入选定的记录名称
                            calcActivity.inputView.append("{" + selected + "}");
                            ((android.widget.EditText) calcActivity.inputView).setSelection(calcActivity.inputView.getText().length());
                            // 更新结果显示
                            try {
                                calcActivity.calculate();
                            } catch (Exception e) {
                                // 忽略计算中的异常
                            }

                        };
                        pop.showPopupWindow();
                    } else {
                        // 如果输入末尾没有运算符，则显示错误消息
                        AppDataUtils.showLongToast(calcActivity.getApplicationContext(), "没有运算符");
                    }
                }
                break;

            default:
                calcActivity.finish();
                break;
        }
    }


}
