/*
 * Receives either an error message or a success result whose type depends on the operation.
 */
package linkmanage;

public interface ResultCallback {
   void onError(String message);

   void onSuccess(Object result);
}
