/*
 * Turns a chart axis float into a label string, and the type fixed at construction picks the
 * style: a 1-based number, the raw number, or a 1-based number with the 月 suffix.
 */
package com.quasavik.mylibrary.activity;

import com.github.mikephil.charting.formatter.ValueFormatter;

// 按 type 决定如何格式化轴标签
public final class AxisLabelFormatter2 extends ValueFormatter {
    // 当前使用的格式化类型
    public final int type;

    // 构造函数，根据 type 设置不同的表示方式
    public AxisLabelFormatter2(int type) {
        this.type = type;
    }

    @Override
    public final String getFormattedValue(float value) {
        // 将 float 转换为 int
        int index = (int) value;

        switch (type) {
            case 0: {
                // 类型 0：索引加 1
                return String.valueOf(index + 1);
            }
            case 1: {
                // 类型 1：直接显示索引数字
                return String.valueOf(index);
            }
            default: {
                // Type 2 is handled inside default, so index 0 gives "1月". Every other type falls
                // through to the raw index.
                if (type == 2) {
                    // 类型 2：显示“x月”
                    int day = index + 1;
                    return day + "月";
                }
                // 兜底：直接返回索引数字
                return String.valueOf(index);
            }
        }
    }
}
