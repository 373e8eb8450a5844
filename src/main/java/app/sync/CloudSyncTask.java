/*
 * Runs one cloud query for a CloudRepository when it is executed. Each kind builds a map of filter
 * strings, such as an eq. match on the user id, and either calls fetchAiMessages or enqueues a
 * request whose reply goes to a CloudResponseCallback. The read kinds proceed only after
 * checkCloudLoginForAccount accepts the callback. The date field carries a different value for
 * each kind.
 */
package app.sync;

import com.quasavik.mylibrary.activity.AIMessageCallback4;
import com.quasavik.mylibrary.activity.CommonHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.network.SupabaseClients;
import app.store.StringUtils;

public final class CloudSyncTask implements Runnable {
    /**
     * Chooses the branch in run; the four-argument constructor takes it as given, and the
     * three-argument one always sets it to 2.
     */
    public final int type;
    public final CloudRepository syncManager;
    public final ResultCallback callback;
    /**
     * Holds a day string for kind 0, a year number as text for kind 1, and a message id for the
     * delete branch.
     */
    public final String date;

    public CloudSyncTask(CloudRepository syncManager, ResultCallback callback, String date, int type) {
        this.type = type;
        this.syncManager = syncManager;
        this.callback = callback;
        this.date = date;
    }

    /**
     * Always builds the delete branch; the AIMessageCallback4 is stored as the ResultCallback that
     * receives the outcome.
     */
    public CloudSyncTask(AIMessageCallback4 aiMessageCallback4, CloudRepository syncManager, String date) {
        this.type = 2;
        this.syncManager = syncManager;
        this.date = date;
        this.callback = aiMessageCallback4;
    }

    @Override
    public final void run() {
        // 0: messages of one day, 1: creation times within one year, otherwise: delete one message
        switch (this.type) {
            case 0:
                CloudRepository cloudRepository = this.syncManager;
                ResultCallback resultCallback = this.callback;
                String str2 = this.date;
                // No request is sent unless checkCloudLoginForAccount returns true for this
                // callback.
                if (cloudRepository.checkCloudLoginForAccount(resultCallback)) {
                    LinkedHashMap<String, String> query = new LinkedHashMap<>();
                    query.put("user_id", "eq." + cloudRepository.getUserId());
                    // Builds an and-filter over the whole day, from 00:00:00 through 23:59:59
                    // inclusive, with both bounds passed through quoteString.
                    StringBuilder sb = new StringBuilder("(create_time.gte.");
                    CommonHelper.appendAndPut(sb.append(cloudRepository.quoteString(str2 + " 00:00:00")).append(",create_time.lte.").append(cloudRepository.quoteString(str2 + " 23:59:59")), ")", query, "and");
                    // Messages are requested oldest first, and false is passed to fetchAiMessages
                    // with that order.
                    query.put("order", "create_time.asc");
                    cloudRepository.fetchAiMessages(query, resultCallback, false);
                    return;
                }
                return;
            case 1:
                CloudRepository cloudRepository2 = this.syncManager;
                ResultCallback resultCallback2 = this.callback;
                String str3 = this.date;
                if (cloudRepository2.checkCloudLoginForAccount(resultCallback2)) {
                    Map<String, String> query2 = new LinkedHashMap<>();
                    query2.put("user_id", "eq." + cloudRepository2.getUserId());
                    // The range is half-open: from January 1 of year N up to but not including
                    // January 1 of N+1. The sum parseInt + 1 is computed before the string is
                    // appended, and year text that is not numeric makes parseInt throw inside run.
                    query2.put("and", "(create_time.gte." + cloudRepository2.quoteString(str3 + "-01-01") + ",create_time.lt." + cloudRepository2.quoteString(Integer.parseInt(str3) + 1 + "-01-01") + ")");
                    // Only create_time is requested, which is the only field CloudResponseCallback
                    // kind 0 reads.
                    query2.put("select", "create_time");
                    SupabaseClients.getApi(cloudRepository2.currentAccountToken()).getTable(cloudRepository2.getUserId2(), cloudRepository2.getAuthHeader(), "ai_message", query2).enqueue(new CloudResponseCallback(cloudRepository2, resultCallback2, 0));
                    return;
                }
                return;
            default:
                CloudRepository cloudRepository3 = this.syncManager;
                ResultCallback resultCallback3 = this.callback;
                String str4 = this.date;
                HashMap filters = CommonHelper.newHashMap(cloudRepository3);
                // message_id is matched with eq. against the quoted id that was passed in as date.
                filters.put("message_id", StringUtils.putFilter(cloudRepository3, new StringBuilder("eq."), filters, "user_id", "eq.").append(cloudRepository3.quoteString(str4)).toString());
                // Kind 3 falls into CloudResponseCallback's delete branch, which picks the delete
                // failure prefix.
                SupabaseClients.getApi(cloudRepository3.currentAccountToken()).deleteTable(cloudRepository3.getUserId2(), cloudRepository3.getAuthHeader(), "ai_message", filters).enqueue(new CloudResponseCallback(cloudRepository3, resultCallback3, 3));
                return;
        }
    }
}
