/*
 * Receives one outcome of an asynchronous call: either the parsed data or an error message.
 */
package app.cloud2;

public interface ResultCallback {
    void onSuccess(Object data);
    void onError(String message);

}
