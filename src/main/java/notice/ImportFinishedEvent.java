package notice;

/**
 * EventBus event; posting it tells the subscribers that an import finished.
 */
public final class ImportFinishedEvent {
}
