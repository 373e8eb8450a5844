/*
 * Routes user actions on the goods screen to GoodsActivity, with one class serving several roles
 * chosen by the action code given at construction. Taps on the tab strip open either a status
 * filter pop or a transit-status filter pop. Each pop is filled with counts gathered here from the
 * local database, StoreUtils and callbacks. Each pop is also wired to a new handler (action 9 or
 * 8) whose onFilterSelected writes the pick back to the activity. accept opens the home pop for
 * action 5 and the more pop otherwise, and goods clicks become queryGoodsById calls.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.pop.GoodsFilterCallback;
import com.quasavik.mylibrary.pop.GoodsFilterClickListener;
import com.quasavik.mylibrary.pop.GoodsFilterPop;
import com.quasavik.mylibrary.pop.GoodsMoreActions;
import com.quasavik.mylibrary.pop.GoodsMorePop;
import com.quasavik.mylibrary.pop.GoodsTransitFilterClickHandler;
import com.quasavik.mylibrary.pop.GoodsTransitFilterPop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import cloud.GoodsCallback;
import app.disposal.HabitUtils;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.net.AppUtils;
import io.reactivex.rxjava3.core.Observable;
import store.StoreUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class GoodsActionHandler implements GoodsCallback, ObjectConsumer, OnItemClickListener {
    /**
     * Action code fixed at construction that picks the branch in accept and onFilterSelected: 5
     * opens the home pop, 8 marks a transit-status handler, and 9 is the filter pop's handler,
     * which falls to the default branch.
     */
    public final int action;
    public final GoodsActivity activity;

    public GoodsActionHandler(GoodsActivity goodsActivity, int i) {
        this.action = i;
        this.activity = goodsActivity;
    }

    /**
     * Every action value, the default included, ends in queryGoodsById(goodsBean, false), so the
     * action code does not change what a goods click does.
     */
    public final void onGoodsClick(GoodsBean goodsBean) {
        int i = this.action;
        GoodsActivity goodsActivity = this.activity;
        switch (i) {
            case 0:
                goodsActivity.queryGoodsById(goodsBean, false);
                return;
            case 1:
                goodsActivity.queryGoodsById(goodsBean, false);
                return;
            case 2:
                goodsActivity.queryGoodsById(goodsBean, false);
                return;
            case 3:
                goodsActivity.queryGoodsById(goodsBean, false);
                return;
            default:
                goodsActivity.queryGoodsById(goodsBean, false);
                return;
        }
    }

    /** The goods that ExpirationFragment looked up (app.contact.CallbackDispatcher kind 11): handled as its click. */
    public final void applyGoodsBean(GoodsBean goodsBean) {
        onGoodsClick(goodsBean);
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        GoodsActivity goodsActivity = this.activity;
        switch (i) {
            // Action 5 shows the home pop anchored to the title text view; 80 is the value of
            // Gravity.BOTTOM.
            case 5:
                HomeOpenPop homeOpenPop = new HomeOpenPop(goodsActivity, "goods");
                homeOpenPop.setPopupGravity(80);
                homeOpenPop.showPopupWindow(goodsActivity.binding.textView);
                return;
            default:
                // Any other action builds the more pop. Each of its four rows is a click stream
                // throttled with throttleFirst, so only the first click in any 300 ms window
                // reaches GoodsMoreActions, whose kinds 0 to 3 tell the rows apart.
                GoodsMorePop goodsMorePop = new GoodsMorePop(goodsActivity);
                goodsMorePop.setContentView(R.layout.pop_goods_more);
                Observable c = HabitUtils.clicks(goodsMorePop.findViewById(R.id.ll_expiration_calendar));
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                c.throttleFirst(300L, timeUnit).subscribe(new GoodsMoreActions(goodsMorePop, 0));
                HabitUtils.clicks(goodsMorePop.findViewById(R.id.ll_location)).throttleFirst(300L, timeUnit).subscribe(new GoodsMoreActions(goodsMorePop, 1));
                HabitUtils.clicks(goodsMorePop.findViewById(R.id.ll_setting)).throttleFirst(300L, timeUnit).subscribe(new GoodsMoreActions(goodsMorePop, 2));
                HabitUtils.clicks(goodsMorePop.findViewById(R.id.ll_analysis)).throttleFirst(300L, timeUnit).subscribe(new GoodsMoreActions(goodsMorePop, 3));
                goodsMorePop.setPopupGravity(80);
                goodsMorePop.showPopupWindow(goodsActivity.binding.imageView);
                return;
        }
    }

    @Override // listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        int i2;
        String str;
        GoodsActivity goodsActivity = this.activity;
        // Reads the tapped entry from the activity's tab adapter rather than from the adapter
        // argument. A null entry is ignored, and entries keyed other than filter or transit_status
        // do nothing.
        StringPair stringPair = (StringPair) goodsActivity.tabAdapter.getData().get(i);
        if (stringPair == null) {
            return;
        }
        if ("filter".equals(stringPair.first)) {
            // While tabIndex is 4, tapping the filter tab clears the filter instead of opening the
            // pop.
            if (goodsActivity.tabIndex == 4) {
                goodsActivity.resetFilter();
                return;
            }
            Context applicationContext = goodsActivity.getApplicationContext();
            // Handler with action 9, given to every row listener. In onFilterSelected it takes the
            // default branch, so a picked row sets tabIndex, relabels the first filter item and
            // shows that tab.
            final GoodsActionHandler goodsActionHandler = new GoodsActionHandler(goodsActivity, 9);
            GoodsFilterPop goodsFilterPop = new GoodsFilterPop(applicationContext);
            goodsFilterPop.setContentView(R.layout.pop_goods_filter);
            // The seven count views are kept on the pop's fields, in the same order as the row
            // kinds 0 to 6 wired below, from all to not in stock.
            goodsFilterPop.filterView1 = (TextView) goodsFilterPop.findViewById(R.id.tv_all_count);
            goodsFilterPop.filterView2 = (TextView) goodsFilterPop.findViewById(R.id.tv_expiring_soon_count);
            goodsFilterPop.filterView3 = (TextView) goodsFilterPop.findViewById(R.id.tv_expired_count);
            goodsFilterPop.filterView4 = (TextView) goodsFilterPop.findViewById(R.id.tv_early_warning_count);
            goodsFilterPop.filterView5 = (TextView) goodsFilterPop.findViewById(R.id.tv_transit_count);
            goodsFilterPop.filterView6 = (TextView) goodsFilterPop.findViewById(R.id.tv_favorite_count);
            goodsFilterPop.filterView7 = (TextView) goodsFilterPop.findViewById(R.id.tv_not_in_stock_count);
            Observable c = HabitUtils.clicks(goodsFilterPop.findViewById(R.id.fl_all));
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            c.throttleFirst(300L, timeUnit).subscribe(new GoodsFilterClickListener(goodsFilterPop, goodsActionHandler, 0));
            HabitUtils.clicks(goodsFilterPop.findViewById(R.id.fl_expiring_soon)).throttleFirst(300L, timeUnit).subscribe(new GoodsFilterClickListener(goodsFilterPop, goodsActionHandler, 1));
            HabitUtils.clicks(goodsFilterPop.findViewById(R.id.fl_expired)).throttleFirst(300L, timeUnit).subscribe(new GoodsFilterClickListener(goodsFilterPop, goodsActionHandler, 2));
            HabitUtils.clicks(goodsFilterPop.findViewById(R.id.fl_early_warning)).throttleFirst(300L, timeUnit).subscribe(new GoodsFilterClickListener(goodsFilterPop, goodsActionHandler, 3));
            HabitUtils.clicks(goodsFilterPop.findViewById(R.id.fl_transit)).throttleFirst(300L, timeUnit).subscribe(new GoodsFilterClickListener(goodsFilterPop, goodsActionHandler, 4));
            HabitUtils.clicks(goodsFilterPop.findViewById(R.id.fl_favorite)).throttleFirst(300L, timeUnit).subscribe(new GoodsFilterClickListener(goodsFilterPop, goodsActionHandler, 5));
            HabitUtils.clicks(goodsFilterPop.findViewById(R.id.fl_not_in_stock)).throttleFirst(300L, timeUnit).subscribe(new GoodsFilterClickListener(goodsFilterPop, goodsActionHandler, 6));
            org.slf4j.helpers.g_2.getAllGoods(applicationContext, new GoodsFilterCallback(goodsFilterPop, 0));
            ArrayList queryExpiringGoods = GoodsCountRepository.queryExpiringGoods(applicationContext);
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            // Dates are compared as yyyyMMdd strings, whose text order equals date order, so
            // compareTo acts as a date comparison. format is today, and format2 is midnight today
            // plus 30 days in the same form.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String format = simpleDateFormat.format(new Date());
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_YEAR, 30);
            String format2 = simpleDateFormat.format(calendar.getTime());
            Iterator it = queryExpiringGoods.iterator();
            while (it.hasNext()) {
                GoodsCountBean goodsCountBean = (GoodsCountBean) it.next();
                String expirationTime = goodsCountBean.getExpirationTime();
                // Only goods with a positive count are counted. An expiration string before today
                // counts as expired; otherwise one no later than today plus 30 days counts as
                // expiring soon, so an item expiring today or on the 30th day falls in expiring
                // soon.
                if (goodsCountBean.getCount() > 0.0d && expirationTime.compareTo(format) < 0) {
                    arrayList2.add(goodsCountBean);
                } else if (goodsCountBean.getCount() > 0.0d && expirationTime.compareTo(format2) <= 0) {
                    arrayList.add(goodsCountBean);
                }
            }
            // A zero count shows as an empty string rather than 0, the rule every count view here
            // follows.
            if (arrayList.size() > 0) {
                str = String.valueOf(arrayList.size());
            } else {
                str = "";
            }
            goodsFilterPop.filterView2.setText(str);
            if (arrayList2.size() > 0) {
                i2 = arrayList2.size();
            } else {
                i2 = 0;
            }
            goodsFilterPop.filterView3.setText(i2 > 0 ? String.valueOf(i2) : "");
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
            // The early-warning and favorite counts come from COUNT(*) queries; an empty result
            // gives 0, and each cursor and helper is closed before the next step.
            Cursor cursor = appDatabaseHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM goods_early_warning_v2", null);
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            appDatabaseHelper.close();
            goodsFilterPop.filterView4.setText(count > 0 ? String.valueOf(count) : "");
            // The transit count is the size of the list StoreUtils.getTransitGoods returns.
            int size = StoreUtils.getTransitGoods(applicationContext).size();
            goodsFilterPop.filterView5.setText(size > 0 ? String.valueOf(size) : "");
            AppDatabaseHelper appDatabaseHelper2 = new AppDatabaseHelper(applicationContext);
            Cursor cursor2 = appDatabaseHelper2.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM goods_favorite", null);
            int count2 = cursor2.moveToFirst() ? cursor2.getInt(0) : 0;
            cursor2.close();
            appDatabaseHelper2.close();
            goodsFilterPop.filterView6.setText(count2 > 0 ? String.valueOf(count2) : "");
            // GoodsFilterCallback kind 1 receives the list of inactive goods from whichever source
            // below is used.
            GoodsFilterCallback goodsFilterCallback = new GoodsFilterCallback(goodsFilterPop, 1);
            // When g_2.hasCloudConfig returns true, the list is loaded through the location loader
            // and passed on by CardNoteCallbackHub kind 4; otherwise it is read from the local
            // database.
            if (org.slf4j.helpers.g_2.hasCloudConfig(applicationContext)) {
                AppUtils.createLocationLoader(applicationContext).loadInactiveGoods(new CardNoteCallbackHub(goodsFilterCallback, 4));
            } else {
                // An exception from the local query or from onSuccess is caught, and its message
                // goes to onError3 instead.
                try {
                    AppDatabaseHelper appDatabaseHelper3 = new AppDatabaseHelper(applicationContext);
                    SQLiteDatabase readableDatabase = appDatabaseHelper3.getReadableDatabase();
                    ArrayList goodsList;
                    try {
                        // Local rows need a non-null status other than active. The helper is
                        // closed in finally, before onSuccess runs, so the database is released
                        // even when the query throws.
                        goodsList = org.slf4j.helpers.g_2.queryGoods(readableDatabase, "status IS NOT NULL AND status != ?", new String[]{"active"});
                    } finally {
                        appDatabaseHelper3.close();
                    }
                    goodsFilterCallback.onSuccess(goodsList);
                } catch (Exception e) {
                    goodsFilterCallback.onError3(e.getMessage());
                }
            }
            // The pop is shown at the bottom, anchored to the tapped tab view, after every count
            // has been set or requested.
            goodsFilterPop.setPopupGravity(80);
            goodsFilterPop.showPopupWindow(view);
        } else if ("transit_status".equals(stringPair.first)) {
            Context applicationContext2 = goodsActivity.getApplicationContext();
            // Handler with action 8, whose onFilterSelected stores the chosen status in
            // transitStatus and calls setTransitStatus.
            final GoodsActionHandler goodsActionHandler2 = new GoodsActionHandler(goodsActivity, 8);
            GoodsTransitFilterPop goodsTransitFilterPop = new GoodsTransitFilterPop(applicationContext2);
            goodsTransitFilterPop.setContentView(R.layout.pop_goods_transit_filter);
            TextView textView = (TextView) goodsTransitFilterPop.findViewById(R.id.tv_all_count);
            TextView textView2 = (TextView) goodsTransitFilterPop.findViewById(R.id.tv_to_ship_count);
            TextView textView3 = (TextView) goodsTransitFilterPop.findViewById(R.id.tv_shipping_count);
            TextView textView4 = (TextView) goodsTransitFilterPop.findViewById(R.id.tv_to_receive_count);
            TextView textView5 = (TextView) goodsTransitFilterPop.findViewById(R.id.tv_completed_count);
            HabitUtils.clicks(goodsTransitFilterPop.findViewById(R.id.tv_all)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsTransitFilterClickHandler(goodsTransitFilterPop, goodsActionHandler2, 0));
            HabitUtils.clicks(goodsTransitFilterPop.findViewById(R.id.tv_to_ship)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsTransitFilterClickHandler(goodsTransitFilterPop, goodsActionHandler2, 1));
            HabitUtils.clicks(goodsTransitFilterPop.findViewById(R.id.tv_shipping)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsTransitFilterClickHandler(goodsTransitFilterPop, goodsActionHandler2, 2));
            HabitUtils.clicks(goodsTransitFilterPop.findViewById(R.id.tv_to_receive)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsTransitFilterClickHandler(goodsTransitFilterPop, goodsActionHandler2, 3));
            HabitUtils.clicks(goodsTransitFilterPop.findViewById(R.id.tv_completed)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsTransitFilterClickHandler(goodsTransitFilterPop, goodsActionHandler2, 4));
            // The all count is the full transit list size. The other four counts each apply one of
            // ListFilterPredicate2 kinds 24 to 27 to a fresh getTransitGoods result, in the same
            // order as the to-ship, shipping, to-receive and completed rows.
            int size2 = StoreUtils.getTransitGoods(applicationContext2).size();
            int count3 = (int) StoreUtils.getTransitGoods(applicationContext2).stream().filter(new ListFilterPredicate2(24)).count();
            int count4 = (int) StoreUtils.getTransitGoods(applicationContext2).stream().filter(new ListFilterPredicate2(25)).count();
            int count5 = (int) StoreUtils.getTransitGoods(applicationContext2).stream().filter(new ListFilterPredicate2(26)).count();
            int count6 = (int) StoreUtils.getTransitGoods(applicationContext2).stream().filter(new ListFilterPredicate2(27)).count();
            textView.setText(size2 > 0 ? String.valueOf(size2) : "");
            textView2.setText(count3 > 0 ? String.valueOf(count3) : "");
            textView3.setText(count4 > 0 ? String.valueOf(count4) : "");
            textView4.setText(count5 > 0 ? String.valueOf(count5) : "");
            textView5.setText(count6 > 0 ? String.valueOf(count6) : "");
            goodsTransitFilterPop.setPopupGravity(80);
            goodsTransitFilterPop.showPopupWindow(view);
        }
    }

    /**
     * Called with a row index from a filter pop; the branch depends on the handler's own action,
     * not on the index.
     */
    public final void onFilterSelected(int i) {
        int i2 = this.action;
        GoodsActivity goodsActivity = this.activity;
        switch (i2) {
            case 8:
                goodsActivity.transitStatus = i;
                goodsActivity.setTransitStatus(i);
                return;
            default:
                goodsActivity.tabIndex = i;
                String filterLabel = GoodsActivity.getFilterLabel(i);
                ArrayList arrayList = goodsActivity.filterItems;
                // Only the first filter item takes the chosen filter's label from getFilterLabel,
                // and setList pushes the list again so the tab strip redraws it. With an empty
                // filterItems list the label is left alone, yet showTab still runs.
                if (arrayList.size() > 0) {
                    ((StringPair) arrayList.get(0)).second = filterLabel;
                    goodsActivity.tabAdapter.setList(arrayList);
                }
                goodsActivity.showTab(i);
                return;
        }
    }
}
