package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import function.ObjectConsumer;
import tabs.TabBinder;
import tabs.TabEntry;

public final class FamilyContactDetailHandler implements ObjectConsumer, TabBinder {

    public final FamilyContactDetailActivity activity;
    public FamilyContactDetailHandler(FamilyContactDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * tabTitles must have an entry for every tab position.
     */
    @Override
    public void bindItem(TabEntry tab, int position) {
        String title = activity.tabTitles[position];


        // The content description is set only when the tab has none and the title is non-empty.
        if (TextUtils.isEmpty(tab.contentDescription) && !TextUtils.isEmpty(title)){
            tab.view.setContentDescription(title);
        }
        tab.text = title;
        if (tab.view != null){
            tab.view.refresh();
        }
    }

    /**
     * Any event closes the screen.
     */
    @Override
    public void accept(Object obj) {
        activity.finish();
    }
}
