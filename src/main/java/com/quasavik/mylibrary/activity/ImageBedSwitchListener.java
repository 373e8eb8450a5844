/*
 * Saves one image-bed feature toggle whenever its switch changes. The mode fixed at construction
 * picks the feature key, which is passed with the new checked state to
 * AppPreferences.saveImageBedFeatureEnabled. Modes 0 to 11 each map to one key, and any other mode
 * writes the movie key. Each branch passes the application context.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.CompoundButton;

import com.quasavik.mylibrary.utils.AppPreferences;

// 对应哪个功能开关，由 mode 区分
public final class ImageBedSwitchListener implements CompoundButton.OnCheckedChangeListener {
    // 用于区分不同的开关行为
    public final int mode;
    // 持有外部类实例的引用
    public final ImageBedActivity activity;

    public ImageBedSwitchListener(ImageBedActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Mode to key: 0 emotion, 1 icon_calendar, 2 evaluate, 3 blogger, 4 goods, 5 food, 6 contact,
     * 7 bill, 8 quick_action, 9 travel, 10 medical, 11 markdown, anything else movie. For example,
     * turning off a mode-4 switch saves goods as false. Keys are raw strings, so a mistyped key
     * writes under a different preference name.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checkedState) {
        switch (mode) {
            case 0: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "emotion", checkedState);
                return;
            }

            case 1: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "icon_calendar", checkedState);
                return;
            }

            case 2: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "evaluate", checkedState);
                return;
            }

            case 3: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "blogger", checkedState);
                return;
            }

            case 4: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "goods", checkedState);
                return;
            }

            case 5: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "food", checkedState);
                return;
            }

            case 6: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "contact", checkedState);
                return;
            }

            case 7: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "bill", checkedState);
                return;
            }

            case 8: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "quick_action", checkedState);
                return;
            }

            case 9: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "travel", checkedState);
                return;
            }
            // Adding a feature needs a new case before default, because default already stands for
            // movie.
            case 10: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "medical", checkedState);
                return;
            }
            case 11: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "markdown", checkedState);
                return;
            }
            // Default catches every mode above 11 and every negative mode, and all of them write
            // movie.
            default: {
                int defaultFlag = ImageBedActivity.DEFAULT_FLAG;
                Context appCtx = activity.getApplicationContext();
                AppPreferences.saveImageBedFeatureEnabled(appCtx, "movie", checkedState);
                return;
            }
        }
    }
}
