/*
 * Callback passing a request code, the selected item and its type name.
 */
package com.quasavik.mylibrary.pop;

public interface TripleResultCallback {
    void onResultWithExtra(int requestCode, String selectedItem, String selectedTypeName);
}
