/*
 * Saves file-manager switch changes into one shared JSON settings object, with settingKey choosing
 * which boolean receives the new checked state. Keys 0 to 4 map to keepRecentlyDeleted,
 * videoDefaultMuted, videoPrivacy, videoPauseOnOpen and videoBlackScreenOnPause. Any other key
 * writes videoEpisodeKeepVisible. Each change reads the stored object, sets one field and writes
 * the whole object back, so other fields keep the values that were read.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.CompoundButton;

import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileManagerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final FileManagerSettingActivity fileManagerActivity;
    public final int settingKey;

    /**
     * settingKey must match the switch this listener is attached to. An unrecognised value does
     * not fail; it falls into the default branch.
     */
    public FileManagerSwitchListener(FileManagerSettingActivity fileManagerSettingActivity, int settingKey) {
        this.settingKey = settingKey;
        this.fileManagerActivity = fileManagerSettingActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        JSONObject androidFileSetting;
        int settingKey = this.settingKey;
        FileManagerSettingActivity fileManagerSettingActivity = this.fileManagerActivity;
        switch (settingKey) {
            case 0:
                List list = FileManagerSettingActivity.videoLeaveAppActions;
                Context applicationContext = fileManagerSettingActivity.getApplicationContext();
                // The settings are read fresh on every change rather than cached here, so each
                // write starts from the currently stored values.
                androidFileSetting = AppPreferences.getAndroidFileSetting(applicationContext);
                try {
                    // If put throws, the stack trace is printed and the unchanged object is still
                    // saved, so the stored setting keeps its old value.
                    androidFileSetting.put("keepRecentlyDeleted", isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole object is written back, not just the one changed field.
                AppPreferences.saveAndroidFileSetting(applicationContext, androidFileSetting);
                return;
            case 1:
                List list2 = FileManagerSettingActivity.videoLeaveAppActions;
                Context applicationContext2 = fileManagerSettingActivity.getApplicationContext();
                androidFileSetting = AppPreferences.getAndroidFileSetting(applicationContext2);
                try {
                    androidFileSetting.put("videoDefaultMuted", isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppPreferences.saveAndroidFileSetting(applicationContext2, androidFileSetting);
                return;
            case 2:
                List list3 = FileManagerSettingActivity.videoLeaveAppActions;
                Context applicationContext3 = fileManagerSettingActivity.getApplicationContext();
                androidFileSetting = AppPreferences.getAndroidFileSetting(applicationContext3);
                try {
                    androidFileSetting.put("videoPrivacy", isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppPreferences.saveAndroidFileSetting(applicationContext3, androidFileSetting);
                return;
            case 3:
                List list4 = FileManagerSettingActivity.videoLeaveAppActions;
                Context applicationContext4 = fileManagerSettingActivity.getApplicationContext();
                androidFileSetting = AppPreferences.getAndroidFileSetting(applicationContext4);
                try {
                    androidFileSetting.put("videoPauseOnOpen", isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppPreferences.saveAndroidFileSetting(applicationContext4, androidFileSetting);
                return;
            case 4:
                List list5 = FileManagerSettingActivity.videoLeaveAppActions;
                Context applicationContext5 = fileManagerSettingActivity.getApplicationContext();
                androidFileSetting = AppPreferences.getAndroidFileSetting(applicationContext5);
                try {
                    androidFileSetting.put("videoBlackScreenOnPause", isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppPreferences.saveAndroidFileSetting(applicationContext5, androidFileSetting);
                return;
            // Any settingKey outside 0 to 4 lands here.
            default:
                List list6 = FileManagerSettingActivity.videoLeaveAppActions;
                Context applicationContext6 = fileManagerSettingActivity.getApplicationContext();
                androidFileSetting = AppPreferences.getAndroidFileSetting(applicationContext6);
                try {
                    androidFileSetting.put("videoEpisodeKeepVisible", isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppPreferences.saveAndroidFileSetting(applicationContext6, androidFileSetting);
                return;
        }
    }
}
