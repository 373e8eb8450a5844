package com.quasavik.mylibrary.utils;

public final class ScheduleItem {
    public String description;
    public String subtitle;
    public String category;
    public String time;
    public String location;
    public String note;
    public boolean enabled;
    public String title;
    public int count;
}
