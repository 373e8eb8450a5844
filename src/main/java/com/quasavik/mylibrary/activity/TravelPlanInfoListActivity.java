/*
 * Shows the infos of one travel plan as a grouped list and wires the batch actions on it. onCreate
 * inflates the layout, looks up five required views and fails with the first missing one, reads
 * the "plan_id" and "place_names" extras, and asks the repository for the plan's infos. When the
 * infos arrive, showInfos puts them under place headers in the adapter and refreshes the
 * select-all label. The click handlers get this activity plus an index. hasSelectedItem and
 * updateSelectAllText scan only the adapter rows of item type 2, and processBeans sends one
 * repository update per bean with a counter shared by all of them.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.RecordListAdapter;
import app.adapter.TravelPlanItem;
import callbacks.BatchSaveCallback;
import app.travel.async.TravelRepository;
import app.dispatch.UiHelper;
import app.holder.ActivityCardNoteImportBinding;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TravelPlanInfoListActivity extends AppCompatActivity {

    /**
     * Set in onCreate before any listener is attached, so the handlers and the selection helpers
     * can read its views.
     */
    public ActivityCardNoteImportBinding binding;

    public RecordListAdapter adapter;

    /**
     * Created in onCreate, so processBeans must only run after onCreate has finished.
     */
    public TravelRepository repository;

    public String planId;

    /**
     * Distinct names split from the "place_names" extra, in the order the split returns them; that
     * order decides the order of the headers in showInfos.
     */
    public ArrayList placeNames;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_travel_plan_info_list, null, false);
        // Tracks the view being looked up so a missing one can be reported by name
        int id = R.id.iv_close;
        // The lookups are nested, and each one that succeeds moves id on to the next view. For
        // example, if iv_close is found but recycler_view is missing, id is R.id.recycler_view
        // when the exception is thrown.
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                id = R.id.tv_batch_place;
                TextView tvBatchPlace = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_batch_place);
                if (tvBatchPlace != null) {
                    id = R.id.tv_batch_reservation;
                    TextView tvBatchReservation = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_batch_reservation);
                    if (tvBatchReservation != null) {
                        id = R.id.tv_select_all;
                        TextView tvSelectAll = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_select_all);
                        if (tvSelectAll != null) {
                            // The cast requires the root of activity_travel_plan_info_list to be a
                            // LinearLayout.
                            LinearLayout layout = (LinearLayout) view;
                            binding = new ActivityCardNoteImportBinding(layout, ivClose, recyclerView, tvBatchPlace,
                                    tvBatchReservation, tvSelectAll, 4);
                            setContentView(layout);
                            repository = HabitUtils.createTravelPlanService(getApplicationContext());

                            planId = getIntent().getStringExtra("plan_id");
                            String placeNamesStr = getIntent().getStringExtra("place_names");
                            // A missing extra becomes "", so placeNames is never null after
                            // onCreate.
                            placeNames = com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(placeNamesStr == null ? "" : placeNamesStr);

                            adapter = new RecordListAdapter(8);
                            UiHelper.setLinearLayout(1, binding.recyclerView);
                            binding.recyclerView.setAdapter(adapter);

                            // The handler's index selects which action it performs
                            adapter.setOnItemClickListener(new TravelPlanInfoListClickHandler(this, 4));

                            // throttleFirst lets the first click in each 300 ms window through and
                            // drops the rest, so a fast double tap fires only once.
                            HabitUtils.clicks(binding.imageView)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(v -> finish());

                            HabitUtils.clicks(binding.textView3)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new TravelPlanInfoListClickHandler(this, 1));

                            HabitUtils.clicks(binding.textView)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new TravelPlanInfoListClickHandler(this, 2));

                            HabitUtils.clicks(binding.textView2)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new TravelPlanInfoListClickHandler(this, 3));

                            // The callback runs whenever the repository delivers the infos, and
                            // planId is passed as read, even when the extra was absent.
                            repository.loadPlanInfos(beans -> showInfos((List) beans), planId);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; getResourceName turns the id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final void processBeans(String planId, ArrayList list) {
        // Returning early on an empty list means no callback is ever created with a total of 0.
        if (list.isEmpty()) return;

        // Shared counter so the callback can tell when every bean has been saved
        final int[] count = {0};
        // Every callback gets the same count array and this total, so together they can tell when
        // the last of the updates has reported back.
        final int total = list.size();

        for (TravelPlanInfoBean bean : (ArrayList<TravelPlanInfoBean>) list) {
            // All updates are issued in one loop without waiting for each other, so their
            // completion order depends on the repository.
            repository.updateInfo(bean, new BatchSaveCallback(this, count, total, planId, 12));
        }
    }

    /**
     * Returns true at the first selected row of type 2; other row types, such as headers, are
     * skipped, and an empty list gives false.
     */
    public final boolean hasSelectedItem() {
        for (MultiItemEntity item : (List<MultiItemEntity>) adapter.getData()) {
            if (item.getItemType() == 2 && ((TravelPlanItem) item).selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * The label shows "取消全选" only when at least one row of type 2 exists and all of them are
     * selected. For example, [header, selected, unselected] stops at the third row and shows "全选".
     * A list with only headers also shows "全选", because hasSelectableItem stays false.
     */
    public final void updateSelectAllText() {
        boolean isAllSelected = true;
        boolean hasSelectableItem = false;
        for (MultiItemEntity item : (List<MultiItemEntity>) adapter.getData()) {
            if (item.getItemType() == 2) {
                hasSelectableItem = true;
                if (!((TravelPlanItem) item).selected) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        binding.textView3.setText((hasSelectableItem && isAllSelected) ? "取消全选" : "全选");
    }

    /**
     * Lists the loaded infos as RegionActivity groups them: a header for each of placeNames with
     * the infos of that place, then the infos without a place under "无地区".
     */
    public final void showInfos(List beans) {
        ArrayList list = new ArrayList<>();
        for (String placeName : (List<String>) placeNames) {
            ArrayList rows = new ArrayList<>();
            for (TravelPlanInfoBean bean : (List<TravelPlanInfoBean>) beans) {
                // The bean's own place name is split the same way as placeNames. A bean whose
                // split list contains both X and Y is listed under the X header and again under
                // the Y header.
                if (!android.text.TextUtils.isEmpty(bean.getPlaceName())
                        && com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(bean.getPlaceName()).contains(placeName)) {
                    rows.add(new TravelPlanItem(bean));
                }
            }
            // A header is added only when the place has at least one info, so places without infos
            // do not appear at all.
            if (!rows.isEmpty()) {
                list.add(new app.adapter.TypedTextItem(placeName));
                list.addAll(rows);
            }
        }
        // Second pass for beans with a null or empty place name. A bean whose place names match
        // none of placeNames falls into neither pass and is not listed.
        ArrayList rows = new ArrayList<>();
        for (TravelPlanInfoBean bean : (List<TravelPlanInfoBean>) beans) {
            if (android.text.TextUtils.isEmpty(bean.getPlaceName())) {
                rows.add(new TravelPlanItem(bean));
            }
        }
        if (!rows.isEmpty()) {
            list.add(new app.adapter.TypedTextItem("无地区"));
            list.addAll(rows);
        }
        adapter.setList(list);
        // Runs after setList, so the label reflects the rows that were just set.
        updateSelectAllText();
    }
}
