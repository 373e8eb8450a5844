/*
 * One-method callback that receives a loaded list as a raw List.
 */
package com.quasavik.mylibrary.activity;

import java.util.List;

public interface ListResultCallback {
    void onListLoaded(List newList);
}
