/*
 * Serves the file-manager settings screen in two roles: as a click handler chosen by action code,
 * and as the ContentSwitchListener for a TextChoosePop. Every setting change reads the whole
 * stored JSON object, puts one key and saves the object back. The screen is refreshed only after
 * the save. Action 1 opens the chooser for videoLeaveAppAction, and select stores the picked
 * index; actions 2 and the default store displayMode 0 or 1.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.net.AppUtils;
import function.ObjectConsumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileManagerSettingListener implements ObjectConsumer, ContentSwitchListener {
    public final int action;
    public final FileManagerSettingActivity activity;

    public FileManagerSettingListener(FileManagerSettingActivity fileManagerSettingActivity, int i) {
        this.action = i;
        this.activity = fileManagerSettingActivity;
    }

    @Override
    public void accept(Object obj) {
        int i = this.action;
        FileManagerSettingActivity fileManagerSettingActivity = this.activity;
        switch (i) {
            case 0:
                fileManagerSettingActivity.finish();
                return;
            case 1:
                // A missing key counts as 0; the stored value is used directly as a list index, so
                // a value outside videoLeaveAppActions makes get throw IndexOutOfBoundsException.
                int optInt = AppPreferences.getAndroidFileSetting(fileManagerSettingActivity.getApplicationContext()).optInt("videoLeaveAppAction", 0);
                List list3 = FileManagerSettingActivity.videoLeaveAppActions;
                TextChoosePop textChoosePop = new TextChoosePop(fileManagerSettingActivity, (String) list3.get(optInt), list3, null);
                // The popup's layoutHolder is a new listener of this class, whose select method
                // below stores the chosen index.
                textChoosePop.layoutHolder = new FileManagerSettingListener(fileManagerSettingActivity, 4);
                // The popup is 120dp wide and its offset lines up its right edge with the row's; a
                // 600px row with a 360px popup gives an offset of 240.
                int dpToPx = AppUtils.dpToPx(fileManagerSettingActivity, 120.0f);
                textChoosePop.setPopupWidth(dpToPx);
                // 80 is Gravity.BOTTOM.
                textChoosePop.setPopupGravity(80);
                textChoosePop.setOffsetX(((TextView) fileManagerSettingActivity.binding.rowViewQ).getWidth() - dpToPx);
                textChoosePop.showPopupWindow((TextView) fileManagerSettingActivity.binding.rowViewQ);
                return;
            case 2:
                Context applicationContext = fileManagerSettingActivity.getApplicationContext();
                JSONObject androidFileSetting = AppPreferences.getAndroidFileSetting(applicationContext);
                // If put fails, the error is only printed and the object is still saved without
                // the new value.
                try {
                    androidFileSetting.put("displayMode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppPreferences.saveAndroidFileSetting(applicationContext, androidFileSetting);
                // Refreshes the screen after saving, with the same mode value that was written.
                fileManagerSettingActivity.updateDisplayMode(0);
                return;
            default:
                Context applicationContext2 = fileManagerSettingActivity.getApplicationContext();
                JSONObject androidFileSetting2 = AppPreferences.getAndroidFileSetting(applicationContext2);
                try {
                    // Every action other than 0, 1 and 2 lands here and stores display mode 1.
                    androidFileSetting2.put("displayMode", 1);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                AppPreferences.saveAndroidFileSetting(applicationContext2, androidFileSetting2);
                fileManagerSettingActivity.updateDisplayMode(1);
                return;
        }
    }

    /**
     * Saves the picked index, then reads the setting back and shows that stored value, so the row
     * reflects what was actually persisted.
     */
    @Override
    public void select(int i) {
        FileManagerSettingActivity fileManagerSettingActivity = this.activity;
        Context applicationContext = fileManagerSettingActivity.getApplicationContext();
        JSONObject androidFileSetting = AppPreferences.getAndroidFileSetting(applicationContext);
        try {
            androidFileSetting.put("videoLeaveAppAction", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppPreferences.saveAndroidFileSetting(applicationContext, androidFileSetting);
        int optInt = AppPreferences.getAndroidFileSetting(fileManagerSettingActivity.getApplicationContext()).optInt("videoLeaveAppAction", 0);
        ((TextView) fileManagerSettingActivity.binding.rowViewQ).setText((CharSequence) FileManagerSettingActivity.videoLeaveAppActions.get(optInt));
    }
}
