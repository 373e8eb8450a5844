package model;

/**
 * EventBus event: a setting switch changed to enabled.
 */
public final class SettingChangedEvent {
    public boolean enabled;
}
