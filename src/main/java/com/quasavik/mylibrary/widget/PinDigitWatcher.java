/*
 * Watches one box of a row of digit boxes whose array is read from group.c. A single typed
 * character moves focus to the next box, and text longer than one character is treated as a paste
 * and spread across all boxes. Both branches end by calling b_2.c with the group.
 */
package com.quasavik.mylibrary.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.media3.exoplayer.b_2;

/**
 * 内部文本监听器，处理用户输入、粘贴及自动跳转
 */
public final class PinDigitWatcher implements TextWatcher {
    public final b_2 group;   // 所属的输入框组
    public final int index;   // 当前输入框的位置

    public PinDigitWatcher(b_2 group, int index) {
        this.group = group;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 核心监听逻辑：
     * - 长度超过1：视为粘贴内容，拆分后分发到各个框
     * - 长度等于1：正常输入，自动跳转下一个框
     * 以上两种情况处理后都会提交检查验证码
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) return;

        if (s.length() > 1) {
            // 去除所有非数字字符（过滤分隔符、空格等）
            String cleanDigits = s.toString().replaceAll("\\D", "");
            // 拆分数字到各个框
            group.b = true;
            ((EditText[]) group.c)[((EditText[]) group.c).length - 1].requestFocus();
            // Example with six boxes and a pasted "12-34": the digits "1234" fill the first four
            // boxes, and the last two are set to empty.
            for (int i = 0; i < ((EditText[]) group.c).length; i++) {
                ((EditText[]) group.c)[i].setText(i < cleanDigits.length() ? String.valueOf(cleanDigits.charAt(i)) : "");
            }
            // Each setText above re-enters onTextChanged of any PinDigitWatcher on those boxes,
            // and because group.b was true then, their single-character branch did nothing.
            group.b = false;
            b_2.c(group);
            return;
        }

        // 如果当前框有字符，且不是最后一个框，则自动跳到下一个框
        if (s.length() == 1 && !group.b) {
            // The last box keeps focus, but b_2.c is still called.
            if (index < ((EditText[]) group.c).length - 1) {
                ((EditText[]) group.c)[index + 1].requestFocus();
            }
            b_2.c(group);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
