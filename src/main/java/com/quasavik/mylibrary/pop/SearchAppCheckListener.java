/*
 * Reacts to the search app cache switch. It saves the new state under searchAppCacheEnabled and
 * copies it to the SearchAppFragment reached through the holder's delegate. It then reruns that
 * fragment's filter with the current search text. When the switch turns on and wasEnabled is
 * false, it starts a background thread running AppListLoader with the fragment's app context.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.widget.CompoundButton;

import app.adapter.CardNoteActionHandler;
import app.search.AppListLoader;
import app.search.SearchAppFragment;

import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

/**
 * Handles the search app cache switch: stores the setting, refilters and reloads the app list when newly enabled.
 */
public final class SearchAppCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final SearchAppMorePop owner;

  public final CardNoteActionHandler holder;

  /**
   * Captured when the listener is built and final, so every later switch-on is compared against
   * that initial value.
   */
  public final boolean wasEnabled;

  public SearchAppCheckListener(SearchAppMorePop searchAppMorePop, CardNoteActionHandler cardNoteActionHandler, boolean z) {
    this.owner = searchAppMorePop;
    this.holder = cardNoteActionHandler;
    this.wasEnabled = z;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    SearchAppMorePop searchAppMorePop = this.owner;
    CardNoteActionHandler holder = this.holder;
    boolean wasEnabled = this.wasEnabled;
    Activity activity = searchAppMorePop.getContext();
    int[] iArr = AppPreferences.lightTypeColors;
    PrefsStore.getInstance(activity).putBoolean("searchAppCacheEnabled", isChecked);
    ((SearchAppFragment) holder.delegate).cacheEnabled = isChecked;
    ((SearchAppFragment) holder.delegate).filterApps(((SearchAppFragment) holder.delegate).searchInput.getText() == null ? "" : ((SearchAppFragment) holder.delegate).searchInput.getText().toString());
    if (isChecked && !wasEnabled) {
      SearchAppFragment searchAppFragment = (SearchAppFragment) holder.delegate;
      int i = SearchAppFragment.defaultFlag;
      Context context = searchAppFragment.appContext;
      // Without an app context the reload is skipped, but the setting and filter are still
      // applied.
      if (context != null) {
        new Thread(new AppListLoader(searchAppFragment, context, 1)).start();
      }
    }
  }
}
