/*
 * Bottom sheet for choosing supplement nutrients loaded from local data and importing them.
 * onCreate sets up the list, starts the nutrient fetch with a callback that receives this popup
 * and the RecyclerView, and wires throttled close and import taps. Callers pass existing names and
 * the import listener through the setters. Each time the sheet is shown, the adapter's secondary
 * set is cleared and the list redrawn.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter3;
import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SupplementNutrientSelectPop extends BottomPopupView {

    public MultiItemAdapter3 adapter;
    public PopupMarker2 importListener;
    public List<String> existingNames;

    public SupplementNutrientSelectPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_supplement_nutrient_select;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        AppDataUtils.createImageLoader(getContext(), false)
                .fetchSupplementNutrients(new ContactLookupCallback(this, recyclerView, 4));

        // throttleFirst drops further taps within 300 ms of one that got through, so a double tap
        // fires the handler once.
        HabitUtils.clicks(findViewById(R.id.iv_close))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SupplementNutrientConsumer(this, 0));

        HabitUtils.clicks(findViewById(R.id.tv_import))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SupplementNutrientConsumer(this, 1));
    }

    public void setExistingNames(List<String> existingNames) {
        this.existingNames = existingNames;
    }

    public void setOnImportListener(PopupMarker2 importListener) {
        this.importListener = importListener;
    }

    @Override
    public final void onShow() {
        // The adapter is null until assigned, and the reset is skipped then.
        if (adapter != null) {
            ((Set) adapter.secondary).clear();
            adapter.notifyDataSetChanged();
        }
    }

}
