package app.task;

import android.view.View;

import app.family.FamilyScheduleFragment;
import app.family.FamilyScheduleFragment2;
import app.family.FamilyScheduleTodayFragment;

/**
 * Posted to a family schedule fragment's handler: shows or hides its test-data switch (the row that
 * offers sample schedules while the signed-in user has none). Kind 3: FamilyScheduleFragment,
 * kind 4: FamilyScheduleFragment2, kind 5: FamilyScheduleTodayFragment.
 */
public final class StateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean visible;

    public StateRunnable(int kind, Object target, boolean visible) {
        this.kind = kind;
        this.target = target;
        this.visible = visible;
    }

    @Override
    public void run() {
        View view = kind == 3 ? ((FamilyScheduleFragment) target).testDataSwitch
                : kind == 4 ? ((FamilyScheduleFragment2) target).testDataSwitch
                : ((FamilyScheduleTodayFragment) target).testDataSwitch;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
