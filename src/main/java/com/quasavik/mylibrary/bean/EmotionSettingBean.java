/*
 * Holds three display settings with defaults: style 1, and fast and tag mode both off.
 */
package com.quasavik.mylibrary.bean;

/**
 * 情绪日记设置
 */
public class EmotionSettingBean {
    private int style = 1;
    private boolean fast = false;
    private boolean tagMode = false;

    public int getStyle() {
        return style;
    }

    public boolean isFast() {
        return fast;
    }

    public boolean isTagMode() {
        return tagMode;
    }

    public void setFast(boolean fast) {
        this.fast = fast;
    }

    /**
     * Style is a plain int, and the setter checks no range.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public void setTagMode(boolean tagMode) {
        this.tagMode = tagMode;
    }
}
