/*
 * Holds the state of a graph-settings popup: which of three tabs is selected, two boolean flags,
 * and the listener told about changes. The constructor assigns none of the five TextViews, so
 * callers must set them before selectTab, highlightTab or toggleStyle run. selectTab stores the
 * new tab, restyles the tabs, then reports the tab and both flags.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import razerdp.basepopup.BasePopupWindow;

public class ContactGraphMorePop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public androidx.media3.session.ActivityActionHandler selectionListener;
    public int selectedTab;

    public TextView tabOne;
    public TextView tabTwo;
    public TextView tabThree;

    public TextView toggleLeft;
    public TextView toggleRight;

    public boolean flagStart;
    public boolean flagEnd;

    public ContactGraphMorePop(Context context) {
        super(context);
    }

    public final void selectTab(int index) {
        // Choosing the current tab does nothing; because selectedTab starts at 0, selectTab(0) on
        // a new popup neither redraws nor notifies.
        if (index == selectedTab) return;
        selectedTab = index;
        highlightTab(selectedTab);
        // The listener is optional; without one, only the styling changes.
        if (selectionListener != null) {
            selectionListener.onGraphSettingChanged(selectedTab, flagStart, flagEnd);
        }
    }

    public final void toggleStyle(boolean isRightSelected) {
        // true styles the right toggle as selected and the left one as plain; false does the
        // reverse.
        TextView selectedToggle = isRightSelected ? toggleRight : toggleLeft;
        TextView unselectedToggle = isRightSelected ? toggleLeft : toggleRight;

        selectedToggle.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
        selectedToggle.setTextColor(getContext().getColor(R.color.white));
        unselectedToggle.setBackgroundColor(getContext().getColor(R.color.color_translate));
        unselectedToggle.setTextColor(getContext().getColor(R.color.color_title_3));
    }

    public final void highlightTab(int index) {
        // index maps 0, 1 and 2 to the tabs in this order; any other value leaves all three in the
        // plain style.
        TextView[] tabs = {tabOne, tabTwo, tabThree};
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                tabs[i].setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                tabs[i].setTextColor(getContext().getColor(R.color.white));
            } else {
                tabs[i].setBackgroundColor(getContext().getColor(R.color.color_translate));
                tabs[i].setTextColor(getContext().getColor(R.color.color_title_3));
            }
        }
    }
}
