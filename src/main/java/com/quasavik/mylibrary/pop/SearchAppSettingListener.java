/*
 * Saves a switch in a search-app settings popup to preferences each time it flips: mode 0 stores
 * appSceneShowHomeIncludingTime and any other mode stores searchAppShareSearchKey, in both cases
 * with the new checked state.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.widget.CompoundButton;

import com.quasavik.mylibrary.utils.PrefsStore;
import razerdp.basepopup.BasePopupWindow;

public final class SearchAppSettingListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final SearchAppMorePop pop;

    public SearchAppSettingListener(SearchAppMorePop searchAppMorePop, int i) {
        this.mode = i;
        this.pop = searchAppMorePop;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.mode;
        BasePopupWindow basePopupWindow = this.pop;
        switch (i) {
            case 0:
                Activity activity = basePopupWindow.getContext();
                // PrefsStore is fetched through the popup's context on every change, so this
                // listener keeps no preference state of its own.
                PrefsStore.getInstance(activity).putBoolean("appSceneShowHomeIncludingTime", isChecked);
                return;
            default:
                Activity activity2 = basePopupWindow.getContext();
                PrefsStore.getInstance(activity2).putBoolean("searchAppShareSearchKey", isChecked);
                return;
        }
    }
}
