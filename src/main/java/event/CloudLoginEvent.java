package event;

/**
 * EventBus event; posting it tells the subscribers that the cloud sign-in changed.
 */
public final class CloudLoginEvent {
}
