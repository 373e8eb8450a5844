/*
 * Success and error callback pair for goods data results.
 */
package goods.data;

public interface ResultCallback {
    void onSuccess(Object result);
    void onError3(String message);
}
