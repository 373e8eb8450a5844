/*
 * Callback pair that the network runnables use to report either one success value or an error
 * message.
 */
package app.network;

public interface Callback2 {
    void onSuccess(Object obj);

    void onError2(String msg);
}
