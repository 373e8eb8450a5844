/*
 * Callback for a chosen category, reporting its position, name and icon.
 */
package com.quasavik.mylibrary.pop;

public interface SelectionCallback2 {
    void onItemChosen(int position, String categoryName, String categoryIcon);
}
