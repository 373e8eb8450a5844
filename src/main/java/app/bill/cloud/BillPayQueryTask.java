/*
 * Builds a PostgREST-style query map from the pay search filters and passes it, with the callback,
 * to CloudRepository.fetchBillPayments. A filter left null or empty is skipped, and equality
 * filters become eq. parameters. The date and price bounds are joined into one and group. Results
 * are ordered newest first and capped at a fixed count.
 */
package app.bill.cloud;

import android.text.TextUtils;

import app.store.StringUtils;
import app.sync.CloudRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class BillPayQueryTask implements Runnable {
    public final CloudRepository cloud;
    public final int limit;
    public final String type, book, classFilter, subclass, account, startDate, endDate, minPrice, maxPrice, remark;
    public final BillPayCallback callback;

    public BillPayQueryTask(CloudRepository cr, String t, String b, String c, String s, String a, String sd, String ed,
                     String min, String max, String rm, BillPayCallback cb) {
        this.cloud = cr;
        // Fixed at 101 rows for every query; note that the constructor takes the prices before the
        // remark.
        this.limit = 101;
        this.type = t; this.book = b; this.classFilter = c; this.subclass = s;
        this.account = a; this.startDate = sd; this.endDate = ed;
        this.minPrice = min; this.maxPrice = max; this.remark = rm; this.callback = cb;
    }

    @Override
    public final void run() {
        CloudRepository cr = cloud;
        LinkedHashMap<String, String> params = StringUtils.newParamMap(cr);
        if (!TextUtils.isEmpty(type)) params.put("type", "eq." + type);
        if (!TextUtils.isEmpty(book)) params.put("book", "eq." + book);
        if (!TextUtils.isEmpty(classFilter)) params.put("class", "eq." + classFilter);
        if (!TextUtils.isEmpty(subclass)) params.put("subclass", "eq." + subclass);
        if (!TextUtils.isEmpty(account)) params.put("account", "eq." + account);
        // Date bounds cover whole days, from 00:00:00 on the start date to 23:59:59 on the end
        // date; with only prices 10 and 50 given, and becomes (price.gte.10,price.lte.50).
        ArrayList<String> ranges = new ArrayList<>();
        if (!TextUtils.isEmpty(startDate)) ranges.add("date.gte.\"" + startDate + " 00:00:00\"");
        if (!TextUtils.isEmpty(endDate)) ranges.add("date.lte.\"" + endDate + " 23:59:59\"");
        if (!TextUtils.isEmpty(minPrice)) ranges.add("price.gte." + minPrice);
        if (!TextUtils.isEmpty(maxPrice)) ranges.add("price.lte." + maxPrice);
        if (!ranges.isEmpty()) params.put("and", "(" + TextUtils.join(",", ranges) + ")");
        // The remark matches as a substring, through like with % on both sides.
        if (!TextUtils.isEmpty(remark)) params.put("remark", "like.%" + remark + "%");
        params.put("order", "date.desc");
        params.put("limit", String.valueOf(limit));
        cr.fetchBillPayments(params, callback);
    }
}
