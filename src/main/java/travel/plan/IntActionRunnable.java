/*
 * Deferred scroll: when run, it scrolls the owning TravelTimelineFragment to the day position in
 * value, which is fixed at construction.
 */
package travel.plan;

import java.util.regex.Pattern;

public final class IntActionRunnable implements Runnable {
    public final int kind;
    public final TravelTimelineFragment owner;
    public final int value;

    public IntActionRunnable(TravelTimelineFragment owner, int value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        // Both branches perform the same scroll, so kind does not change the result.
        switch (this.kind) {
            case 0:
                Pattern pattern = TravelTimelineFragment.TIME_PATTERN;
                this.owner.scrollToDayPosition(this.value);
                return;
            default:
                Pattern pattern2 = TravelTimelineFragment.TIME_PATTERN;
                this.owner.scrollToDayPosition(this.value);
                return;
        }
    }
}
