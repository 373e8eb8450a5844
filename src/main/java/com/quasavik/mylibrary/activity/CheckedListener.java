/*
 * Each switch change writes one setting into the shared PrefsStore. Kinds 0 to 8 each put a
 * boolean under their own key. Every other kind updates the appRecommendShowName flag nested in
 * the allSetting JSON string. The store is looked up on each change, so no state is kept here
 * beyond the kind.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.quasavik.mylibrary.utils.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The switches of SettingActivity. kind is the switch's index there (0 to 9); each stores its
 * setting under the key that SettingActivity reads it back from.
 */
public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;
    public final int kind;

    public CheckedListener(SettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = activity.getApplicationContext();
        PrefsStore store = PrefsStore.getInstance(context);
        // Kind 9, and any kind above 8, reaches the default branch.
        switch (kind) {
            case 0:
                store.putBoolean("oldPeople", isChecked);
                break;
            case 1:
                store.putBoolean("autoSave", isChecked);
                break;
            case 2:
                store.putBoolean("horizontalScroll", isChecked);
                break;
            case 3:
                store.putBoolean("suspendedSubmission", isChecked);
                break;
            case 4:
                store.putBoolean("prohibitUpdates", isChecked);
                break;
            case 5:
                store.putBoolean("calendarHome24Hour", isChecked);
                break;
            case 6:
                store.putBoolean("goodsShowPrice", isChecked);
                break;
            case 7:
                store.putBoolean("billRemarkAddShopName", isChecked);
                break;
            case 8:
                store.putBoolean("homeOpenScreenCloseMain", isChecked);
                break;
            default: {
                // The flag sits in the "widget" object of allSetting, where
                // AppPreferences.isAppRecommendShowName reads it.
                String json = store.prefs.getString("allSetting", "");
                try {
                    // A missing or empty allSetting starts from an empty object. In that case,
                    // false becomes {"widget":{"appRecommendShowName":false}}. Any other keys in
                    // allSetting are read and written back unchanged.
                    JSONObject all = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
                    JSONObject widget = all.optJSONObject("widget");
                    if (widget == null) {
                        // widget is added to all before its flag is set. The flag still ends up in
                        // all's string, because all holds this same object.
                        widget = new JSONObject();
                        all.put("widget", widget);
                    }
                    widget.put("appRecommendShowName", isChecked);
                    store.putString("allSetting", all.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
