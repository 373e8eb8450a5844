/*
 * Acts on the tab index fixed at construction and ignores the object it is given. Indexes 0 and 1
 * close the activity. Indexes 2 and 3 move its ViewPager2 to pages 0 and 1. Any other index,
 * including negatives and values above 3, moves it to page 2.
 */
package com.quasavik.mylibrary.activity;

import androidx.viewpager2.widget.ViewPager2;

import function.ObjectConsumer;

public final class TodoDayAnalysisConsumer implements ObjectConsumer {
    public final int tabIndex;
    public final TodoDayAnalysisActivity activity;

    public TodoDayAnalysisConsumer(TodoDayAnalysisActivity activity, int tabIndex) {
        this.tabIndex = tabIndex;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (tabIndex) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                // binding.viewPager is cast, so that binding field must hold a ViewPager2.
                ViewPager2 viewPager = (ViewPager2) activity.binding.viewPager;
                viewPager.setCurrentItem(0);
                break;
            case 3:
                ViewPager2 viewPager3 = (ViewPager2) activity.binding.viewPager;
                viewPager3.setCurrentItem(1);
                break;
            default:
                ViewPager2 viewPager4 = (ViewPager2) activity.binding.viewPager;
                viewPager4.setCurrentItem(2);
                break;
        }
    }
}
