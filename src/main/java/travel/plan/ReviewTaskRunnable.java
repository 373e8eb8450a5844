/*
 * Runnable that performs one deferred action on a TravelTimelineFragment, chosen by action. Action
 * 0 sets the pending flag and applies pendingValue, and 5 clears the flag. Action 3 scrolls to
 * todayIndex. Actions 1, 2 and 4, and any other value, redraw the sticky header for the timeline
 * list.
 */
package travel.plan;

import androidx.recyclerview.widget.RecyclerView;

public final class ReviewTaskRunnable implements Runnable {
    public final int action;
    public final TravelTimelineFragment fragment;

    public ReviewTaskRunnable(TravelTimelineFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0: {
                this.fragment.setPending(true);
                // pendingValue, todayIndex and binding.item are read when run executes, not when
                // the runnable is built, so values changed in between are the ones used.
                this.fragment.applyPending(this.fragment.pendingValue);
                return;
            }
            case 1: {
                this.fragment.updateStickyHeader(((RecyclerView)this.fragment.binding.item));
                return;
            }
            case 2: {
                this.fragment.updateStickyHeader(((RecyclerView)this.fragment.binding.item));
                return;
            }
            case 3: {
                this.fragment.scrollToDayPosition(this.fragment.todayIndex);
                return;
            }
            case 4: {
                this.fragment.updateStickyHeader(((RecyclerView)this.fragment.binding.item));
                return;
            }
            case 5: {
                this.fragment.setPending(false);
                return;
            }
            default: {
                this.fragment.updateStickyHeader(((RecyclerView)this.fragment.binding.item));
            }
        }
    }
}
