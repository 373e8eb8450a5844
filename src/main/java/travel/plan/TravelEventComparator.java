/*
 * Orders travel events by day number in mode 0. In any other mode it orders them by the minute
 * value the fragment parses from each event's hour.
 */
package travel.plan;

import com.quasavik.mylibrary.bean.TravelEventBean;

import java.util.Comparator;

public final class TravelEventComparator implements Comparator<TravelEventBean> {

    public final int mode;
    public final TravelTimelineFragment owner;

    public TravelEventComparator(TravelTimelineFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final int compareEvents(TravelEventBean o1, TravelEventBean o2) {
        switch (mode) {
            case 0:
                // Mode 0 ignores the hour, so two events on the same day compare as equal.
                return Integer.compare(o1.getDay(), o2.getDay());
            default:
                return Integer.compare(TravelTimelineFragment.parseMinutes(owner, o1.getHour()),
                        TravelTimelineFragment.parseMinutes(owner, o2.getHour()));
        }
    }

    @Override
    public int compare(TravelEventBean o1, TravelEventBean o2) {
        return compareEvents(o1, o2);
    }
}
