/*
 * Counts how many loaded travel events fall on one day of a plan. It hands that count, wrapped
 * with the plan and the day, to the result callback of the enclosing load request. On error it
 * hands null instead. Both paths stop early when the owning home fragment is no longer added, so
 * no result reaches a detached screen.
 */
package app.home;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;

import java.util.Iterator;
import java.util.List;

import travel.IntCallback;
import app.travel.async.TravelCallback;

public final class DayEventCountCallback implements TravelCallback {
    public final DataLoadCallback outer;
    public final int day;
    public final TravelPlanBean plan;

    public DayEventCountCallback(DataLoadCallback outer, int day, TravelPlanBean plan) {
        this.outer = outer;
        this.day = day;
        this.plan = plan;
    }

    @Override
    public final void onError3(String error) {
        if (!((HomeFragment) outer.owner).isAdded()) {
            return;
        }
        ((DayResultCallback) outer.callback).onResult(null);
    }

    @Override
    public final void onSuccess(Object events) {
        List list = (List) events;
        if (!((HomeFragment) outer.owner).isAdded()) {
            return;
        }
        int day = this.day;
        // 统计属于该天的事件数
        int count = 0;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                TravelEventBean event = (TravelEventBean) it.next();
                // Null entries are skipped and only an exact day match counts; for example, events
                // on days 1, 2 and 2 with day 2 give a count of 2.
                if (event != null && event.getDay() == day) {
                    count++;
                }
            }
        }
        ((DayResultCallback) outer.callback).onResult(new IntCallback(this.plan, this.day, count));
    }
}
