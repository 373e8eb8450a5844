/*
 * Continues a one-by-one upload sequence for TravelPlanHomeFragment. When the item at index
 * finishes, it appends one entry to names, bumps the shared counter and calls uploadNext for index
 * + 1. The same list, names, counter, storage client and dispatcher are passed on to that call.
 * Success appends the returned string and counts uploaded; failure appends this item's own name
 * and counts failed, so names gains one entry per item either way.
 */
package travel.plan;

import app.network.Callback2;

import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.utils.ObjectStorageClient;

import java.util.List;

import counter.AnimationOptions;

public final class ImportTaskCallback implements Callback2 {
    public final AnimationOptions counter;
    public final String name;
    public final ActionDispatcher cache;
    public final int index;
    public final List items;
    public final List names;
    public final ObjectStorageClient settings;
    public final TravelPlanHomeFragment owner;

    public ImportTaskCallback(TravelPlanHomeFragment owner, List names, AnimationOptions counter, List items, int index, ObjectStorageClient settings, ActionDispatcher cache, String name) {
        this.owner = owner;
        this.names = names;
        this.counter = counter;
        this.items = items;
        this.index = index;
        this.settings = settings;
        this.cache = cache;
        this.name = name;
    }

    @Override
    public final void onError2(String str) {
        // A failure does not stop the chain: e.g. an error at index 2 still moves on to index 3.
        this.names.add(this.name);
        this.counter.failed++;
        TravelPlanHomeFragment travelPlanHomeFragment = this.owner;
        List list = this.items;
        int next = this.index + 1;
        List results = this.names;
        ObjectStorageClient storageClient = this.settings;
        ActionDispatcher dispatcher = this.cache;
        int flag = TravelPlanHomeFragment.BASE_FLAG;
        travelPlanHomeFragment.uploadNext(list, next, results, this.counter, storageClient, dispatcher);
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result must be a String; any other type throws ClassCastException here and the chain
        // stops.
        this.names.add((String) obj);
        this.counter.uploaded++;
        TravelPlanHomeFragment travelPlanHomeFragment = this.owner;
        List list = this.items;
        int next = this.index + 1;
        List results = this.names;
        ObjectStorageClient storageClient = this.settings;
        ActionDispatcher dispatcher = this.cache;
        int flag = TravelPlanHomeFragment.BASE_FLAG;
        travelPlanHomeFragment.uploadNext(list, next, results, this.counter, storageClient, dispatcher);
    }
}
