package callback;

import java.util.List;
import java.util.Set;
import androidx.fragment.app.Fragment;
import app.reflection.ReflectionMonthHomeFragment;

import app.travel.async.TravelCallback;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.Resettable;

import travel.plan.TravelPlanHomeFragment;
import travel.plan.TravelTimelineFragment;

/**
 * A callback that carries two numbers for its fragment. Kind 6: the plan's events are loaded and
 * the home screen's menu opens with first places, second plan items and the event count. Kind 7:
 * confirming the swap dialog moves the events of day first to day second and back, saves them and
 * reloads the timeline. Kind 5 (year first, month second): the month's mood days arrive and
 * ReflectionMonthHomeFragment's colour grid is rebuilt with them.
 */
public final class IntCallback implements Resettable, TravelCallback, app.emotion.remote.EmotionCallback,
        app.supplement.SupplementCallback {
    public final int first;
    public final Object fragment;
    public final int second;
    public final int kind;

    public IntCallback(int first, Object fragment, int second, int kind) {
        this.first = first;
        this.fragment = fragment;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void execute() {
        TravelTimelineFragment timeline = (TravelTimelineFragment) this.fragment;
        for (TravelEventBean event : (List<TravelEventBean>) timeline.events) {
            if (event.getDay() == first) {
                event.setDay(second);
            } else if (event.getDay() == second) {
                event.setDay(first);
            } else {
                continue;
            }
            timeline.repository.saveEvent(event, timeline.createSaveFailedCallback());
        }
        timeline.reloadEvents(false);
    }

    @Override
    public final void onSuccess(Object data) {
        if (kind == 3) {
            // A taken slot tapped again (first supplement id, second slot): its intake of the day is
            // deleted, so the slot shows untaken.
            app.family.FamilySupplementFragment supplements = (app.family.FamilySupplementFragment) this.fragment;
            if (supplements.isAdded()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new model.HomeCenterRoute());
                supplements.adapter.updateSlotTaken(first, second, 0, false);
            }
            return;
        }
        if (kind == 5) {
            ReflectionMonthHomeFragment monthHome = (ReflectionMonthHomeFragment) this.fragment;
            if (monthHome.isAdded()) {
                monthHome.adapter.setList(ReflectionMonthHomeFragment.buildMonthColors(monthHome, first, second, (Set<Integer>) data));
            }
            return;
        }
        TravelPlanHomeFragment home = (TravelPlanHomeFragment) this.fragment;
        if (!home.isAdded()) return;
        TravelPlanHomeFragment.showMoreMenu(home, first, second, data == null ? 0 : ((List) data).size());
    }

    @Override
    public final void onError(String message) {
        onError3(message);
    }

    @Override
    public final void onError3(String message) {
        Fragment host = (Fragment) this.fragment;
        if (host.getContext() != null) {
            AppDataUtils.showLongToast(host.getContext(), message);
        }
    }
}
