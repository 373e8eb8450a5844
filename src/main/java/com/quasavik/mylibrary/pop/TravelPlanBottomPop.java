/*
 * Bottom sheet that lists travel plans in a vertical list using a MultiItemAdapter4 of type 7,
 * plus an add button and an underlined import text, each bound through a 300 ms throttleFirst to a
 * TravelPlanBottomConsumer with codes 0 and 1. Row taps and taps on the edit, share, contact and
 * analysis child views go to TravelPlanBottomPopCallback instances, and a third instance receives
 * the result of fetchAll on the travel plan service created from the context. The three
 * constructor listeners are kept in final fields; adapter stays null until onCreate assigns it.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BottomPopupView;
import travel.plan.ClearDataCallback;
import travel.plan.EventClearCallback;
import travel.plan.PlanDataCallback;

import java.util.concurrent.TimeUnit;

public class TravelPlanBottomPop extends BottomPopupView {

    public static final int DEFAULT_FILTER = 0;
    public final EventClearCallback planListener;
    public final ClearDataCallback dayListener;
    public final PlanDataCallback contactListener;
    public MultiItemAdapter4 adapter;

    public TravelPlanBottomPop(androidx.fragment.app.FragmentActivity context, EventClearCallback planListener, ClearDataCallback dayListener, PlanDataCallback contactListener) {
        super(context);
        this.planListener = planListener;
        this.dayListener = dayListener;
        this.contactListener = contactListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_travel_plan_bottom;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new MultiItemAdapter4(7);

        RoundedCornerFrameLayout rcfAdd = findViewById(R.id.rcf_add);
        TextView tvImport = findViewById(R.id.tv_import);
        tvImport.getPaint().setFlags(tvImport.getPaint().getFlags() | 8);
        HabitUtils.clicks(rcfAdd).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanBottomConsumer(this, 0));
        HabitUtils.clicks(tvImport).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanBottomConsumer(this, 1));
        adapter.addChildClickViewIds(R.id.iv_edit, R.id.iv_share, R.id.fl_contact, R.id.iv_analysis);
        adapter.setOnItemChildClickListener(new TravelPlanBottomPopCallback(this));
        adapter.setOnItemClickListener(new TravelPlanBottomPopCallback(this));
        recyclerView.setAdapter(adapter);

        HabitUtils.createTravelPlanService(getContext()).fetchAll(new TravelPlanBottomPopCallback(this));
    }

    // 0: date inside the plan range, 1: plan starts later, 2: plan already ended, 3: plan has no dates
    public static int getDateStatus(TravelPlanBottomPop pop, TravelPlanBean plan, String lastDate) {
        String startDate = plan.getStartDate();
        String endDate = plan.getEndDate();
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return 3;
        }
        // Dates are compared as strings, so the result follows calendar order only when all three
        // share one zero-padded format; both ends count as inside. Example with letters: start "b"
        // and end "d" give 0 for "b", "c" or "d", 1 for "a" and 2 for "e".
        if (startDate.compareTo(lastDate) <= 0 && endDate.compareTo(lastDate) >= 0) {
            return 0;
        }
        if (startDate.compareTo(lastDate) > 0) {
            return 1;
        }
        return 2;
    }
}
