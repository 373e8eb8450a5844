package storage;

import java.time.LocalDate;

/** Query bounds of the day to-do lists. */
public final class TodoQueries {
    private TodoQueries() {
    }

    /** The earliest create_time the unfinished-days list reads: the same date one month ago. */
    public static String minCreateTime() {
        return LocalDate.now().minusMonths(1).format(DateFormats.DATE_FORMATTER);
    }
}
