/*
 * Mutable title, subtitle and content strings with a checked flag defaulting to false.
 */
package com.quasavik.mylibrary.bean;

public final class ScheduleItem {
    public String subtitle;
    public String title;
    public String content;
    public boolean checked;
}
