/*
 * Shows a calculator keypad that writes its expression into one text view and its result into
 * another. Each key is wired to CalcPopClickListener with a code per kind: 0 save, 1 digits and
 * point, 2 operators and brackets, 3 delete, 4 clear. Edits to the expression go to PopTextWatcher
 * with code 4. The constructor can seed the expression with a starting value.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import razerdp.basepopup.BasePopupWindow;

public class CalcPop extends BasePopupWindow {
    public final TextView expressionView;
    public final TextView resultView;


    /**
     * Receives the confirmed value; fixed at construction.
     */
    public final TextConfirmListener listener;
    public static final int DEFAULT_STATE = 0;

    public CalcPop(Context context, String value, TextConfirmListener listener) {
        super(context);
        setContentView(R.layout.pop_calc);
        this.listener = listener;
        expressionView = (TextView) findViewById(R.id.tv_content);
        resultView = (TextView) findViewById(R.id.tv_result);


        View btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new CalcPopClickListener(this, 0));

        // 数字键
        int[] numberIds = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree,
                R.id.btnFour, R.id.btnFive, R.id.btnSix, R.id.btnSeven,
                R.id.btnEight, R.id.btnNine, R.id.btnPoint};
        for (int id : numberIds) {
            findViewById(id).setOnClickListener(new CalcPopClickListener(this, 1));
        }

        // 运算符
        int[] operatorIds = {R.id.btnAdd, R.id.btnSub, R.id.btnMul, R.id.btnDivide, R.id.btnLeft, R.id.btnRight};
        for (int id : operatorIds) {
            findViewById(id).setOnClickListener(new CalcPopClickListener(this, 2));
        }

        // 功能键
        findViewById(R.id.btnDel).setOnClickListener(new CalcPopClickListener(this, 3));
        findViewById(R.id.btnClear).setOnClickListener(new CalcPopClickListener(this, 4));

        // 输入框改变监听
        expressionView.addTextChangedListener(new PopTextWatcher(this, 4));

        // 初始值处理
        if (!TextUtils.isEmpty(value)) {
            try {
                // A number with no fractional part is shown without it: "12.0" shows as 12 and
                // "1e3" as 1000, while "12.5" is shown as given. Text that does not parse leaves
                // the expression unset.
                double d = Double.parseDouble(value);
                // 判断是否为整数，如果是则去掉 .0
                if (d % 1 == 0) {
                    expressionView.setText(String.valueOf((long) d));
                } else {
                    expressionView.setText(value);
                }
            } catch (Exception e) {
                // 非数字时不填入初始值
            }
        }
    }
}
