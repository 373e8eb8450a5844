package app.home;

import travel.IntCallback;

/**
 * Receives the travel plan running today with its day number and event count (DayEventCountCallback),
 * or null when there is none.
 */
public interface DayResultCallback {
    void onResult(IntCallback travelPlan);
}
