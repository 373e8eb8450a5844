/*
 * Opens the tapped app from the search screen's list and then empties the search field.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.AppInfo;

/** Taps on an installed-app row; kind 16, SearchAppActivity: opens the app and clears the search field. */
public final class AppItemListener implements OnItemClickListener {
    public final Object target;
    public final int kind;

    public AppItemListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only kind 16 is handled; for any other kind the tap is ignored before target is cast.
        if (kind != 16) return;
        SearchAppActivity activity = (SearchAppActivity) target;
        AppInfo app = (AppInfo) adapter.getData().get(position);
        // getLaunchIntentForPackage returns null when the package has no launcher entry or is no
        // longer installed; then nothing opens, but the search field is still cleared.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (launch != null) {
            activity.startActivity(launch);
        }
        activity.binding.etSearch.setText("");
    }
}
