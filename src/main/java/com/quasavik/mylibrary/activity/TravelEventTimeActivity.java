/*
 * Lists the events of one day of a travel plan, sorted, with one event passed to the adapter as
 * its keyword. onCreate checks the required views, reads plan_id, day and selected_event_id from
 * the intent, sets the title and an empty adapter, and starts a service call with the plan id.
 * showEventsForDay takes an event list and keeps, for the activity's day, the events that are not
 * pending, then sorts them and pushes them to the adapter.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter4;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;

import app.disposal.HabitUtils;
import app.holder.AIMessageHistoryDetailBinding;
import app.trackselection.ClickDispatcher;
import travel.plan.TravelEventComparator;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TravelEventTimeActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public AIMessageHistoryDetailBinding binding;
    public MultiTypeAdapter4 adapter;
    public String planId;
    public int day;
    /**
     * After onCreate this is never null, because a missing extra becomes "".
     */
    public String selectedEventId = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_travel_event_time, null, false);
        // missingId is moved forward before each lookup, so the exception at the end names the
        // first missing view.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                missingId = R.id.tv_title;
                TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                if (tvTitle != null) {
                    LinearLayout root = (LinearLayout) view;
                    binding = new AIMessageHistoryDetailBinding(root, ivClose, recyclerView, tvTitle, 8);
                    setContentView(root);

                    planId = getIntent().getStringExtra("plan_id");
                    // Defaults to day 1 when the intent carries no "day" extra.
                    day = getIntent().getIntExtra("day", 1);
                    selectedEventId = getIntent().getStringExtra("selected_event_id");
                    if (selectedEventId == null) {
                        selectedEventId = "";
                    }

                    UiHelper.appendAndSetText(new StringBuilder("第 "), day, " 天 · 时间差", binding.textView);
                    binding.imageView.setOnClickListener(new ClickDispatcher(this, 13));

                    adapter = new MultiTypeAdapter4(12);
                    // Set before any data arrives; showEventsForDay sets it again when the list is
                    // filled.
                    adapter.keyword = selectedEventId;
                    UiHelper.setLinearLayout(LinearLayoutManager.VERTICAL, binding.recyclerView);
                    binding.recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new CallbackHub(this, 17));

                    HabitUtils.createTravelPlanService(getApplicationContext()).deleteDayPlaces(new CallbackDispatcher2(this, 23), planId);
                    return;
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * A null list is treated as empty, which clears the adapter.
     */
    public static void showEventsForDay(TravelEventTimeActivity activity, List eventList) {
        ArrayList dayEvents = new ArrayList();
        if (eventList != null) {
            for (Object eventObj : eventList) {
                TravelEventBean event = (TravelEventBean) eventObj;
                // Skips null entries, events of other days and pending events.
                if (event != null && event.getDay() == activity.day && !event.isPending()) {
                    dayEvents.add(event);
                }
            }
        }
        Collections.sort(dayEvents, new TravelEventComparator(null, 7));
        activity.adapter.setList(dayEvents);
        // The keyword is set after setList and falls back to "" if selectedEventId is null.
        activity.adapter.keyword = activity.selectedEventId != null ? activity.selectedEventId : "";
        // Makes every row bind again so the keyword just set is applied even to rows that did not
        // change.
        activity.adapter.notifyDataSetChanged();
    }
}
