/*
 * Holds one public static array of nine fixed label strings.
 */
package com.quasavik.mylibrary.bean;

public abstract class LabelTable {
    public static final String[] labels = {
        "日待办", "日程", "账本", "饮食", "饮水", "待办", "习惯", "动态", "卡片笔记"
    };
}
