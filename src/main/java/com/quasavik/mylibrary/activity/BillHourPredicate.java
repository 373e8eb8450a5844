/*
 * Accepts a bill only when the hour in its date text falls within an inclusive range fixed at
 * construction, for use as a filter.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.BillPayBean;

import java.util.function.Predicate;

/**
 * 该类为新增账单时根据小时数过滤的类
 */
public final class BillHourPredicate implements Predicate {

    public final int maxHour;
    public final int minHour;

    public BillHourPredicate(int minHour, int maxHour) {
        this.minHour = minHour;
        this.maxHour = maxHour;
    }

    @Override
    public final boolean test(Object obj) {
        BillPayBean bean = (BillPayBean) obj;
        int i = BillAddActivity.DEFAULT_TYPE;
        // The hour is the text after the first space, up to the next colon. For example, "… 09:30"
        // gives 9. A value with no space throws, and so does a non-numeric hour.
        int hour = Integer.parseInt(bean.getDate().split(" ")[1].split(":")[0]);
        return hour >= minHour && hour <= maxHour;
    }
}
