/*
 * Receives an operation's outcome: a result object, possibly null, or an error message.
 */
package app.tagsync;

public interface ResultCallback {
    void onSuccess(Object data);

    void onError3(String msg);
}
