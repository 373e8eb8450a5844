/*
 * Orders two kinds of records, chosen by kind: 0 orders day entries by their HH:mm:ss time, and 1
 * orders travel plans by the status TravelPlanBottomPop.getDateStatus gives each, then by dates or
 * name. Any other kind treats all pairs as equal.
 */
package calendar;

import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.pop.TravelPlanBottomPop;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * For kind 1, first must be the TravelPlanBottomPop and second the String passed to
     * getDateStatus.
     */
    public SortComparator(Object todayCalendarFragment, Comparable comparable, int i) {
        this.kind = i;
        this.first = todayCalendarFragment;
        this.second = comparable;
    }

    /**
     * Kind 0, with a default-locale HH:mm:ss parser in second; compare never reads first for this
     * kind.
     */
    public SortComparator(TodayCalendarFragment todayCalendarFragment) {
        this.kind = 0;
        this.first = todayCalendarFragment;
        this.second = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int iCompareTo = 0;
        int i = this.kind;
        Object obj3 = this.first;
        switch (i) {
            case 0:
                // Dates must be time strings such as 08:30:00. A parse failure prints the stack
                // trace and counts the pair as equal.
                try {
                    iCompareTo = ((SimpleDateFormat) this.second).parse(((OneDayBean) obj).getDate()).compareTo(((SimpleDateFormat) this.second).parse(((OneDayBean) obj2).getDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                TravelPlanBean rawPlan = (TravelPlanBean) obj;
                TravelPlanBean otherPlan = (TravelPlanBean) obj2;
                TravelPlanBottomPop pop = (TravelPlanBottomPop) obj3;
                String str = (String) this.second;
                // The status is computed for both plans on every comparison.
                int dateStatus = TravelPlanBottomPop.getDateStatus(pop, rawPlan, str);
                int dateStatus2 = TravelPlanBottomPop.getDateStatus(pop, otherPlan, str);
                // Lower status sorts first. Within status 0 the later start comes first, then the
                // earlier end. Status 1 orders by earlier start, then earlier end. Status 2 orders
                // by later end, then later start. Any other status orders by name.
                if (dateStatus != dateStatus2) {
                    iCompareTo = Integer.compare(dateStatus, dateStatus2);
                } else if (dateStatus == 0) {
                    iCompareTo = otherPlan.getStartDate().compareTo(rawPlan.getStartDate());
                    if (iCompareTo == 0) {
                        iCompareTo = rawPlan.getEndDate().compareTo(otherPlan.getEndDate());
                    }
                } else if (dateStatus == 1) {
                    iCompareTo = rawPlan.getStartDate().compareTo(otherPlan.getStartDate());
                    if (iCompareTo == 0) {
                        iCompareTo = rawPlan.getEndDate().compareTo(otherPlan.getEndDate());
                    }
                } else if (dateStatus == 2) {
                    iCompareTo = otherPlan.getEndDate().compareTo(rawPlan.getEndDate());
                    if (iCompareTo == 0) {
                        iCompareTo = otherPlan.getStartDate().compareTo(rawPlan.getStartDate());
                    }
                } else {
                    iCompareTo = rawPlan.getName().compareTo(otherPlan.getName());
                }
                break;
            default:
                break;
        }
        return iCompareTo;
    }
}
