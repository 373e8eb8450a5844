/*
 * Callback that receives a loaded list through onListLoaded3; the list is untyped.
 */
package com.quasavik.mylibrary.pop;

import java.util.List;

public interface ListResultCallback2 {
    void onListLoaded3(List list);
}
