/*
 * Receives the outcome of a cloud call as an error message or result data.
 */
package app.bill.cloud;

public interface CloudCallback { void onError3(String msg); void onSuccess(Object data); }
