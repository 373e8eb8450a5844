/*
 * One checklist entry: fixed text plus a checked flag that can change.
 */
package com.quasavik.mylibrary.data;

/**
 * Markdown 清单中的一条待办，checked 对应 "- [x]"。
 */
public final class TodoItem {
    public final String text;   // 待办文本
    public boolean checked;

    public TodoItem(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }
}
