package app.bill.cloud;

/**
 * Receives pay results; success data may be null, as it is after a token refresh.
 */
public interface BillPayCallback { void onError3(String msg); void onSuccess(Object data);
    /** The error as the implementations name it; by default the same as onError3. */
    default void onError(String msg) { onError3(msg); } }
