package model;

/**
 * EventBus event; posting it asks the subscribers to reload.
 */
public final class SettingsChangedEvent {
}
