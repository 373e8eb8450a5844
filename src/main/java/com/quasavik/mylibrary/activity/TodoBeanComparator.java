package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TodoBean;

import java.util.Comparator;

public final class TodoBeanComparator implements Comparator {

    public final int sortMode;

    public TodoBeanComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Sorts by status ascending. Ties put the newest first, by update time in mode 0 and by
     * creation time in other modes. Times are compared as strings, so the order is chronological
     * only for a fixed-width format, and a null time throws.
     */
    public final int compareTodos(TodoBean a, TodoBean b) {
        switch (sortMode) {
            case 0: {
                int statusCmp = Integer.compare(a.getStatus(), b.getStatus());
                return statusCmp == 0 ? b.getUpdateTime().compareTo(a.getUpdateTime()) : statusCmp;
            }
            default: {
                int statusCmp = Integer.compare(a.getStatus(), b.getStatus());
                return statusCmp == 0 ? b.getCreateTime().compareTo(a.getCreateTime()) : statusCmp;
            }
        }
    }

    /**
     * Both branches are the same; the mode is handled inside compareTodos.
     */
    @Override
    public int compare(Object o1, Object o2) {
        switch (sortMode) {
            case 0:
                return this.compareTodos((TodoBean) o1, (TodoBean) o2);
            default:
                return this.compareTodos((TodoBean) o1, (TodoBean) o2);
        }
    }

}
