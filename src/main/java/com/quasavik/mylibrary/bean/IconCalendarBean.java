/*
 * Holds one icon calendar: its id, display fields, two int flags, a record count, its icons and
 * the days of the current month that have records. The constructor fills only the id, display
 * fields and flags; the record count, icons and record days are filled later through setters. The
 * name, description and theme colour getters never return null. The list getters create and keep
 * an empty list on first call, so callers can add to the returned list directly.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IconCalendarBean implements Serializable {

    private String id;
    private String name;
    private String description;
    private String themeColor;
    /**
     * Stored as an int. Only the value 1 reads as true in hasSecondLevel(), so 2 or -1 read as
     * false.
     */
    private int hasSecondLevel;
    private int isActive;
    private int recordCount;
    private List<IconCalendarIconBean> icons;
    private List<String> currentMonthRecordDays;

    public IconCalendarBean(String id, String name, String description, String themeColor, int hasSecondLevel, int isActive) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.themeColor = themeColor;
        this.hasSecondLevel = hasSecondLevel;
        this.isActive = isActive;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getThemeColor() {
        // Falls back to a fixed hex colour when the stored colour is null or empty. A
        // whitespace-only value is returned as is.
        return themeColor == null || themeColor.isEmpty() ? "#5B7CFA" : themeColor;
    }

    public int getHasSecondLevel() {
        return hasSecondLevel;
    }

    public boolean hasSecondLevel() {
        return hasSecondLevel == 1;
    }

    public int getIsActive() {
        return isActive;
    }

    public boolean isActive() {
        return isActive == 1;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<IconCalendarIconBean> getIcons() {
        // The new list is stored in the field, so items added to the returned list stay in this
        // bean. This also applies after setIcons(null).
        if (icons == null) {
            icons = new ArrayList<>();
        }
        return icons;
    }

    public void setIcons(List<IconCalendarIconBean> icons) {
        this.icons = icons;
    }

    public List<String> getCurrentMonthRecordDays() {
        // Same lazy creation as getIcons: a null field, including one left by
        // setCurrentMonthRecordDays(null), becomes a stored empty list.
        if (currentMonthRecordDays == null) {
            currentMonthRecordDays = new ArrayList<>();
        }
        return currentMonthRecordDays;
    }

    public void setCurrentMonthRecordDays(List<String> currentMonthRecordDays) {
        this.currentMonthRecordDays = currentMonthRecordDays;
    }

}
