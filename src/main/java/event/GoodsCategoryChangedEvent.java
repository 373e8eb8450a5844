package event;

/**
 * EventBus event; posting it tells the subscribers that the goods categories changed.
 */
public final class GoodsCategoryChangedEvent {
}
