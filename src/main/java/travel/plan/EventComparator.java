/*
 * Orders TravelEventBean objects for a TravelPlanHomeFragment in one of three ways chosen by mode.
 * Mode 0 sorts by the start time parsed from each event's remark. Mode 1 sorts by day and then by
 * hour, and any other value sorts by hour alone.
 */
package travel.plan;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelItem;

import java.util.Comparator;

public final class EventComparator implements Comparator {
    public final int mode;
    public final TravelPlanHomeFragment fragment;

    public EventComparator(TravelPlanHomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch(this.mode) {
            case 0: {
                TravelEventBean first = (TravelEventBean)o1;
                TravelEventBean second = (TravelEventBean)o2;
                // Both remarks are parsed again on every comparison, so a sort parses each event's
                // remark many times.
                Long firstStart = TravelItem.parseTravelItem(this.fragment.getEventRemark(first)).startTime;
                Long secondStart = TravelItem.parseTravelItem(this.fragment.getEventRemark(second)).startTime;
                if(firstStart == null && secondStart == null) {
                    return 0;
                }
                // Events without a start time go last and tie with each other. For example, 500 vs
                // null gives -1, null vs 500 gives 1, and 300 vs 500 reaches Long.compare and
                // gives a negative value.
                return firstStart == null ? 1 : (secondStart == null ? -1 : Long.compare(((long)firstStart), ((long)secondStart)));
            }
            case 1: {
                TravelEventBean first = (TravelEventBean)o1;
                TravelEventBean second = (TravelEventBean)o2;
                // Day decides first, and compareTimes is only consulted when the days match, so
                // any day 1 event precedes any day 2 event whatever the hours.
                return first.getDay() == second.getDay() ? TravelPlanHomeFragment.compareTimes(first.getHour(), second.getHour()) : Integer.compare(first.getDay(), second.getDay());
            }
        }
        TravelEventBean first = (TravelEventBean)o1;
        TravelEventBean second = (TravelEventBean)o2;
        return TravelPlanHomeFragment.compareTimes(first.getHour(), second.getHour());
    }
}
