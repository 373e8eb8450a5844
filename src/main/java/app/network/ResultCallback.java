/*
 * Receives a finished operation's outcome: an error message or a result object.
 */
package app.network;

public interface ResultCallback {
    void onError3(String errorMessage);
    void onSuccess(Object result);
}
