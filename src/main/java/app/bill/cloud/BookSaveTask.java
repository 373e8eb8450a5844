/*
 * Sends one book write for the current account and hands the reply to BookCloudCallback. Mode 0
 * upserts a row holding the user id and the book name, mapping to callback mode 1. Any other mode
 * deletes the book with that name, mapping to callback mode 3. Both requests are enqueued, so the
 * result arrives later on the callback.
 */
package app.bill.cloud;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CommonHelper;

import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;

import java.util.HashMap;

public final class BookSaveTask implements Runnable {
    public final int mode;
    public final CloudRepository cloud; public final String bookName; public final CloudCallback callback;

    public BookSaveTask(CloudRepository cr, String n, CloudCallback cb, int mode) {
        this.mode = mode;
        this.cloud = cr; this.bookName = n; this.callback = cb;
    }

    @Override
    public final void run() {
        int i = mode;
        CloudCallback cb = callback;
        String n = bookName;
        CloudRepository cr = cloud;
        switch (i) {
            case 0: {
                JsonObject req = new JsonObject();
                req.addProperty("user_id", cr.getUserId());
                req.addProperty("name", n);
                // The conflict target is user_id and name, the same two fields the row carries.
                SupabaseClients.getApi(cr.currentAccountToken()).upsertBillBook(cr.getUserId2(), cr.getAuthHeader(),
                        "user_id,name", req).enqueue(new BookCloudCallback(cr, cb, 1));
                break;
            }
            default: {
                HashMap<String, String> filters = CommonHelper.newHashMap(cr);
                // The name filter is built on the builder the helper returns after it is given the
                // map and the user_id key.
                filters.put("name", StringUtils.buildUserFilter(cr, new StringBuilder("eq."), filters, "user_id", "eq.").append(n).toString());
                SupabaseClients.getApi(cr.currentAccountToken()).deleteBillBook(cr.getUserId2(), cr.getAuthHeader(), filters)
                        .enqueue(new BookCloudCallback(cr, cb, 3));
                break;
            }
        }
    }
}
