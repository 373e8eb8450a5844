/*
 * Immutable titled option group with flags for multiple choice and required selection.
 */
package com.quasavik.mylibrary.bean;

import java.util.Collections;
import java.util.List;

public final class FilterGroup {
    public final String title;
    public final boolean multiple;
    public final boolean required;
    public final List options;

    public FilterGroup(String title, boolean multiple, boolean required, List list) {
        this.title = title;
        this.multiple = multiple;
        this.required = required;
        // A null list becomes an immutable empty list, so options is never null; a non-null list
        // is stored as is.
        this.options = (list == null) ? Collections.emptyList() : list;
    }
}
