/*
 * Holds one icon of an icon calendar, linked to it through iconCalendarId, with a first-level
 * name, an optional second-level name and a cover. Text getters other than the two ids return ""
 * in place of null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class IconCalendarIconBean implements Serializable {

    private String id;
    private String iconCalendarId;
    private String firstLevelName;
    private String secondLevelName;
    private String cover;

    public IconCalendarIconBean(String id, String iconCalendarId, String firstLevelName, String secondLevelName, String cover) {
        this.id = id;
        this.iconCalendarId = iconCalendarId;
        this.firstLevelName = firstLevelName;
        this.secondLevelName = secondLevelName;
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public String getIconCalendarId() {
        return iconCalendarId;
    }

    public String getFirstLevelName() {
        return firstLevelName == null ? "" : firstLevelName;
    }

    public String getSecondLevelName() {
        return secondLevelName == null ? "" : secondLevelName;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getDisplayName(boolean hasSecondLevel) {
        // The two levels are joined only when the caller passes true and the second name is
        // non-empty. For example, (true, "Sport", "Run") gives "Sport / Run". Passing false, or
        // having an empty second name, gives just "Sport".
        if (hasSecondLevel && !getSecondLevelName().isEmpty()) {
            return getFirstLevelName() + " / " + getSecondLevelName();
        }
        return getFirstLevelName();
    }

}
