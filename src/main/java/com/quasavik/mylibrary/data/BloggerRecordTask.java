package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.BloggerBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

/**
 * Loads one blogger's visit days for the blogger calendar, as a map of "yyyy-MM-dd" to visits.
 * Kind 1 keeps the days of the current month; kind 0 the days of the past year, from which the
 * calendar takes the last one before the month.
 */
public final class BloggerRecordTask implements CloudOperation {
    public final AuthSession store;
    public final BloggerBean blogger;
    public final int kind;

    public BloggerRecordTask(AuthSession store, BloggerBean blogger, int kind) {
        this.store = store;
        this.blogger = blogger;
        this.kind = kind;
    }

    @Override
    public void execute(CloudCallbackResult callback) {
        if (kind != 1) {
            store.loadDailyVisitCounts(blogger.getId(), 365, callback);
            return;
        }
        Calendar today = Calendar.getInstance();
        String month = String.format(Locale.ROOT, "%04d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        store.loadDailyVisitCounts(blogger.getId(), today.get(Calendar.DAY_OF_MONTH), new CloudCallbackResult() {
            @Override
            public void onSuccess(Object result) {
                HashMap<String, Object> days = new HashMap<>();
                if (result instanceof Map) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) result).entrySet()) {
                        if (String.valueOf(entry.getKey()).startsWith(month)) {
                            days.put(String.valueOf(entry.getKey()), entry.getValue());
                        }
                    }
                }
                callback.onSuccess(days);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }
}
