/*
 * Runnable that refreshes the sticky header of a TravelTimelineFragment using the RecyclerView
 * held by a SwipeTouchCallback. The RecyclerView is read from owner when run() executes, not when
 * the runnable is built.
 */
package travel.plan;

import java.util.regex.Pattern;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final TravelTimelineFragment sink;
    public final SwipeTouchCallback owner;

    public ActionRunnable(int kind, SwipeTouchCallback owner, TravelTimelineFragment sink) {
        this.kind = kind;
        this.sink = sink;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 0 and every other kind take the same path, so the kind passed to the constructor
        // does not change what runs.
        switch (this.kind) {
            case 0:
                Pattern pattern = TravelTimelineFragment.TIME_PATTERN;
                this.sink.updateStickyHeader(this.owner.recyclerView);
                return;
            default:
                Pattern pattern2 = TravelTimelineFragment.TIME_PATTERN;
                this.sink.updateStickyHeader(this.owner.recyclerView);
                return;
        }
    }
}
