/*
 * Handles clicks on ReviewModuleFragment controls, with the action chosen by kind. Kind 0 cycles
 * distributeType, refreshes its view, stores the new value under "calendarDistributeType" and
 * reloads. Kind 1 switches viewType to 0, any other kind switches it to 1, and both then refresh
 * the mode view and reload.
 */
package app.habit;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.utils.PrefsStore;

public final class HabitClickListener implements View.OnClickListener {
    public final int kind;
    public final ReviewModuleFragment fragment;

    public HabitClickListener(ReviewModuleFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ReviewModuleFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                {
                    // Cycle the distribute type 0 -> 1 -> 2 -> 0
                    int type = fragment.distributeType;
                    if (type == 0) {
                        fragment.distributeType = 1;
                    } else if (type == 1) {
                        fragment.distributeType = 2;
                    } else {
                        // Any value other than 0 or 1, including one out of range, resets to 0.
                        fragment.distributeType = 0;
                    }
                    fragment.updateDistributeTypeView();
                    // The application context backs the prefs store. requireContext throws if the
                    // fragment is detached at click time.
                    Context applicationContext = fragment.requireContext().getApplicationContext();
                    int newType = fragment.distributeType;
                    PrefsStore.get(applicationContext).putInt(newType, "calendarDistributeType");
                    // loadData runs after the field is updated, so the reload sees the new type.
                    // The same order holds in the other branches.
                    fragment.loadData();
                    return;
                }
            case 1:
                fragment.viewType = 0;
                fragment.updateModeView();
                fragment.loadData();
                return;
            default:
                fragment.viewType = 1;
                fragment.updateModeView();
                fragment.loadData();
                return;
        }
    }
}
