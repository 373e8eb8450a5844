package app.bill.ui;

import app.bill.cloud.BillPayCallback;

/**
 * Receives the bills of a date range, whose totals the bill home page sums.
 */
public interface PayTotalCallback extends BillPayCallback {
}
