package messages;

/**
 * EventBus event; posting it tells the subscribers that the cloud account changed.
 */
public final class CloudAccountEvent {
}
