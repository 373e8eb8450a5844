/*
 * Fixed title with an item list created empty per instance for callers to fill.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;

public final class TitledGroup {
    public final String title;
    public final ArrayList items = new ArrayList();

    public TitledGroup(String title) {
        this.title = title;
    }
}
