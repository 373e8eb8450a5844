package event;

/**
 * EventBus event; posting it tells the subscribers that the day plan changed.
 */
public final class TodoDayRefreshEvent {
}
