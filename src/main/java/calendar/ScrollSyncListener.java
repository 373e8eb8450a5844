/*
 * Copies a horizontal scroll from one view of the week fragment to its partner: the listener with
 * mode 0 drives binding.containerView, and any other mode drives binding.labelTwo.
 */
package calendar;

import android.view.View;
import android.widget.HorizontalScrollView;

// Keeps the two horizontal scroll views at the same horizontal offset.
public final class ScrollSyncListener implements View.OnScrollChangeListener {

    public final int mode;
    public final WeekCalendarFragment f;

    public ScrollSyncListener(WeekCalendarFragment f, int mode) {
        this.mode = mode;
        this.f = f;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only scrollX is copied; the target's own scrollY is read back and passed in, so its
        // vertical position stays where it was.
        switch (mode) {
            case 0 -> {
                // headerScroll
                ((HorizontalScrollView)f.binding.containerView).scrollTo(scrollX, ((HorizontalScrollView)f.binding.containerView).getScrollY());
            }
            default -> {
                // gridBodyScroll
                ((HorizontalScrollView)f.binding.labelTwo).scrollTo(scrollX, ((HorizontalScrollView)f.binding.labelTwo).getScrollY());
            }
        }
    }
}
