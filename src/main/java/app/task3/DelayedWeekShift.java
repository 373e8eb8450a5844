package app.task3;

import com.quasavik.mylibrary.activity.DataUsageDetailActivity;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.SupplementIntakeDetailPop;
import com.quasavik.mylibrary.widget.CleanTimelineCanvasLayout;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import travel.plan.SwipeTouchCallback;
import travel.plan.TravelTimelineFragment;
import app.adapter.TravelEventAdapter2;

/**
 * A Runnable posted once some earlier step is done, by kind:
 * 4 a recycle-bin restore finished (DataUsageDetailActivity, restored count, the chosen items),
 * 9 a day page was picked on the travel timeline (fragment, day, that day's page),
 * 10 one of the supplement pop's requests answered (pop, answered counter, requests in all),
 * 12 the timeline's fade finished (layout, week start, focus index).
 */
public final class DelayedWeekShift implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public DelayedWeekShift(CleanTimelineCanvasLayout layout, LocalDate weekStart, int focusIndex, int kind) {
        this((Object) layout, weekStart, focusIndex, kind);
    }

    public DelayedWeekShift(TravelTimelineFragment fragment, int day, SwipeTouchCallback page, int kind) {
        this((Object) fragment, day, page, kind);
    }

    public DelayedWeekShift(SupplementIntakeDetailPop pop, AtomicInteger answered, int expected, int kind) {
        this((Object) pop, answered, expected, kind);
    }

    public DelayedWeekShift(DataUsageDetailActivity activity, int restoredCount, List items, int kind) {
        this((Object) activity, restoredCount, items, kind);
    }

    public DelayedWeekShift(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                DataUsageDetailActivity activity = (DataUsageDetailActivity) target;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "已恢复 " + first + "/" + ((List) second).size());
                activity.exitSelectionMode();
                activity.loadData();
                return;
            }
            case 9: {
                TravelTimelineFragment fragment = (TravelTimelineFragment) target;
                TravelEventAdapter2 adapter = ((SwipeTouchCallback) second).dataAdapter;
                adapter.setPlanData(fragment.planInfos, fragment.dayPlaces);
                return;
            }
            case 10: {
                SupplementIntakeDetailPop pop = (SupplementIntakeDetailPop) target;
                // The list is rebuilt once every request has answered.
                if (((AtomicInteger) first).incrementAndGet() >= (Integer) second) {
                    SupplementIntakeDetailPop.selectWeek(pop, pop.selectedWeekIndex);
                }
                return;
            }
            default:
                ((CleanTimelineCanvasLayout) target).showWeek((LocalDate) first, (Integer) second);
        }
    }
}
