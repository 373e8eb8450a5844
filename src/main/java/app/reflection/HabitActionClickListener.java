/*
 * Handles one of several buttons on the month habit screen, and the action number set at
 * construction decides the effect. Actions 0 and 1 switch the fragment's plan mode on or off, 2
 * and 3 turn the limit-to-today filter on or off, and any other value opens ProActivity through
 * UiHelper.
 */
package app.reflection;

import android.view.View;

import com.quasavik.mylibrary.activity.ProActivity;

import app.dispatch.UiHelper;

public final class HabitActionClickListener implements View.OnClickListener {
    public final int action;
    public final MonthHabitFragment fragment;
    public HabitActionClickListener(MonthHabitFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                fragment.setPlanMode(true);
                break;
            case 1:
                fragment.setPlanMode(false);
                break;
            case 2:
                fragment.setLimitToToday(true);
                break;
            case 3:
                fragment.setLimitToToday(false);
                break;
            default:
                UiHelper.startFragmentActivity(fragment.requireActivity(), ProActivity.class);
                break;
        }
    }
}
