/*
 * Handles two clicks for a habit calendar fragment, chosen by a kind number: kind 0 toggles
 * archived habits and reloads, and every other kind opens the cloud login screen.
 */
package app.family;

import android.view.View;

import com.quasavik.mylibrary.activity.CloudLoginActivity;

public final class SwitchClickListener implements View.OnClickListener {
    public final int type;
    public final HabitCalendarFragment owner;

    public SwitchClickListener(HabitCalendarFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        HabitCalendarFragment habitCalendarFragment = this.owner;
        switch (type) {
            case 0:
                // The flag is flipped before loadHabits runs, so the reload uses the new value.
                habitCalendarFragment.showArchived = !habitCalendarFragment.showArchived;
                
                habitCalendarFragment.loadHabits(false);
                break;
            default:
                int defaultValue = HabitCalendarFragment.DEFAULT_VALUE;
                // Any kind other than 0 opens the cloud login activity from the fragment's host
                // activity.
                CloudLoginActivity.start(habitCalendarFragment.requireActivity());
                break;
        }
    }
}
