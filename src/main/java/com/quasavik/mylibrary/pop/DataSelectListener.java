/*
 * Callback interface reporting one selected AppInfo to its implementer.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.AppInfo;

public interface DataSelectListener {
    void onDataSelected(AppInfo appInfo);
}
