/*
 * Serves the family contact detail screen in two ways: as the tab strategy for its pager mediator
 * it titles each tab from the activity's title array by position, and as a click consumer it
 * closes the activity.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import function.ObjectConsumer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class FamilyContactDetailHandler implements ObjectConsumer, TabLayoutMediator.TabConfigurationStrategy {

    public final FamilyContactDetailActivity activity;
    public FamilyContactDetailHandler(FamilyContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        String title = activity.tabTitles[position];


        // A description is copied from the title only when the tab has none and the title is
        // non-empty, so an existing description is kept; the position must be inside the title
        // array.
        if (TextUtils.isEmpty(tab.getContentDescription()) && !TextUtils.isEmpty(title)){
            tab.view.setContentDescription(title);
        }
        tab.setText(title);
    }

    @Override
    public void accept(Object obj) {
        activity.finish();
    }
}
