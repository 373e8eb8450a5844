/*
 * Two-outcome callback: a result object on success, a message on error.
 */
package goods.count;

public interface ResultCallback {

    void onSuccess(Object data);

    void onError3(String message);
}
