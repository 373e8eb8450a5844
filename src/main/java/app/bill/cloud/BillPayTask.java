/*
 * Runs one pay-record write for the current account and hands the reply to a CloudOpCallback given
 * the same mode number. Mode 0 upserts the JSON built by CloudRepository.billToJson. Mode 1 sends
 * that same JSON as an update to the row whose pay_id matches the bean's id. Any other mode
 * deletes that row. Each request is enqueued, so run() returns at once.
 */
package app.bill.cloud;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.BillPayBean;

import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;

import java.util.HashMap;

public final class BillPayTask implements Runnable {
    public final int mode;
    public final CloudRepository cloud; public final BillPayBean billPay; public final BillPayCallback callback;

    public BillPayTask(CloudRepository cr, BillPayBean bp, BillPayCallback cb, int mode) {
        this.mode = mode;
        this.cloud = cr; this.billPay = bp; this.callback = cb;
    }

    @Override
    public final void run() {
        int i = mode;
        BillPayCallback cb = callback;
        BillPayBean bp = billPay;
        CloudRepository cr = cloud;
        switch (i) {
            case 0: {
                // The conflict target names user_id and pay_id.
                SupabaseClients.getApi(cr.currentAccountToken()).upsertBillPay(cr.getUserId2(), cr.getAuthHeader(),
                        "user_id,pay_id", cr.billToJson(bp)).enqueue(new CloudOpCallback(cr, cb, 0));
                break;
            }
            case 1: {
                // Update and delete build the pay_id filter the same way: the helper gets the map
                // and the user_id key, and the builder it returns gets the bean's id appended.
                HashMap<String, String> filters = CommonHelper.newHashMap(cr);
                filters.put("pay_id", StringUtils.buildUserFilter(cr, new StringBuilder("eq."), filters, "user_id", "eq.").append(bp.getId()).toString());
                SupabaseClients.getApi(cr.currentAccountToken()).updateBillPay(cr.getUserId2(), cr.getAuthHeader(),
                        filters, cr.billToJson(bp)).enqueue(new CloudOpCallback(cr, cb, 1));
                break;
            }
            default: {
                HashMap<String, String> filters = CommonHelper.newHashMap(cr);
                filters.put("pay_id", StringUtils.buildUserFilter(cr, new StringBuilder("eq."), filters, "user_id", "eq.").append(bp.getId()).toString());
                SupabaseClients.getApi(cr.currentAccountToken()).deleteBillPay(cr.getUserId2(), cr.getAuthHeader(), filters)
                        .enqueue(new CloudOpCallback(cr, cb, 2));
                break;
            }
        }
    }
}
