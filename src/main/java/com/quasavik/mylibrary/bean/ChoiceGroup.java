/*
 * Immutable titled group of options; the list passed in is stored directly, so later changes to it
 * show through.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceGroup {
    public final String title;
    public final List options;

    public ChoiceGroup(String title, ArrayList options) {
        this.title = title;
        this.options = options;
    }
}
