/*
 * Persists one cloud-sync feature flag each time one switch on the cloud login screen changes. The
 * index fixed at construction picks both the switch in the activity's view binding and the setter
 * called on the feature config bean. A change is acted on only while the button is enabled, and
 * then only if the stored Supabase config holds a non-empty access token. Without a token, the
 * switch goes to UiHelper.applyCloudSwitch with false and a login prompt. With one, the stored
 * feature config is loaded, one flag is set to the new checked state, and the bean is saved back.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CompoundButton;

import app.dispatch.UiHelper;

import com.quasavik.mylibrary.bean.CloudFeatureConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;

/**
 * Saves one cloud feature switch; the index picks the feature. Without a cloud login the switch is reset.
 */
public final class FeatureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed for the listener's lifetime, so each switch needs its own instance; sharing one
     * listener between two switches would make both write the same flag.
     */
    public final int switchIndex;

    /**
     * Supplies both the application context used for preference reads and writes and the view
     * binding whose switch is handed to the reset helper.
     */
    public final CloudLoginActivity activity;

    /**
     * The index is stored unchecked; e.g. 25 or -1 is accepted here and only routed at change
     * time, where it reaches the default branch.
     */
    public FeatureSwitchListener(CloudLoginActivity cloudLoginActivity, int i) {
        this.switchIndex = i;
        this.activity = cloudLoginActivity;
    }

    /**
     * Each branch returns right after its work, so exactly one feature flag is touched per change
     * and nothing falls through into the next case.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int switchIndex = this.switchIndex;
        CloudLoginActivity cloudLoginActivity = this.activity;
        // Adding a feature needs a new case placed before default, because default already handles
        // the calendar and every unlisted index.
        switch (switchIndex) {
            // Index 0 is the bill feature; the steps in this branch are the pattern every later
            // case repeats with its own switch and setter.
            case 0:
                int i = CloudLoginActivity.initialState;
                // getClass() dereferences the activity, so a null activity throws
                // NullPointerException here before the button is read.
                cloudLoginActivity.getClass();
                // A change while the button is disabled returns without reading or writing any
                // preference, so a disabled control never saves.
                if (compoundButton.isEnabled()) {
                    // The Supabase config is read from preferences on every change rather than
                    // held in a field, so a token stored after this listener was created counts at
                    // once; a null token and an empty one both fail this check.
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        // Returns right after the reset, so this code does not store the new
                        // checked value when there is no token.
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudBill, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    // The same context is passed to the load and the save, so both address the
                    // same stored preferences.
                    Context applicationContext = cloudLoginActivity.getApplicationContext();
                    // Loading the full bean first keeps the other flags as stored; e.g. with bill
                    // and contact both true, unchecking bill saves bill false and contact still
                    // true.
                    CloudFeatureConfigBean cloudFeatureConfig = AppPreferences.getCloudFeatureConfig(applicationContext);
                    cloudFeatureConfig.setBillEnabled(isChecked);
                    // The bean is saved only on this path; the disabled and no-token paths leave
                    // the stored config untouched.
                    AppPreferences.saveCloudFeatureConfig(applicationContext, cloudFeatureConfig);
                    return;
                }
                // Reached only when the button is disabled.
                return;
            // Index 1 ties the contact switch to setContactEnabled; without a token,
            // switchCloudContact goes to applyCloudSwitch instead and the contact flag keeps its
            // stored value.
            case 1:
                int i2 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudContact, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext2 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig2 = AppPreferences.getCloudFeatureConfig(applicationContext2);
                    cloudFeatureConfig2.setContactEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext2, cloudFeatureConfig2);
                    return;
                }
                return;
            // Index 2 handles emotion: with a non-empty token, checking the switch stores emotion
            // as true; without one, switchCloudEmotion is passed to the reset call.
            case 2:
                int i3 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudEmotion, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext3 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig3 = AppPreferences.getCloudFeatureConfig(applicationContext3);
                    cloudFeatureConfig3.setEmotionEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext3, cloudFeatureConfig3);
                    return;
                }
                return;
            // Index 3 is the goods switch; e.g. unchecking it while logged in loads the config,
            // sets goods to false and saves, leaving other flags as loaded.
            case 3:
                int i4 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudGoods, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext4 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig4 = AppPreferences.getCloudFeatureConfig(applicationContext4);
                    cloudFeatureConfig4.setGoodsEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext4, cloudFeatureConfig4);
                    return;
                }
                return;
            // Index 4 maps to habit, using switchCloudHabit for the reset and setHabitEnabled for
            // the stored flag; a disabled switch returns before either is reached.
            case 4:
                int i5 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudHabit, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext5 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig5 = AppPreferences.getCloudFeatureConfig(applicationContext5);
                    cloudFeatureConfig5.setHabitEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext5, cloudFeatureConfig5);
                    return;
                }
                return;
            // Index 5 covers quick start; the token check runs before any config load, so a
            // logged-out change never reads the feature config here.
            case 5:
                int i6 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudQuickStart, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext6 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig6 = AppPreferences.getCloudFeatureConfig(applicationContext6);
                    cloudFeatureConfig6.setQuickStartEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext6, cloudFeatureConfig6);
                    return;
                }
                return;
            // Index 6 is water: the stored flag follows isChecked only when the button is enabled
            // and a token exists; otherwise switchCloudWater goes to the reset helper.
            case 6:
                int i7 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudWater, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext7 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig7 = AppPreferences.getCloudFeatureConfig(applicationContext7);
                    cloudFeatureConfig7.setWaterEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext7, cloudFeatureConfig7);
                    return;
                }
                return;
            // Index 7 controls movie sync, writing through setMovieEnabled; the reset target on
            // the no-token path is switchCloudMovie.
            case 7:
                int i8 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudMovie, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext8 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig8 = AppPreferences.getCloudFeatureConfig(applicationContext8);
                    cloudFeatureConfig8.setMovieEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext8, cloudFeatureConfig8);
                    return;
                }
                return;
            // Index 8 maps to card notes through switchCloudCardNote and setCardNoteEnabled; it is
            // separate from index 9, which handles personal notes.
            case 8:
                int i9 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudCardNote, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext9 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig9 = AppPreferences.getCloudFeatureConfig(applicationContext9);
                    cloudFeatureConfig9.setCardNoteEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext9, cloudFeatureConfig9);
                    return;
                }
                return;
            // Index 9 handles personal notes; like the other cases it reloads the config before
            // setting its one flag, so a flag saved by another listener just before is kept.
            case 9:
                int i10 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudPersonalNote, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext10 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig10 = AppPreferences.getCloudFeatureConfig(applicationContext10);
                    cloudFeatureConfig10.setPersonalNoteEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext10, cloudFeatureConfig10);
                    return;
                }
                return;
            // Index 10 is supplements; with a token present, e.g. checking it saves supplement as
            // true whatever its earlier stored value was.
            case 10:
                int i11 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudSupplement, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext11 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig11 = AppPreferences.getCloudFeatureConfig(applicationContext11);
                    cloudFeatureConfig11.setSupplementEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext11, cloudFeatureConfig11);
                    return;
                }
                return;
            // Index 11 maps to blogger, with switchCloudBlogger reset on the no-token path and
            // setBloggerEnabled called on the saving path.
            case 11:
                int i12 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudBlogger, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext12 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig12 = AppPreferences.getCloudFeatureConfig(applicationContext12);
                    cloudFeatureConfig12.setBloggerEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext12, cloudFeatureConfig12);
                    return;
                }
                return;
            // Index 12 covers travel plans through switchCloudTravelPlan and setTravelPlanEnabled;
            // it passes the same login message as every other case.
            case 12:
                int i13 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudTravelPlan, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext13 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig13 = AppPreferences.getCloudFeatureConfig(applicationContext13);
                    cloudFeatureConfig13.setTravelPlanEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext13, cloudFeatureConfig13);
                    return;
                }
                return;
            // Index 13 handles tags; an empty access token counts the same as a missing one, so it
            // also takes the reset path.
            case 13:
                int i14 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudTag, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext14 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig14 = AppPreferences.getCloudFeatureConfig(applicationContext14);
                    cloudFeatureConfig14.setTagEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext14, cloudFeatureConfig14);
                    return;
                }
                return;
            // Index 14 is projects: setProjectEnabled receives the raw checked state, true or
            // false, with no other transformation.
            case 14:
                int i15 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudProject, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext15 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig15 = AppPreferences.getCloudFeatureConfig(applicationContext15);
                    cloudFeatureConfig15.setProjectEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext15, cloudFeatureConfig15);
                    return;
                }
                return;
            // Index 15 covers AI messages, resetting switchCloudAiMessage without a token and
            // saving the AI message flag otherwise.
            case 15:
                int i16 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudAiMessage, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext16 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig16 = AppPreferences.getCloudFeatureConfig(applicationContext16);
                    cloudFeatureConfig16.setAiMessageEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext16, cloudFeatureConfig16);
                    return;
                }
                return;
            // Index 16 maps to the file manager; its flag is written only through
            // setFileManagerEnabled on the logged-in path.
            case 16:
                int i17 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudFileManager, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext17 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig17 = AppPreferences.getCloudFeatureConfig(applicationContext17);
                    cloudFeatureConfig17.setFileManagerEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext17, cloudFeatureConfig17);
                    return;
                }
                return;
            case 17:
                int i18 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudTodo, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext18 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig18 = AppPreferences.getCloudFeatureConfig(applicationContext18);
                    cloudFeatureConfig18.setTodoEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext18, cloudFeatureConfig18);
                    return;
                }
                return;
            case 18:
                int i19 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudTodoDay, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext19 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig19 = AppPreferences.getCloudFeatureConfig(applicationContext19);
                    cloudFeatureConfig19.setTodoDayEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext19, cloudFeatureConfig19);
                    return;
                }
                return;
            // Index 19 is the last explicit case, for countdown days, using
            // switchCloudCountdownDay and setCountdownDayEnabled.
            case 19:
                int i20 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudCountdownDay, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext20 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig20 = AppPreferences.getCloudFeatureConfig(applicationContext20);
                    cloudFeatureConfig20.setCountdownDayEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext20, cloudFeatureConfig20);
                    return;
                }
                return;
            // Every index not listed above, e.g. 20, 21 or -1, lands here and updates the calendar
            // flag through switchCloudCalendar and setCalendarEnabled.
            default:
                int i21 = CloudLoginActivity.initialState;
                cloudLoginActivity.getClass();
                if (compoundButton.isEnabled()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(cloudLoginActivity.getApplicationContext()).accessToken)) {
                        UiHelper.applyCloudSwitch(cloudLoginActivity.binding.switchCloudCalendar, false, cloudLoginActivity, "请先登录云端账号");
                        return;
                    }
                    Context applicationContext21 = cloudLoginActivity.getApplicationContext();
                    CloudFeatureConfigBean cloudFeatureConfig21 = AppPreferences.getCloudFeatureConfig(applicationContext21);
                    cloudFeatureConfig21.setCalendarEnabled(isChecked);
                    AppPreferences.saveCloudFeatureConfig(applicationContext21, cloudFeatureConfig21);
                    return;
                }
                return;
        }
    }
}
