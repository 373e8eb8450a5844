package event;

/**
 * EventBus event; posting it tells the subscribers that the water settings changed.
 */
public final class WaterSettingEvent {
}
