/*
 * An immutable option row holding text, subtitle, checked state and description, with a mutable
 * mode that decides what toString shows. Constructors that chain into the four-argument one set
 * mode 1 and turn null subtitle or description into "". The three-string constructor keeps nulls
 * and sets mode 0.
 */
package com.quasavik.mylibrary.utils;

/**
 * 选项项
 */
public final class OptionItem {
    public final String text;
    public final String subtitle;
    public final boolean checked;
    public final String description;
    // 为 1 时 toString() 返回 text
    public int mode = 0;

    public OptionItem(String text) {
        // This chains to (text, null, false) and then to the four-argument constructor, so the
        // result has mode 1 and an empty subtitle and description.
        this(text, null);
    }

    /**
     * @param text        主文本
     * @param subtitle    副文本，为 null 时取空串
     * @param checked     是否选中
     * @param description 描述，为 null 时取空串
     */
    public OptionItem(String text, String subtitle, boolean checked, String description) {
        this.text = text;
        this.subtitle = subtitle == null ? "" : subtitle;
        this.checked = checked;
        this.description = description == null ? "" : description;
        this.mode = 1;
    }

    public OptionItem(String text, String subtitle, boolean checked) {
        this(text, subtitle, checked, null);
    }

    public OptionItem(String text, String subtitle) {
        this(text, subtitle, false);
    }

    public OptionItem(String text, String subtitle, String description) {
        this.mode = 0;
        this.text = text;
        this.subtitle = subtitle;
        this.description = description;
        this.checked = false;
    }

    @Override
    public String toString() {
        // In mode 0 the text is not shown; Object's default class-and-hash string is returned
        // instead.
        if (mode == 1) return text;
        else return super.toString();
    }
}
