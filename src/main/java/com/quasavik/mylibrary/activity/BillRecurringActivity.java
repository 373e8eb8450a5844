/*
 * Lists recurring bill entries, each paired with its stored bill record. The list reloads whenever
 * an EventBus BeanParams event with kind "bean" arrives. onCreate builds the binding, creates the
 * adapter, shows the reminder-day setting and loads the list. The activity stays registered on
 * EventBus from onCreate until onDestroy.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillRecurringBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.ActivityBillRecurringBinding;
import app.localdata.LocalDataUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.BeanParams;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class BillRecurringActivity extends AppCompatActivity {

    public ActivityBillRecurringBinding binding;

    private static final int DEFAULT_INT = -1;
    public MultiTypeAdapter2 adapter;
    /**
     * Builds the list in two passes: one batch query for all referenced bill ids, then a nested
     * scan that attaches each matching BillPayBean to its recurring entry. If several bills share
     * an id, the last one wins; an entry with no match keeps the pay bean it already had. The
     * adapter's whole list is replaced, so the adapter must exist before this runs.
     */
    public final void loadBills() {

        ArrayList<BillRecurringBean> billRecurringList = g_2.getBillRecurrings(getApplicationContext());

        ArrayList<String> billIds = new ArrayList<>();
        for (BillRecurringBean bean : billRecurringList) {
            billIds.add(bean.getBillId());
        }

        ArrayList<BillPayBean> allBills = LocalDataUtils.queryBillPaysByIds(getApplicationContext(), billIds);

        for (BillRecurringBean bean : billRecurringList) {
            for (BillPayBean bill : allBills) {
                if (bean.getBillId().equals(bill.getId())) {
                    bean.setPayBean(bill);
                }
            }
        }

        adapter.setList(billRecurringList);
    }

    /**
     * -1 gets fixed text in place of a day count; any other value goes to UiHelper with the "天前"
     * suffix.
     */
    public final void setDayText(int value) {
        if (value == DEFAULT_INT) {
            binding.tvDay.setText("不显示");
            return;
        }
        app.dispatch.UiHelper.setIntPrefixText(value, "天前", binding.tvDay);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built; onDestroy unregisters only if the registration is
        // still in place.
        EventBus.getDefault().register(this);
        ImmersionBar w = ImmersionBar.with(this);
        w.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        w.init();

        View rootView = getLayoutInflater().inflate(R.layout.activity_bill_recurring, null, false);
        // id tracks the current lookup, so the exception at the end names the first view that is
        // missing.
        int id = R.id.iv_add;
        ImageView ivAdd = (ImageView) g_2.findDescendantById(rootView, R.id.iv_add);
        if (ivAdd != null) {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(rootView, R.id.iv_close);
            if (ivClose != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(rootView, R.id.recycler_view);
                if (recyclerView != null) {
                    id = R.id.tv_day;
                    TextView tvDay = (TextView) g_2.findDescendantById(rootView, R.id.tv_day);
                    if (tvDay != null) {
                        LinearLayout linearLayout = (LinearLayout) rootView;
                        binding = new ActivityBillRecurringBinding(linearLayout, ivAdd, ivClose, recyclerView, tvDay, 1);
                        setContentView(linearLayout);
                        // ORs in the underline flag so the paint's existing flags are kept.
                        binding.tvDay.getPaint().setFlags(binding.tvDay.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
                        // 初始化 RecyclerView
                        RecyclerView recyclerView2 = findViewById(R.id.recycler_view);
                        recyclerView2.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                        adapter = new MultiTypeAdapter2(8, 0);
                        // Row taps go to a UiCallback created with code 11.
                        adapter.setOnItemClickListener(new UiCallback(this, 11));
                        recyclerView2.setAdapter(adapter);
                        setDayText(AppPreferences.getBillRecurringRemindDay(getApplicationContext()));
                        // Must come after the adapter is created, because loadBills writes into
                        // it.
                        loadBills();
                        // Clicks pass the first tap and drop repeats for 300 ms; the
                        // BillRecurringAction codes are 0 close, 1 add and 2 for the day text.
                        app.disposal.HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillRecurringAction(this, 0));
                        app.disposal.HabitUtils.clicks(binding.ivAdd).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillRecurringAction(this, 1));
                        app.disposal.HabitUtils.clicks(binding.tvDay).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillRecurringAction(this, 2));
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of the
        // saved id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // Unregisters only while registered, which keeps onDestroy free of an unregister call for
        // an object EventBus no longer holds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the adapter update in loadBills needs;
     * BeanParams events of any other kind are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BeanParams params) {
        if (params.kind.equals("bean")) {
            loadBills();
        }
    }
}
