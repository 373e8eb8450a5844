/*
 * Groups a raw List of items under a title, storing the list reference as given.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class TitledListItem implements Serializable {
    public String title;
    public List items;

    public TitledListItem(String title, List items) {
        this.title = title;
        this.items = items;
    }
}
