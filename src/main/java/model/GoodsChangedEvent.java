package model;

/**
 * EventBus event; posting it asks the subscribers to reload.
 */
public final class GoodsChangedEvent {
    /** "refreshAll" asks GoodsListActivity for a full reload; "" by default. */
    public String type = "";
}
