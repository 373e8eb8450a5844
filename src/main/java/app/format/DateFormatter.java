package app.format;

import app.bill.cloud.BillPayCallback;

/**
 * Receives the outcome of saving a bill.
 */
public interface DateFormatter extends BillPayCallback {
}
