package app.home;

import java.util.Map;

/**
 * Receives the interval habits' history that TodoAggregationFragment.loadHabitHistory gathers, once
 * the last month has come in (posted on the main thread by ui.MonthHistoryCallback).
 */
public interface HabitHistoryCallback {
    void onLoaded(Map historyMap);
}
