package app.habit;

import java.util.List;

/**
 * Receives a loaded habit list (HabitResultListener implements it; HabitDataCallback and
 * HabitMonthCallback hold their listener as this type).
 */
public interface HabitListListener {
    void onResult(List list);
}
