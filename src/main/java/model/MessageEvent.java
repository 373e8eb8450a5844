package model;

/**
 * EventBus event carrying a command word such as "refresh".
 */
public final class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
