/*
 * Forwards each scale change to one of the owner fragment's two zoom controllers, chosen by the
 * index fixed at construction.
 */
package app.family;

import com.quasavik.mylibrary.widget.OnTransformListener;
import com.quasavik.mylibrary.widget.ZoomPanController;

public final class SliderChangeForwarder implements OnTransformListener {

    public final int index;
    public final FamilyScheduleMonthFragment owner;

    public SliderChangeForwarder(FamilyScheduleMonthFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onTransformChanged(float scaleX, float scaleY) {
        int index = this.index;
        FamilyScheduleMonthFragment familyScheduleMonthFragment = this.owner;
        // Index 0 targets the bottom controller and any other value the top one; a controller that
        // is still null is skipped.
        if (index != 0) {
            ZoomPanController topScrollSync = familyScheduleMonthFragment.topScrollSync;
            if (topScrollSync != null) {
                topScrollSync.setScale(scaleX, scaleY);
            }
        } else {
            ZoomPanController bottomScrollSync = familyScheduleMonthFragment.bottomScrollSync;
            if (bottomScrollSync != null) {
                bottomScrollSync.setScale(scaleX, scaleY);
            }
        }
    }
}
