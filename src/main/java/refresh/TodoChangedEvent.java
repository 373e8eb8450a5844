package refresh;

/**
 * EventBus event; posting it tells the subscribers that the to-dos changed.
 */
public final class TodoChangedEvent {
}
