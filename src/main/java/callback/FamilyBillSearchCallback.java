/*
 * Turns the bills of a cloud query into a shareable result. onSuccess adds up every bill's price,
 * builds a link from the non-empty criteria plus total and count, and writes a JSON summary whose
 * items stop at MAX_ITEMS. In note mode only the link goes back through setResult; otherwise JSON
 * and link go out as one chat message, and the screen closes once the send succeeds. The
 * activity's searching flag is cleared on every way out: note return, send success, query failure
 * and send failure.
 */
package callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.FamilyBillSearchActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

import app.bill.cloud.BillPayCallback;

/**
 * The result of FamilyBillSearchActivity's cloud bill query, the bill twin of the family to-do
 * search: a mylibrary://bill_search link with the criteria sent, the total and the count, and a
 * JSON summary with the first rows. In note mode the link goes back to the caller; otherwise it is
 * sent to the family chat as a message.
 */
public final class FamilyBillSearchCallback implements BillPayCallback {
    /** Rows cached in the message; the result pop tells when the count is larger. */
    public static final int MAX_ITEMS = 100;

    /**
     * The activity is read only when a result arrives, for noteMode, searching, userId and
     * repository; the criteria below are fixed at construction.
     */
    public final FamilyBillSearchActivity activity;
    public final String type, book, myClass, subclass, account, startDate, endDate, remark, minPrice, maxPrice;

    public FamilyBillSearchCallback(FamilyBillSearchActivity activity, String type, String book, String myClass,
            String subclass, String account, String startDate, String endDate, String remark, String minPrice,
            String maxPrice) {
        this.activity = activity;
        this.type = type;
        this.book = book;
        this.myClass = myClass;
        this.subclass = subclass;
        this.account = account;
        this.startDate = startDate;
        this.endDate = endDate;
        this.remark = remark;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    private static void put(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) builder.appendQueryParameter(key, value);
    }

    @Override
    public void onSuccess(Object data) {
        // A null result counts as no bills: total 0.0, count 0, no items, and the link is still
        // built and used.
        List<BillPayBean> bills = data == null ? new java.util.ArrayList<>() : (List<BillPayBean>) data;
        double total = 0;
        // The total covers every row, not only the capped ones: with 150 bills the summary gives
        // 150 and their full total, while items holds 100.
        for (BillPayBean bill : bills) total += bill.getPrice();
        Uri.Builder builder = new Uri.Builder().scheme("mylibrary").authority("bill_search");
        put(builder, "type", type);
        put(builder, "book", book);
        put(builder, "class", myClass);
        put(builder, "subclass", subclass);
        put(builder, "account", account);
        put(builder, "startDate", startDate);
        put(builder, "endDate", endDate);
        put(builder, "remark", remark);
        put(builder, "minPrice", minPrice);
        put(builder, "maxPrice", maxPrice);
        // Total and count are always added, so even an empty search gives total=0.0&count=0.
        builder.appendQueryParameter("total", String.valueOf(total));
        builder.appendQueryParameter("count", String.valueOf(bills.size()));
        String link = builder.build().toString();
        JSONObject root = new JSONObject();
        try {
            JSONObject summary = new JSONObject();
            summary.put("count", bills.size());
            summary.put("total", total);
            root.put("summary", summary);
            JSONArray items = new JSONArray();
            for (int i = 0; i < Math.min(bills.size(), MAX_ITEMS); i++) {
                BillPayBean bill = bills.get(i);
                JSONObject item = new JSONObject();
                // Null fields become empty text, and a null type becomes "0", so every item
                // carries all six keys.
                item.put("date", bill.getDate() != null ? bill.getDate() : "");
                item.put("type", bill.getType() != null ? bill.getType() : "0");
                item.put("price", bill.getPrice());
                item.put("class", bill.getMyClass() != null ? bill.getMyClass() : "");
                item.put("subclass", bill.getSubclass() != null ? bill.getSubclass() : "");
                item.put("remark", bill.getRemark() != null ? bill.getRemark() : "");
                items.put(item);
            }
            root.put("items", items);
        } catch (JSONException ignored) {
        }
        // Note mode uses only the link; the JSON summary built above is dropped and nothing is
        // sent.
        if (activity.noteMode) {
            activity.searching = false;
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("note_link", link));
            activity.finish();
            return;
        }
        FamilyMessageBean message = new FamilyMessageBean();
        // A random UUID without its dashes, 32 hex characters, is the message id.
        message.setId(UUID.randomUUID().toString().replace("-", ""));
        message.setType("text");
        message.setContent(root.toString());
        message.setLink(link);
        message.setUserId(activity.userId);
        message.resolveItemType(activity.userId);
        activity.repository.sendMessage(message, new app.sync3.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                activity.searching = false;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onError3(String message) {
                // The qualified call reaches the outer onError3; a plain onError3 here would call
                // this listener's own method again and recurse without end.
                FamilyBillSearchCallback.this.onError3(message);
            }
        });
    }

    @Override
    public void onError3(String msg) {
        // Both the query's failure and the message send's failure land here: searching is cleared
        // and the screen stays open with a toast.
        activity.searching = false;
        AppDataUtils.showLongToast(activity.getApplicationContext(), msg);
    }
}
