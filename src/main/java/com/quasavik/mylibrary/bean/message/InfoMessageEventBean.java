/*
 * Carries one message string; the constants are fixed category labels a sender can pass, but the
 * constructor stores any string unchecked.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class InfoMessageEventBean implements Serializable {
    /**
     * These values are non-ASCII text, so a receiver comparing message against them needs an exact
     * character match, and a label spelled any other way will not match.
     */
    public static final String CONTACT = "联系人";
    public static final String BILL = "账本";
    public static final String EMOTION = "动态";
    public static final String TODO = "待办";
    public static final String TODO_DAY = "日待办";
    public static final String HABIT = "习惯";
    public static final String CALENDAR = "日程";
    public static final String MENSTRUAL = "经期";
    public static final String FOOD = "饮食";
    public static final String EVALUATE = "评价";
    public static final String GOODS = "物品";
    public static final String COUNTDOWN_DAY = "倒数日";
    private String message;

    public InfoMessageEventBean(String message){
        this.message = message;
    }


    public String getMessage() {
        return message;
    }
}
