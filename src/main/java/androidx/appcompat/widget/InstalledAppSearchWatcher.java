package androidx.appcompat.widget;

import android.text.Editable;
import android.view.View;

import com.quasavik.mylibrary.activity.SearchAppActivity;
import com.quasavik.mylibrary.bean.AppInfo;

import java.util.ArrayList;
import java.util.Locale;

import app.search.SearchAppFragment;

import com.google.android.material.internal.SimpleTextWatcher;

/**
 * Kind 9: SearchAppActivity's search field. With the searchInstall setting on, each edit lists the
 * installed apps that SearchAppFragment.matchesQuery finds for the text (as its filterApps does for
 * its installed apps); an empty field, or the setting off, hides that list.
 */
public final class InstalledAppSearchWatcher extends SimpleTextWatcher {
    public final Object target;

    public InstalledAppSearchWatcher(Object target, int kind) {
        super(kind);
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable s) {
        SearchAppActivity activity = (SearchAppActivity) target;
        String query = s.toString().trim().toLowerCase(Locale.getDefault());
        ArrayList<AppInfo> found = new ArrayList<>();
        if (activity.searchInstalled && activity.installedApps != null && !query.isEmpty()) {
            for (Object app : activity.installedApps) {
                if (SearchAppFragment.matchesQuery((AppInfo) app, query)) found.add((AppInfo) app);
            }
        }
        activity.appListAdapter.setList(found);
        activity.binding.recyclerViewInstall.setVisibility(found.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
