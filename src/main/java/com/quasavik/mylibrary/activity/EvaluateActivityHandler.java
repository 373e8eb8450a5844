/*
 * Sends clicks and text picks from the evaluate screen back into its activity, with the integer
 * action fixed at construction choosing the branch. As a click consumer, action 0 opens a popup
 * anchored on the activity's text view and every other action opens the search screen with the
 * current category. As a text listener, action 2 switches the category and reloads the data and
 * then the fragment. Every other action moves the tab label and the hosted holder's pager to the
 * picked class.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.OnTextPickedListener;

import evaluate.EvaluateHolder;
import function.ObjectConsumer;
import razerdp.basepopup.BasePopupWindow;

public final class EvaluateActivityHandler implements ObjectConsumer, OnTextPickedListener {
    public final int action;
    public final EvaluateActivity activity;

    public EvaluateActivityHandler(EvaluateActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public void accept(Object obj) {
        final EvaluateActivity activity = this.activity;
        switch (action) {
            case 0:
                BasePopupWindow window = new HomeOpenPop(activity, "evaluate");
                // 80 equals Android's Gravity.BOTTOM, so the popup is placed at the bottom
                // relative to the anchor.
                window.setPopupGravity(80);
                window.showPopupWindow(activity.binding.textView);
                return;
            default:
                Intent intent = new Intent(activity, EvaluateSearchActivity.class);
                intent.putExtra("category", activity.selectedCategory);
                activity.startActivity(intent);
                return;
        }
    }

    @Override
    public void onText(String text) {
        switch (action){
            case 2:

                // Picking the category that is already selected does nothing, so the data and
                // fragment reload only on a real change; selectedCategory must be non-null here.
                if (!activity.selectedCategory.equals(text)) {
                    activity.selectedCategory = text;
                    activity.loadData();
                    activity.loadFragment();
                }
                return;
            default:
            // An unknown class gives index -1, which leaves the tabs and the pager unchanged.
            int lastIndex = activity.classes.indexOf(text);
        if (lastIndex >= 0) {
            // The second tab parameter gets the picked class as its value, and the list is handed
            // back to the adapter so the tab is redrawn with the new label.
            if (activity.params.size() > 1) {
                activity.params.get(1).second = text;
                activity.tabAdapter.setList(activity.params);
            }
            Fragment f = activity.getSupportFragmentManager()
                    .findFragmentById(R.id.fl_center);

            if (f instanceof EvaluateHolder) {
                EvaluateHolder holder = (EvaluateHolder) f;

                // The pager is moved only while the holder's binding exists, and only to an index
                // below the holder's page count.
                if (((EvaluateHolder) f).binding != null) {

                    //刷新viewpager2位置
                    if (lastIndex >= 0 && lastIndex < holder.pages.size()) {
                        holder.binding.viewPager.setCurrentItem(lastIndex);
                    }
                }
            }
        }
    }
    }
}
