/*
 * Mirrors the scroll of one recycler view onto the other in the schedule month fragment: mode 0
 * follows the top view into the bottom one, and any other mode does the reverse.
 */
package app.family;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps two recycler views scrolled together; the flag stops the mirrored scroll from echoing back.
 */
public final class ScrollSyncListener extends RecyclerView.OnScrollListener {
    public final int mode;
    public final FamilyScheduleMonthFragment owner;

    public ScrollSyncListener(FamilyScheduleMonthFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        switch (mode) {
        case 0:
            if (owner.loadPending) return;
            // The flag lives on the fragment, so both listeners see it; setting it before the sync
            // makes the scroll event raised on the target view return at once.
            owner.loadPending = true;
            FamilyScheduleMonthFragment.syncScrollPosition(owner, owner.topRecycler, owner.bottomRecycler);
            owner.loadPending = false;
            break;
        default:
            if (owner.loadPending) return;
            owner.loadPending = true;
            FamilyScheduleMonthFragment.syncScrollPosition(owner, owner.bottomRecycler, owner.topRecycler);
            owner.loadPending = false;
            break;

        }
    }
}
