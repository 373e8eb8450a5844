/*
 * Receives one operation's outcome: onSuccess with a result that may be null, or onError3 with a
 * message.
 */
package app.disposal;

public interface ResultCallback {
    void onError3(String str);

    void onSuccess(Object obj);
}
