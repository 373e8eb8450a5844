/*
 * Receives the outcome of a bill-class cloud call as an error message or result data.
 */
package app.bill.cloud;

public interface BillClassCallback { void onError3(String msg); void onSuccess(Object data); }
