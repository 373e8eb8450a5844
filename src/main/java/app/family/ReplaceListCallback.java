/*
 * Sets the habit calendar's full habit list from a load result and then applies it together with
 * the list passed at construction.
 */
package app.family;

import app.habit.task.ResultListener;

import java.util.ArrayList;
import java.util.List;

public final class ReplaceListCallback implements ResultListener {

    public final int mode;
    public final HabitCalendarFragment owner;
    public final List allVideo;

    public ReplaceListCallback(HabitCalendarFragment owner, List allVideo, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.allVideo = allVideo;
    }

    @Override
    public final void onSuccess(Object o) {
        switch (mode) {
        case 0:
            List videos = (List) o;
            // The result list replaces the field outright; nothing is merged with the previous
            // habits.
            owner.allHabits = videos;
            owner.applyHabits(allVideo);
            break;
        default:
            List reviews = (List) o;
            owner.allHabits = reviews;
            owner.applyHabits(allVideo);
            break;
        }
    }

    @Override
    public final void onError3(String message) {
        switch (mode) {
        case 0:
            // On failure an empty list stands in, so applyHabits still runs and the screen is
            // rebuilt with no habits instead of keeping the previous ones.
            owner.allHabits = new ArrayList<>();
            owner.applyHabits(allVideo);
            break;
        default:
            owner.allHabits = new ArrayList<>();
            owner.applyHabits(allVideo);
            break;
        }
    }
}
