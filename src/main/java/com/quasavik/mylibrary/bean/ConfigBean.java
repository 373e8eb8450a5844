/*
 * Holds a fixed snapshot of display and behavior settings: auto-save, progress binding, horizontal
 * scroll, strikethrough, description hiding, sort order, dark mode and popup and hint switches.
 * The class has only getters, so a change means building a new instance.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {
    private boolean suspendedSubmission;
    private boolean statusBingProgress;
    private boolean autoSave;
    private boolean horizontalScroll;
    private boolean strikethrough;
    private boolean hideDescription;
    private int orderBy;
    private boolean changeProgressHidePop;
    private int darkMode;
    private boolean showSynchronizationHint;
    private boolean calendarAddTaskShowPop;

    /**
     * The parameter order differs from the field order, starting with autoSave,
     * statusBingProgress, horizontalScroll, hideDescription and orderBy. Nine of the eleven are
     * booleans, so swapping two of them still compiles and silently changes the settings. Callers
     * must match this exact order.
     */
    public ConfigBean(boolean autoSave, boolean statusBingProgress, boolean horizontalScroll, boolean hideDescription, int orderBy, boolean suspendedSubmission, boolean strikethrough, boolean changeProgressHidePop, int darkMode, boolean showSynchronizationHint, boolean calendarAddTaskShowPop) {
        this.autoSave = autoSave;
        this.statusBingProgress = statusBingProgress;
        this.horizontalScroll = horizontalScroll;
        this.hideDescription = hideDescription;
        this.orderBy = orderBy;
        this.suspendedSubmission = suspendedSubmission;
        this.strikethrough = strikethrough;
        this.changeProgressHidePop = changeProgressHidePop;
        this.darkMode = darkMode;
        this.showSynchronizationHint = showSynchronizationHint;
        this.calendarAddTaskShowPop = calendarAddTaskShowPop;
    }

    /**
     * Returned as the raw int passed in; no set of valid values is checked here.
     */
    public int getDarkMode() {
        return darkMode;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public boolean isCalendarAddTaskShowPop() {
        return calendarAddTaskShowPop;
    }

    public boolean isChangeProgressHidePop() {
        return changeProgressHidePop;
    }

    public boolean isHideDescription() {
        return hideDescription;
    }

    public boolean isHorizontalScroll() {
        return horizontalScroll;
    }

    public boolean isShowSynchronizationHint() {
        return showSynchronizationHint;
    }

    public boolean isStatusBingProgress() {
        return statusBingProgress;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public boolean isSuspendedSubmission() {
        return suspendedSubmission;
    }
}
