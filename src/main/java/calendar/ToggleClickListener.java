/*
 * Click handler that toggles the fragment's role filter. A click selects the stored role, or
 * clears it to null if that role is already active. The fragment then refilters and rebuilds its
 * grid.
 */
package calendar;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final MonthTimelineFragment fragment;
    public final String role;

    public ToggleClickListener(MonthTimelineFragment monthTimelineFragment, String str, int i) {
        this.type = i;
        this.fragment = monthTimelineFragment;
        this.role = str;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MonthTimelineFragment monthTimelineFragment = this.fragment;
                String str = this.role;
                // Toggle by string equality: with activeRole "A", clicking "A" sets null and
                // clicking "B" sets "B"; equals is called on the stored role, so a null activeRole
                // is fine.
                monthTimelineFragment.activeRole = str.equals(monthTimelineFragment.activeRole) ? null : str;
                monthTimelineFragment.applyFilter();
                monthTimelineFragment.rebuildGrid();
                return;
            default:
                MonthTimelineFragment monthTimelineFragment2 = this.fragment;
                String str2 = this.role;
                monthTimelineFragment2.activeRole = str2.equals(monthTimelineFragment2.activeRole) ? null : str2;
                monthTimelineFragment2.applyFilter();
                monthTimelineFragment2.rebuildGrid();
                return;
        }
    }

    /**
     * Chooses the onClick branch; case 0 and every other value run the same toggle.
     */
    public final int type;
}
