package app.trackselection;

import android.view.View;

/**
 * Applies a CalendarAdapterData's layout after a layout pass (LayoutChangeListener kind 1): kind 5
 * shows or hides the start and end groups as collapsed says, kind 6 lays the root out again after
 * its width changed.
 */
public final class ContactGroupAdapter implements Runnable {
    public final CalendarAdapterData data;
    public final int kind;

    public ContactGroupAdapter(CalendarAdapterData data, int kind) {
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            int visibility = data.collapsed ? View.GONE : View.VISIBLE;
            if (data.startGroup != null) data.startGroup.setVisibility(visibility);
            if (data.endGroup != null) data.endGroup.setVisibility(visibility);
        } else if (data.layoutRoot != null) {
            data.layoutRoot.requestLayout();
        }
    }
}
