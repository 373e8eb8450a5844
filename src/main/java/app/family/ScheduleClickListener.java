/*
 * Serves several buttons of FamilyScheduleTodayFragment and picks its action by the event code
 * given at construction. Code 0 opens cloud login and 1 pops the back stack. Codes 2 and 3 set
 * fragment.dimension and redraw, while 4, 5 and any other code set fragment.scheduleType to 0, 2
 * or 4 and reload.
 */
package app.family;

import android.view.View;

import com.quasavik.mylibrary.activity.CloudLoginActivity;

public final class ScheduleClickListener implements View.OnClickListener {
	public final int event;
	public final FamilyScheduleTodayFragment fragment;

	public ScheduleClickListener(FamilyScheduleTodayFragment fragment, int event) {
		this.event = event;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		int event = this.event;
		FamilyScheduleTodayFragment fragment = this.fragment;
		// The dimension and type cases act only when the value changes, so tapping the option
		// already selected neither redraws nor reloads.
		switch (event) {
			case 0:
				CloudLoginActivity.start(fragment.requireActivity());
				return;
			case 1:
				// Needs an attached activity; a detached fragment ignores the click.
				if (fragment.getActivity() != null) {
					fragment.getActivity().getSupportFragmentManager().popBackStack();
				}
				return;
			case 2:
				if (fragment.dimension != 0) {
					fragment.dimension = 0;
					fragment.renderSchedule();
				}
				return;
			case 3:
				if (fragment.dimension != 1) {
					fragment.dimension = 1;
					fragment.renderSchedule();
				}
				return;
			case 4:
				if (fragment.scheduleType != 0) {
					fragment.scheduleType = 0;
					fragment.loadSchedule();
				}
				return;
			case 5:
				if (fragment.scheduleType != 2) {
					fragment.scheduleType = 2;
					fragment.loadSchedule();
				}
				return;
			// Every code not matched above, not only 6, selects scheduleType 4.
			default:
				if (fragment.scheduleType != 4) {
					fragment.scheduleType = 4;
					fragment.loadSchedule();
				}
		}
	}
}
