package event;

/**
 * EventBus event; posting it tells the subscribers that the calendar page closes.
 */
public final class ClosePageEvent {
}
