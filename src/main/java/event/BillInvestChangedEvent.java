package event;

/**
 * EventBus event; posting it tells the subscribers that an investment item changed.
 */
public final class BillInvestChangedEvent {
}
