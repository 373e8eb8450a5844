/*
 * Shows the infos of one plan as a read-only list, grouped by place. onCreate inflates the layout,
 * requires the close button and the recycler, and fails naming the first one that is missing. It
 * then loads the plan's infos through a repository created locally. The static groupByRegion
 * builds the rows from the delivered beans and the raw "place_names" extra: a RecommendItem header
 * for each place, followed by TravelPlanItem2 rows, with "无地区" last.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.TravelPlanItem2;
import app.adapter.RecordListAdapter;
import app.adapter.RecommendItem;
import app.travel.async.TravelRepository;
import app.dispatch.UiHelper;
import app.holder.AIMessageDebugBinding;

public class TravelPlanInfoRegionActivity extends AppCompatActivity {

    public AIMessageDebugBinding binding;

    public RecordListAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_travel_plan_info_region, null, false);
        // Tracks the view being looked up so a missing one can be reported by name
        int id = R.id.iv_close;
        // Only two lookups are chained here. If iv_close is missing, id still holds R.id.iv_close
        // at the throw.
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                LinearLayout layout = (LinearLayout) view;
                binding = new AIMessageDebugBinding(layout, ivClose, recyclerView, 15);
                setContentView(layout);

                // Both extras stay local and are captured by the load callback; nothing stores
                // them in fields.
                String planId = getIntent().getStringExtra("plan_id");
                String placeNames = getIntent().getStringExtra("place_names");
                adapter = new RecordListAdapter(9);
                UiHelper.setLinearLayout(1, binding.recyclerView);
                binding.recyclerView.setAdapter(adapter);

                HabitUtils.clicks(binding.imageView)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(v -> finish());

                // Used only for this single load and not kept afterwards.
                app.travel.async.TravelRepository repository = HabitUtils.createTravelPlanService(getApplicationContext());
                // The callback passes the raw place_names string, so the splitting and the null
                // handling happen inside groupByRegion when the data arrives.
                repository.loadPlanInfos(beans -> groupByRegion(this, (List) beans, placeNames), planId);
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    // Lists the beans under a header for each place name, then the beans without a place under their own header
    public static void groupByRegion(TravelPlanInfoRegionActivity activity, List beans, String placeNames) {
        // A null string becomes "" before splitting, so placeNames1 is never null.
        ArrayList placeNames1 = com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(placeNames == null ? "" : placeNames);
        ArrayList list = new ArrayList<>();

        for (String placeName : (ArrayList<String>) placeNames1) {
            ArrayList list2 = new ArrayList<>();
            for (TravelPlanInfoBean bean : (List<TravelPlanInfoBean>) beans) {
                // Beans with an empty place name are skipped here and collected in the second
                // pass. A bean matching several names is listed under each of those headers.
                if (!TextUtils.isEmpty(bean.getPlaceName()) &&
                        com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(bean.getPlaceName()).contains(placeName)) {
                    list2.add(bean);
                }
            }
            // A header is written only when at least one bean matched, so empty places are left
            // out.
            if (!list2.isEmpty()) {
                list.add(new RecommendItem(placeName));
                for (TravelPlanInfoBean bean : (ArrayList<TravelPlanInfoBean>) list2) {
                    list.add(new TravelPlanItem2(bean));
                }
            }
        }

        ArrayList list2 = new ArrayList<>();
        for (TravelPlanInfoBean bean : (List<TravelPlanInfoBean>) beans) {
            if (TextUtils.isEmpty(bean.getPlaceName())) {
                list2.add(bean);
            }
        }
        if (!list2.isEmpty()) {
            list.add(new RecommendItem("无地区"));
            for (TravelPlanInfoBean bean : (ArrayList<TravelPlanInfoBean>) list2) {
                list.add(new TravelPlanItem2(bean));
            }
        }
        // Replaces the whole adapter content. Beans whose place names match none of the listed
        // places appear in neither group.
        activity.adapter.setList(list);
    }
}
