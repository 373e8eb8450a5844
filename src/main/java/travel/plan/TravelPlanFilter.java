/*
 * A predicate over TravelPlanInfoBean that applies one of four filters, chosen by filterType,
 * using the fragment's current settings. Each filter lets everything through when its setting is
 * off: a selectedCategory or reservationFilter of -1, needReservation false, or days at zero or
 * below.
 */
package travel.plan;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.pop.TravelPlanInfoDetailPop;

import java.util.List;
import java.util.function.Predicate;

public final class TravelPlanFilter implements Predicate {

    public final PlanInfoCategoryFragment owner;
    public final int filterType; // 0..3
    public TravelPlanFilter(PlanInfoCategoryFragment outer, int filterType) {
        this.filterType = filterType;
        owner = outer;
    }

    private boolean filterCategory(TravelPlanInfoBean info) {
        return owner.selectedCategory == -1 || info.getType() == owner.selectedCategory;
    }

    private boolean filterReservation(TravelPlanInfoBean info) {
        return owner.reservationFilter == -1 || TravelPlanInfoDetailPop.computeReservationState(info, owner.events) == owner.reservationFilter;
    }

    private boolean filterNeedReservation(TravelPlanInfoBean info) {
        return !owner.needReservation || info.isReservation();
    }

    private boolean filterDays(TravelPlanInfoBean info) {
        int selectedDay = owner.days;
        if (selectedDay <= 0) return true;
        List<TravelEventBean> eventList = owner.events;
        // An info matches a day when an event not marked as first date has that day and the info's
        // id. For example, with days 2, an event on day 2 with the same infoId lets the info
        // through.
        for (TravelEventBean e : eventList) {
            if (!e.isFirstDate() && e.getDay() == selectedDay && e.getInfoId().equals(info.getId()))
                return true;
        }
        return false;
    }


    @Override
    public boolean test(Object o) {
        // The cast throws for any element that is not a TravelPlanInfoBean.
        TravelPlanInfoBean info = (TravelPlanInfoBean) o;
        switch (filterType) {
            case 0:
                return filterCategory(info);
            case 1:
                return filterReservation(info);
            case 2:
                return filterNeedReservation(info);
            default:
                return filterDays(info);
        }
    }
}
