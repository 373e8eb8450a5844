package storage;

import java.time.format.DateTimeFormatter;

/** The date patterns the to-do lists group and label their days by. */
public final class DateFormats {
    /** The date part of a create_time, e.g. 2024-03-05. */
    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** A date of the current year, shown without its year, e.g. 03-05. */
    public static final DateTimeFormatter SAME_YEAR_FORMATTER = DateTimeFormatter.ofPattern("MM-dd");

    private DateFormats() {
    }
}
