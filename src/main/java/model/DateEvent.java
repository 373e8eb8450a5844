package model;

/**
 * EventBus event carrying a chosen date.
 */
public final class DateEvent {
    public String date;
}
