/*
 * Receives a wallet cloud call's outcome as an error message or result data.
 */
package app.bill.cloud;

public interface BillWalletCallback { void onError3(String msg); void onSuccess(Object data); }
