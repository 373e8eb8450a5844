package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.quasavik.mylibrary.bean.TravelPlanBean;

import app.task.SwitchTask;
import app.task3.ListenerC;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;

/**
 * The Excel import of a travel plan (MultiStepCallback kind 3): reads the sheet off the main thread
 * with CellText.importPlanExcel, then, on the handler's thread, saves the infos and events it found
 * (SwitchTask kind 21). A file that can't be read reaches the callback as an error.
 */
public final class TravelPlanTask implements Runnable {
    public final Context context;
    public final Uri uri;
    public final Handler handler;
    public final TravelPlanBean plan;
    public final TravelCallback callback;
    public final TravelRepository repository;
    public final String planId;

    public TravelPlanTask(Context context, Uri uri, Handler handler, TravelPlanBean plan, TravelCallback callback, TravelRepository repository, String planId) {
        this.context = context;
        this.uri = uri;
        this.handler = handler;
        this.plan = plan;
        this.callback = callback;
        this.repository = repository;
        this.planId = planId;
    }

    @Override
    public void run() {
        try {
            ListenerC result = CellText.importPlanExcel(context, planId, plan, uri);
            handler.post(new SwitchTask(repository, planId, plan, result, callback, 21));
        } catch (Exception e) {
            String message = e.getMessage();
            handler.post(() -> callback.onError3(message));
        }
    }
}
