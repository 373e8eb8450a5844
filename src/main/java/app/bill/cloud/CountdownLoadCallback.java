/*
 * Serves as one Retrofit callback for three separate jobs, chosen by mode, and takes four untyped
 * arguments whose meaning changes per mode. Mode 0 continues a book rename by moving the pay
 * records to the new name. Mode 1 hands the outcome to a thread waiting on a CountDownLatch. Any
 * other mode turns countdown rows into FamilyHomeEventBean entries for a set of dates and always
 * ends by calling the CompletionCallback. Arguments are cast on use, so callers must pass the
 * types each mode expects.
 */
package app.bill.cloud;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.FamilyHomeEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import app.family.CompletionCallback;
import app.family.FamilyHomeFragment;
import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CountdownLoadCallback implements Callback {
    public final int mode;
    /**
     * In mode 0 the four hold the CloudRepository, the CloudCallback, the old book name and the
     * new book name; in the default mode listArg is the event list to fill, latchOrArg the allowed
     * dates and resultArg the CompletionCallback.
     */
    public final Object owner;
    public final Object listArg;
    public final Object latchOrArg;
    public final Object resultArg;

    // mode 0: book rename, 1: response handed to a waiting thread, otherwise: countdown events
    public CountdownLoadCallback(Object owner, Object listArg, Object latchOrArg, Object resultArg, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.listArg = listArg;
        this.latchOrArg = latchOrArg;
        this.resultArg = resultArg;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int m = mode;
        Object res = resultArg;
        Object own = owner;
        Object latch = latchOrArg;
        Object list = listArg;

        switch (m) {
            case 0: {
                // A failed rename stops here, so the pay records keep the old book name.
                if (!response.isSuccessful()) {
                    ((CloudRepository)own).notifyNetworkError((CloudCallback)list, "云端账本改名失败: " + ((CloudRepository)own).describeHttpError(response));
                    return;
                }
                CloudRepository cr = (CloudRepository)own;
                String bn = (String)latch;
                String nn = (String)res;
                CloudCallback cb = (CloudCallback)list;

                // Every pay whose book equals the old name gets the new name, and the reply goes
                // to BookCloudCallback mode 2, which reports the end of the whole rename.
                HashMap<String, String> pf = CommonHelper.newHashMap(cr);
                pf.put("book", StringUtils.buildUserFilter(cr, new StringBuilder("eq."), pf, "user_id", "eq.").append(bn).toString());
                JsonObject body = new JsonObject();
                body.addProperty("book", nn);
                SupabaseClients.getApi(cr.currentAccountToken())
                        .updateBillPay(cr.getUserId2(), cr.getAuthHeader(), pf, body)
                        .enqueue(new BookCloudCallback(cr, cb, 2));
                break;
            }
            case 1: {
                ((AtomicReference)list).set(response);
                ((CountDownLatch)latch).countDown();
                break;
            }
            default: {
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList<CountdownDayBean> countdownList = new ArrayList<>();
                    for (JsonObject o : (List<JsonObject>)response.body()) {
                        CountdownDayBean b = new CountdownDayBean(
                                FamilyHomeFragment.optStringValue(o, "countdown_id"),
                                FamilyHomeFragment.optStringValue(o, "name"),
                                FamilyHomeFragment.optStringValue(o, "date"),
                                FamilyHomeFragment.optIntValue(o, "position")
                        );
                        b.setCloudId(FamilyHomeFragment.optStringValue(o, "id"));
                        countdownList.add(b);
                    }
                    List<FamilyHomeEventBean> list1 = (List<FamilyHomeEventBean>)list;
                    List<String> allowedDates = (List<String>)latch;

                    String todayStr = AppUtils.todayDate();
                    List<FamilyHomeEventBean> result = new ArrayList<>();
                    for (CountdownDayBean cd : countdownList) {
                        // A countdown's date field may yield several dates; the first parsed date
                        // that is among the allowed dates is used, and a countdown with none is
                        // left out.
                        List<String> dates = AppDataUtils.parseDateStrings(cd.getDate());
                        String targetDate = null;
                        for (String d : dates) {
                            if (allowedDates.contains(d)) { targetDate = d; break; }
                        }
                        if (targetDate == null) continue;
                        FamilyHomeEventBean evt = new FamilyHomeEventBean(5, cd.getName(), targetDate);
                        evt.setSourceBean(cd);
                        // diff 0 gives the 今天 text in red, diff 3 gives 剩余 3 天 with no color set,
                        // and diff -2 gives 已过 2 天 in the title_4 color.
                        int diff = FamilyHomeFragment.daysBetween(todayStr, targetDate);
                        if (diff == 0) {
                            evt.setExtraText("今天");
                            evt.setExtraTextColorRes(R.color.color_red);
                        } else if (diff > 0) {
                            evt.setExtraText("剩余 " + diff + " 天");
                        } else {
                            evt.setExtraText("已过 " + Math.abs(diff) + " 天");
                            evt.setExtraTextColorRes(R.color.color_title_4);
                        }
                        result.add(evt);
                    }
                    list1.addAll(result);
                }
                ((CompletionCallback)res).onResult((List<FamilyHomeEventBean>)list);
                break;
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (mode) {
            case 0:
                ((CloudRepository)owner).notifyNetworkError((CloudCallback)listArg, "云端账本改名失败: " + t.getMessage());
                break;
            case 1:
                ((AtomicReference)resultArg).set(t);
                ((CountDownLatch)latchOrArg).countDown();
                break;
            // A transport failure also completes with the list as passed in, so the default mode
            // always reports back.
            default:
                ((CompletionCallback)resultArg).onResult((List<FamilyHomeEventBean>)listArg);
                break;
        }
    }
}
