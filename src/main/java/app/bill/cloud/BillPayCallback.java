package app.bill.cloud;

/**
 * Receives pay results; success data may be null, as it is after a token refresh.
 */
public interface BillPayCallback { void onError3(String msg); void onSuccess(Object data); }
