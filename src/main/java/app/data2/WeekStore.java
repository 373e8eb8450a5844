/*
 * Contract for week-entry storage, with every result delivered through a callback. The default
 * methods build on the abstract ones. loadYear and loadWeek call getWeeksInRange with computed
 * bounds, the two keyword searches load the full range and filter it in memory, and searchTasks
 * filters getWeeksByRole's names. Each filtering wrapper passes errors through unchanged and
 * always reports a list, empty when the inner result is null or nothing matches.
 */
package app.data2;

import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.PopupCallbacks;

/**
 * Week entries identified by name, role and date together. deleteWeeksByRole
 * and getWeeksForPeriod report through other callback types.
 */
public interface WeekStore {
    void getWeek(String name, String role, String date, WeekResultCallback c);

    void getWeeksByYearMonth(int year, int month, WeekResultCallback c);

    void getWeeksInRange(String start, String end, WeekResultCallback c);

    /** The weeks of one whole year (CalendarRoleYearActivity's year view). */
    default void loadYear(int year, WeekResultCallback c) {
        // The year is not zero-padded, so a year below 1000 gives a bound shorter than yyyy-MM-dd.
        getWeeksInRange(year + "-01-01", year + "-12-31", c);
    }

    void getUpcomingWeeks(WeekResultCallback c, String date);

    void getWeeksByFilter(String role, String name, String start, String end, WeekResultCallback c);

    void getWeeksByDay(WeekResultCallback c, String date);

    void insertWeek(CalendarWeekBean b, WeekResultCallback c);

    /**
     * In SqliteWeekStore, key is the bean whose name, role and date identify the row to replace,
     * and null means the new item's own key.
     */
    void updateWeek(CalendarWeekBean newItem, CalendarWeekBean key, WeekResultCallback c);

    void deleteWeek(CalendarWeekBean b, WeekResultCallback c);

    void getWeeksByRole(WeekResultCallback c, String role);

    void deleteWeeksByRole(CallbackDispatcher7 c, String role);

    void getWeeksByLimit(int limit, WeekResultCallback c);
    void getWeekNamesInRange(String start, String end, WeekResultCallback c);

    void getWeeksForPeriod(String start, String end, PopupCallbacks c);

    /**
     * The weeks whose name or role holds keyword (CalendarSearchActivity's search). The rows come
     * from the whole range, then are filtered here.
     */
    default void search(WeekResultCallback c, String keyword) {
        // These bounds cover every four-digit yyyy-MM-dd string, so the whole table is loaded
        // before filtering, and the cost grows with the table.
        getWeeksInRange("0001-01-01", "9999-12-31", new WeekResultCallback() {
            @Override
            public void onError3(String errorMessage) {
                c.onError3(errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                java.util.ArrayList<CalendarWeekBean> found = new java.util.ArrayList<>();
                if (result != null) {
                    // The result is assumed to be a List whose items are CalendarWeekBean, and any
                    // other type fails the cast.
                    for (Object item : (java.util.List) result) {
                        CalendarWeekBean week = (CalendarWeekBean) item;
                        // The match is case-sensitive String.contains. A null keyword matches
                        // nothing, and an empty keyword matches every week whose name or role is
                        // not null.
                        if (contains(week.getName(), keyword) || contains(week.getRole(), keyword)) found.add(week);
                    }
                }
                c.onSuccess(found);
            }
        });
    }

    /** The weeks whose name or description holds keyword (ContactDetailActivity's schedule tab). */
    default void queryByKeyword(WeekResultCallback c, String keyword) {
        getWeeksInRange("0001-01-01", "9999-12-31", new WeekResultCallback() {
            @Override
            public void onError3(String errorMessage) {
                c.onError3(errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                java.util.ArrayList<CalendarWeekBean> found = new java.util.ArrayList<>();
                if (result != null) {
                    for (Object item : (java.util.List) result) {
                        CalendarWeekBean week = (CalendarWeekBean) item;
                        // Same full-range load as search, but this one checks the description
                        // instead of the role.
                        if (contains(week.getName(), keyword) || contains(week.getDescription(), keyword)) found.add(week);
                    }
                }
                c.onSuccess(found);
            }
        });
    }

    /** The distinct task names of a role that hold keyword (CalendarTaskAddActivity's suggestions). */
    default void searchTasks(String role, String keyword, WeekResultCallback c) {
        getWeeksByRole(new WeekResultCallback() {
            @Override
            public void onError3(String errorMessage) {
                c.onError3(errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                java.util.ArrayList<String> names = new java.util.ArrayList<>();
                if (result != null) {
                    for (Object item : (java.util.List) result) {
                        // Items must be Strings, which matches the name list SqliteWeekStore
                        // returns for getWeeksByRole.
                        String name = (String) item;
                        // Duplicates are dropped and the first-seen order is kept. names.contains
                        // scans the list, so many matches make the loop quadratic.
                        if (contains(name, keyword) && !names.contains(name)) names.add(name);
                    }
                }
                c.onSuccess(names);
            }
        }, role);
    }

    /**
     * Null-safe on both sides: either argument being null yields false instead of throwing.
     */
    static boolean contains(String text, String keyword) {
        return text != null && keyword != null && text.contains(keyword);
    }

    /** The rows of one week, weekStart its Monday (yyyy-MM-dd). */
    default void loadWeek(WeekResultCallback c, String weekStart) {
        // LocalDate.parse needs ISO yyyy-MM-dd and throws DateTimeParseException otherwise. That
        // happens before any callback, so the error reaches the caller, not onError3. plusDays(6)
        // turns a Monday into that week's Sunday, rolling across month and year ends.
        getWeeksInRange(weekStart, java.time.LocalDate.parse(weekStart).plusDays(6).toString(), c);
    }
}
