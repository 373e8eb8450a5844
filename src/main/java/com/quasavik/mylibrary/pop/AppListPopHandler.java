/*
 * Serves as the click handler for an app-list popup: a plain click event closes the popup, and a
 * row tap hands that row's AppInfo to the popup's listener and then closes it.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.bean.AppInfo;

import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class AppListPopHandler implements ObjectConsumer, OnItemClickListener {
    public final AppListPop callback;

    public AppListPopHandler(AppListPop appListPop) {
        this.callback = appListPop;
    }

    @Override
    public final void accept(Object obj) {
        kotlin.Unit click = (kotlin.Unit) obj;
        int defaultValue = AppListPop.DEFAULT_VALUE;
        this.callback.dismiss(true);
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        AppListPop appListPop = this.callback;
        appListPop.listener.onDataSelected((AppInfo) appListPop.adapter.getData().get(i));
        appListPop.dismiss(true);
    }
}
