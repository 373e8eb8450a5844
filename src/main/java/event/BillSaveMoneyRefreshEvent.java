package event;

/**
 * EventBus event; posting it tells the subscribers that the savings plans changed.
 */
public final class BillSaveMoneyRefreshEvent {
}
