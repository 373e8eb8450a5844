/*
 * Handles the two switches in the search content menu. Type 0 turns the floating search window on
 * or off for the owning SearchContentFragment. It starts the window directly when overlay
 * permission is already granted, and otherwise sends the user to the system overlay settings. Any
 * other type stores the only-installed choice in PrefsStore and reloads the fragment's lists.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.service.FloatingWindowService;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import app.search.SearchContentFragment;
import app.search.SortLongClickListener;

public final class SearchContentCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final SearchContentMorePop pop;
    public final SortLongClickListener listener;

    public SearchContentCheckListener(SearchContentMorePop searchContentMorePop, SortLongClickListener sortLongClickListener, int i) {
        this.type = i;
        this.pop = searchContentMorePop;
        this.listener = sortLongClickListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.type;
        SortLongClickListener sortLongClickListener = this.listener;
        SearchContentMorePop searchContentMorePop = this.pop;
        switch (i) {
            case 0:
                int i2 = SearchContentMorePop.DEFAULT_VALUE;
                // Only switching on closes the menu; switching off leaves it open.
                if (isChecked) {
                    searchContentMorePop.dismiss(true);
                } else {
                    searchContentMorePop.getClass();
                }
                SearchContentFragment searchContentFragment = sortLongClickListener.owner;
                if (!isChecked) {
                    // Switching off clears the pending-permission flag, stores floating search as
                    // disabled and stops FloatingWindowService.
                    searchContentFragment.awaitingOverlayPermission = false;
                    AppPreferences.setFloatingSearchEnabled(searchContentFragment.requireContext(), false);
                    Context context = searchContentFragment.requireContext();
                    int i3 = FloatingWindowService.NONE;
                    context.stopService(new Intent(context, (Class<?>) FloatingWindowService.class));
                    break;
                } else {
                    int i5 = SearchContentFragment.initialState;
                    if (Settings.canDrawOverlays(searchContentFragment.requireContext())) {
                        searchContentFragment.startFloatingWindow();
                        break;
                    } else {
                        // Overlay permission missing: ask the user first
                        searchContentFragment.awaitingOverlayPermission = true;
                        // The preference stays disabled while the request is pending. The intent's
                        // package: URI opens the overlay setting for this app, and a long toast
                        // tells the user what to allow.
                        AppPreferences.setFloatingSearchEnabled(searchContentFragment.requireContext(), false);
                        searchContentFragment.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + searchContentFragment.requireContext().getPackageName())));
                        AppDataUtils.showLongToast(searchContentFragment.requireContext(), "请允许显示在其他应用上层");
                        break;
                    }
                }
            default:
                int i4 = SearchContentMorePop.DEFAULT_VALUE;
                Activity activity = searchContentMorePop.getContext();
                int[] iArr = AppPreferences.lightTypeColors;
                // The new switch state is written under searchContentOnlyInstalled before
                // refreshLists runs.
                PrefsStore.getInstance(activity).putBoolean("searchContentOnlyInstalled", isChecked);
                SearchContentFragment searchContentFragment2 = sortLongClickListener.owner;
                // An empty initialType is passed as null, and any other value is passed as it is.
                searchContentFragment2.refreshLists(searchContentFragment2.initialType.isEmpty() ? null : searchContentFragment2.initialType);
                break;
        }
    }
}
