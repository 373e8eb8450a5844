package app.travel.async;

/**
 * Receives the result of a travel plan, info or event operation; implementations get one of the
 * two calls. Callers that only want the result may pass a lambda: errors then do nothing.
 */
public interface TravelCallback {
    void onSuccess(Object data);

    default void onError3(String message) {
    }
}
