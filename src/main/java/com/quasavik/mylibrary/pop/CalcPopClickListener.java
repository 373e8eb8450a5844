/*
 * Drives the calculator popup's confirm, digit, operator, backspace and reset buttons. The type
 * given at construction picks the action, and every action works on the popup's expression and
 * result text views.
 */
package com.quasavik.mylibrary.pop;

/**
 * CalcPop 回调处理器：
 * 确定点击、按钮点击、运算符点击、退格点击、重置点击。
 * <p>
 * ▸ type=0：确定按钮 → 结果非空时回调，关闭弹窗
 * ▸ type=1：按钮（数字等）→ 表达式追加文字
 * ▸ type=2：运算符 → 表达式追加空格-运算符-空格
 * ▸ type=3：退格按钮 → 删除表达式最后一个字符
 * ▸ 其他：重置按钮 → 清空表达式和结果
 * </p>
 */
public final class CalcPopClickListener implements android.view.View.OnClickListener {

    public final CalcPop pop;
    public final int type;

    public CalcPopClickListener(CalcPop pop, int type) {
        this.pop = pop;
        this.type = type;
    }

    @Override
    public void onClick(android.view.View view) {
        switch (type) {
            case 0:
                // An empty result skips the listener, but the popup closes either way.
                String result = pop.resultView.getText().toString();
                if (!result.isEmpty()) {
                    pop.listener.onText(result);
                }
                pop.dismiss(true);
                break;
            case 1:
                // The clicked view must be a TextView. Its label, for example "7", is appended
                // unchanged.
                CharSequence text = ((android.widget.TextView) view).getText();
                pop.expressionView.append(text);
                break;
            case 2:
                // Operators are padded with spaces, so tapping "+" after "7" gives "7 + ".
                String op = " " + ((android.widget.TextView) view).getText() + " ";
                pop.expressionView.append(op);
                break;
            case 3:
                String expr = pop.expressionView.getText().toString();
                // Returning on empty text avoids substring(0, -1), which would throw.
                if (expr.isEmpty()) return;
                // Removes one character only, so backspace on "7 + " leaves "7 +", and a padded
                // operator takes three presses to erase.
                pop.expressionView.setText(expr.substring(0, expr.length() - 1));
                break;
            default:
                pop.expressionView.setText("");
                pop.resultView.setText("");
                break;
        }
    }
}
