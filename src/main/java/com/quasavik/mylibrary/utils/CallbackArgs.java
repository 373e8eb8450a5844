package com.quasavik.mylibrary.utils;

import android.content.Context;

import androidx.constraintlayout.core.widgets.analyzer.MonthSummary;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.CallbackForwarder;
import com.quasavik.mylibrary.widget.ResultCallback;

import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.localdata.LocalDataUtils;
import app.sync.CloudRepository;

/**
 * One load of MonthSummaryLoader.fetchOrDefault. Kinds 1 to 3 start a load for the summary's month
 * and hand its list to the sink they are given: 1 the day to-dos of a "yyyy-MM" month, 2 the
 * calendar weeks of the summary's month, 3 the habit records of a month (target is the cloud
 * repository), 5 the supplement items. Kind 4 is that sink: target is the result holder, data the
 * latch it releases.
 */
public final class CallbackArgs implements ResultCallback {
    public final Object target;
    public final Object data;
    public final int kind;

    public CallbackArgs(Object target, Object data, int kind) {
        this.target = target;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void onResult(CallbackArgs sink) {
        switch (kind) {
            case 1: {
                String month = (String) data;
                AppDataUtils.createDataSource((Context) target, false)
                        .queryTodoDays(month + "-01", month + "-31 23:59:59", new CallbackForwarder(sink, 1));
                break;
            }
            case 2: {
                MonthSummary summary = (MonthSummary) data;
                LocalDataUtils.createRemoteClient((Context) target, false)
                        .getWeeksByYearMonth(summary.a, summary.b, new CallbackForwarder(sink, 0));
                break;
            }
            case 3: {
                LocalDate month = (LocalDate) data;
                ((CloudRepository) target).loadMonthRecords(month.getYear(), month.getMonthValue(), new CallbackForwarder(sink, 3));
                break;
            }
            case 5:
                AppDataUtils.createImageLoader((Context) target, false).fetchSupplementItems(new CallbackForwarder(sink, 4));
                break;
            default:
                sink.onResult((Object) null);
                break;
        }
    }

    /** Kind 4: keeps the loaded value (null on failure) and releases the waiting loader. */
    public void onResult(Object value) {
        ((AtomicReference<Object>) target).set(value);
        ((CountDownLatch) data).countDown();
    }
}
