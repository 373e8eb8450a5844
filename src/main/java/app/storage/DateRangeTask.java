/*
 * Runnable that fetches the current user's water records whose create_time lies within a range
 * from the cloud. It starts from CloudRepository's user filter, adds both create_time bounds and
 * an optional newest-first order, then hands the query to fetchWaterRecords.
 */
package app.storage;

import java.util.LinkedHashMap;

import app.adapter.CardNoteActionHandler;
import app.sync.CloudRepository;

public final  class DateRangeTask implements Runnable {
        public final CloudRepository cloudSync;
        public final String startDate;
        public final boolean startInclusive;
        public final String endDate;
        public final boolean descending;
        public final WaterSyncCallback callback;
        public DateRangeTask(CloudRepository cloudSync,String startDate, boolean startInclusive, String endDate, boolean descending, CardNoteActionHandler callback ) {
            this.cloudSync = cloudSync;
            this.startDate = startDate;
            this.startInclusive = startInclusive;
            this.endDate = endDate;
            this.descending = descending;
            this.callback = callback;
        }
        @Override
        public final void run() {
            LinkedHashMap<String, String> query = cloudSync.buildUserFilter();
            // filter values in "operator.value" form
            query.put("create_time", "gte." + startDate);
            // The second bound goes under the key "and" because the map can hold create_time only
            // once; startInclusive true gives lt. on the end date, and false gives lte.
            query.put("and", "(create_time." + (startInclusive ? "lt." : "lte.") + endDate + ")");
            if (descending) {
                // Without descending, no order key is added and ordering is left to the server.
                query.put("order", "create_time.desc");
            }
            cloudSync.fetchWaterRecords(query, callback);
        }
    }
