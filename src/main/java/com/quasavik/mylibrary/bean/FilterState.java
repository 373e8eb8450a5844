/*
 * Filter state that starts unselected, collapsed and with an empty keyword.
 */
package com.quasavik.mylibrary.bean;

public final class FilterState {
    public boolean selectAll = false;
    public boolean expanded = false;
    public String keyword = "";
}
