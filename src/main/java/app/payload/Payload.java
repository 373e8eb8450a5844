package app.payload;

/**
 * What a LineItem carries, collected by CallbackDispatcher.collectNonNull.
 */
public final class Payload {
}
