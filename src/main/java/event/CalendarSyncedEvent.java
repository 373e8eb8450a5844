package event;

/**
 * EventBus event; posting it tells the subscribers that the calendar was synced.
 */
public final class CalendarSyncedEvent {
}
