/*
 * Runs one bill-class write against the Supabase API for the current account and hands the reply
 * to BillClassCloudCallback. Mode 0 upserts the bean as a JSON row and maps to callback mode 1.
 * Any other mode deletes the row matching the bean and maps to callback mode 2. Both requests are
 * enqueued, so run() returns before any result arrives.
 */
package app.bill.cloud;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;

import java.util.HashMap;

public final class BillClassTask implements Runnable {
    public final int mode;
    public final CloudRepository cloud; public final BillClassBean billClass; public final BillClassCallback callback;

    public BillClassTask(CloudRepository cr, BillClassBean bc, BillClassCallback cb, int mode) {
        this.mode = mode;
        this.cloud = cr; this.billClass = bc; this.callback = cb;
    }

    @Override
    public final void run() {
        int i = mode;
        BillClassCallback cb = callback;
        BillClassBean bc = billClass;
        CloudRepository cr = cloud;
        switch (i) {
            case 0: {
                SupabaseApi api = SupabaseClients.getApi(cr.currentAccountToken());
                String userId2 = cr.getUserId2();
                String authHeader = cr.getAuthHeader();
                // The row carries the user id and the three class fields, and the conflict target
                // passed below names the same four columns.
                JsonObject req = new JsonObject();
                req.addProperty("user_id", cr.getUserId());
                req.addProperty("class", bc.getMyClass());
                req.addProperty("subclass", bc.getSubclass());
                req.addProperty("type", bc.getType());
                api.upsertBillClass(userId2, authHeader,
                        "user_id,class,subclass,type", req).enqueue(new BillClassCloudCallback(cr, cb, 1));
                break;
            }
            default: {
                // The helper receives the filter map and the user_id key, and the builder it
                // returns gets the class appended to form the class filter; subclass and type are
                // then matched exactly with eq.
                HashMap<String, String> filters = CommonHelper.newHashMap(cr);
                filters.put("class", StringUtils.buildUserFilter(cr, new StringBuilder("eq."), filters, "user_id", "eq.").append(bc.getMyClass()).toString());
                filters.put("subclass", "eq." + bc.getSubclass());
                filters.put("type", "eq." + bc.getType());
                SupabaseClients.getApi(cr.currentAccountToken()).deleteBillClass(cr.getUserId2(), cr.getAuthHeader(), filters)
                        .enqueue(new BillClassCloudCallback(cr, cb, 2));
                break;
            }
        }
    }
}
