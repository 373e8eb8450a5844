package events;

/**
 * EventBus event; posting it tells the subscribers that the countdowns changed.
 */
public final class CountdownChangedEvent {
}
