package events;

/**
 * EventBus event; posting it tells the subscribers that the search sort order changed.
 */
public final class SearchSortChangedEvent {
}
