/*
 * Click handler for the schedule filter buttons. mode 0 selects tab 0, mode 1 selects tab 2 and
 * any other mode selects tab 4. The schedule is re-rendered only when the selected tab actually
 * changes.
 */
package app.family;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {
    public final int mode;
    public final FamilyScheduleFragment owner;

    public FilterClickListener(FamilyScheduleFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                FamilyScheduleFragment owner = this.owner;
                // Tapping the tab that is already selected does nothing, so renderSchedule is not
                // repeated needlessly.
                if (owner.selectedTab != 0) {
                    owner.selectedTab = 0;
                    owner.renderSchedule();
                }
                break;
            }
            case 1: {
                FamilyScheduleFragment owner = this.owner;
                if (owner.selectedTab != 2) {
                    owner.selectedTab = 2;
                    owner.renderSchedule();
                }
                break;
            }
            default: {
                FamilyScheduleFragment owner = this.owner;
                if (owner.selectedTab != 4) {
                    owner.selectedTab = 4;
                    owner.renderSchedule();
                }
                break;
            }
        }
    }
}
