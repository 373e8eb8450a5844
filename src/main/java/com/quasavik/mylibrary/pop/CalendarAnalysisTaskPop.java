package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeCalendarAdapter;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * The tasks of one calendar role as bars of their hours (the weekly reflection's role tap). The
 * rows arrive in PopupCallbacks kind 14, which scales them to the longest; maxWidth is the full
 * bar width in px.
 */
public class CalendarAnalysisTaskPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public final MultiTypeCalendarAdapter weekAdapter;

    public CalendarAnalysisTaskPop(Context context, String roleName, int maxWidth) {
        super(context);
        setContentView(R.layout.pop_calendar_analysis_task);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(true);
        ((TextView) findViewById(R.id.tv_title)).setText(roleName);
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, 5));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        weekAdapter = new MultiTypeCalendarAdapter(maxWidth, 1);
        recyclerView.setAdapter(weekAdapter);
        LocalDataUtils.createRemoteClient(context, false).getWeeksForPeriod(roleName, com.quasavik.mylibrary.utils.AppUtils.weekStartDate(), new PopupCallbacks(this, 14));
    }
}
