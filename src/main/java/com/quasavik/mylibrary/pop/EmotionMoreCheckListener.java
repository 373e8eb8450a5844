/*
 * Applies the two switches in the emotion more pop to the owning EmotionActivity, which it reaches
 * through pop.listener.target. Each switch sets the activity's flag, then reads the stored
 * EmotionSettingBean, changes one field and saves it back. It then reloads the month images, so
 * the saved setting and the screen stay in step. A null listener makes both switches do nothing.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.CompoundButton;

import com.quasavik.mylibrary.activity.MultiCallback;
import com.quasavik.mylibrary.activity.EmotionActivity;
import com.quasavik.mylibrary.bean.EmotionSettingBean;
import com.quasavik.mylibrary.utils.AppPreferences;

//EmotionMorePop Checkbox Change Listeners
public final class EmotionMoreCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final EmotionMorePop pop;
    /**
     * 0 selects the fast switch; any other value selects the tag-mode switch.
     */
    public final int action;

    public EmotionMoreCheckListener(EmotionMorePop pop, int action) {
        this.pop = pop;
        this.action = action;
    }

    @Override
    public void onCheckedChanged(CompoundButton list, boolean currentValue) {
        switch (action) {
            case 0: { // Fast mode switch
                MultiCallback callback = pop.listener;
                if (callback != null) {
                    // The target must be an EmotionActivity, or the cast throws
                    // ClassCastException.
                    EmotionActivity target = (EmotionActivity) callback.target;
                    target.isFast = currentValue;
                    Context context = target.getApplicationContext();
                    boolean isShowFast = target.isFast;
                    // Reading, changing and saving the whole bean keeps the other stored emotion
                    // settings as they were.
                    EmotionSettingBean setting = AppPreferences.getEmotionSetting(context);
                    setting.setFast(isShowFast);
                    AppPreferences.saveEmotionSetting(context, setting);
                    // Runs on every change, even when isFast already held this value.
                    target.loadMonthImages();
                }
                break;
            }
            default: { // Tag mode switch
                MultiCallback callback = pop.listener;
                if (callback != null) {
                    EmotionActivity target = (EmotionActivity) callback.target;
                    // Unlike the fast switch, an unchanged value skips both the save and the
                    // reload.
                    if (target.isTagMode != currentValue) {
                        target.isTagMode = currentValue;
                        Context context = target.getApplicationContext();
                        boolean isTagMode = target.isTagMode;
                        EmotionSettingBean setting = AppPreferences.getEmotionSetting(context);
                        setting.setTagMode(isTagMode);
                        AppPreferences.saveEmotionSetting(context, setting);
                        target.loadMonthImages();
                    }
                }
                break;
            }
        }
    }
}
