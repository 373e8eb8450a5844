/*
 * Handles four toolbar actions of TravelPlanBrowseActivity, picked by mode. Mode 0 closes the
 * screen. Mode 1 turns off preview in the saved config and switches to the detail screen. Mode 2
 * opens the search screen over the plan's current info and event lists, and any other mode opens
 * AppSearchActivity. Only modes 0 and 1 finish the browse screen.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;

import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import function.ObjectConsumer;

public final class TravelPlanBrowseListener implements ObjectConsumer {
    public final int mode;
    public final TravelPlanBrowseActivity activity;

    public TravelPlanBrowseListener(TravelPlanBrowseActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        switch (mode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) object;
                int defaultValue = TravelPlanBrowseActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) object;
                int defaultValue2 = TravelPlanBrowseActivity.DEFAULT_VALUE;
                Context applicationContext = activity.getApplicationContext();
                // The stored config is read, its preview flag cleared and the config written back,
                // so the change is kept in preferences and not just on this screen.
                TravelPlanConfigBean config = AppPreferences.getTravelPlanConfig(applicationContext);
                config.setPreviewMode(false);
                AppPreferences.saveTravelPlanConfig(applicationContext, config);
                TravelPlanBean bean = activity.plan;
                int detailIndex = TravelPlanDetailActivity.DEFAULT_INDEX;
                Intent intent = new Intent(activity, TravelPlanDetailActivity.class);
                // The plan travels as the bean extra, so TravelPlanBean has to be a type that
                // putExtra accepts, that is, Serializable or Parcelable.
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                // Finishing after startActivity replaces the browse screen with the detail screen
                // in the back stack.
                activity.finish();
                break;
            case 2:
                kotlin.Unit event3 = (kotlin.Unit) object;
                TravelPlanBrowseActivity activity11 = activity;
                // The search intent is built from the activity's infoList and eventList as they
                // stand at the moment of this click.
                activity11.startActivity(TravelPlanSearchActivity.createIntent(activity11, activity11.infoList, activity11.eventList));
                break;
            default:
                kotlin.Unit event4 = (kotlin.Unit) object;
                int defaultValue3 = TravelPlanBrowseActivity.DEFAULT_VALUE;
                activity.getClass();
                int appTabIndex = 1; // AppSearchActivity's app tab (its APP_TAB_INDEX is private)
                // The intent carries no extras.
                activity.startActivity(new Intent(activity, AppSearchActivity.class));
                break;
        }
    }
}
