package model;

/**
 * EventBus event: the app open notice was switched on or off.
 */
public final class AppOpenNoticeEvent {
    public boolean enabled;
}
