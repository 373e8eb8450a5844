/*
 * Click consumer that moves the fragment's public year by one and redraws it. Index 0 steps back
 * and any other index steps forward. While year still holds the DEFAULT_VALUE sentinel it
 * refreshes without stepping. Because it writes fragment.year directly, that field must stay
 * public and mutable.
 */
package com.quasavik.mylibrary.fragment.tododay;

import function.ObjectConsumer;

// 监听器类（统一处理多种按钮点击）
    public final class YearStepListener implements ObjectConsumer {
        public final int index; //  标记类型
        public final TodoDayYearFragment fragment; // 所属的 Fragment
        public YearStepListener(TodoDayYearFragment fragment, int index) {
            this.index = index;
            this.fragment = fragment;
        }

        @Override
        public final void accept(Object obj) {
            switch (index) {
                case 0: // -- 减减
                    if (fragment.year == TodoDayYearFragment.DEFAULT_VALUE) {
                        fragment.refreshYear();
                    } else {
                        fragment.year--;
                        fragment.refreshYear();
                    }
                    break;
                default: // ++ 加加
                    if (fragment.year == TodoDayYearFragment.DEFAULT_VALUE) {
                        fragment.refreshYear();
                    } else {
                        fragment.year++;
                        fragment.refreshYear();
                    }
                    break;
            }
        }
    }
