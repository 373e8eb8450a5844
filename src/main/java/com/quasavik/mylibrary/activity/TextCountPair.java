package com.quasavik.mylibrary.activity;

/**
 * A notification setting row of NotificationSettingActivity: the reminder text and its minute
 * count.
 */
public final class TextCountPair {
    public String text;
    public int count;

    public TextCountPair(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
