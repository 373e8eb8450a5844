/*
 * Shows every recorded goods value from the local SQLite database, with each row joined to its
 * goods name and cover. onCreate binds the views and sets up two adapters. Both adapters get
 * today's midnight and the yellow and green prices stored in preferences, but only the first is
 * attached to the list at start. loadGoodsValues runs one query and hands the same rows to both
 * adapters. From registration in onCreate until onDestroy, each GoodsValueEventBean posted on the
 * default EventBus reloads the list on the main thread.
 */
package com.quasavik.mylibrary.activity;
import com.gyf.immersionbar.ImmersionBar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsValueBean;
import com.quasavik.mylibrary.bean.message.GoodsValueEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;
import app.adapter.GoodsValueAdapter;
import app.adapter.GoodsProgressAdapter;
import app.disposal.HabitUtils;
import io.reactivex.rxjava3.core.Observable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class GoodsValueActivity extends AppCompatActivity {

    public static final int DEFAULT_TYPE = 0;
    public com.bumptech.glide.NineViewBinding binding;

    /**
     * Both adapter fields must be assigned before loadGoodsValues runs, because it calls setList
     * on each without a null check.
     */
    public GoodsValueAdapter goodsAdapter;
    public GoodsProgressAdapter dayAdapter;

    /**
     * 加载物品价值数据并刷新列表
     * Loads goods value data and refreshes the list
     */
    public final void loadGoodsValues() {
        // A fresh helper is opened on every call, and dbHelper.close() at the end releases the
        // readable database taken from it.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The LEFT JOIN keeps goods_value rows whose goods_id matches no row in goods_v2; for
        // those, goods_name and goods_cover come back as NULL columns.
        String query = "SELECT gv.goods_id, gv.create_time, gv.end_time, gv.price, gv.remark, " +
                "g.name as goods_name, g.cover as goods_cover " +
                "FROM goods_value gv " +
                "LEFT JOIN goods_v2 g ON gv.goods_id = g.id";

        // No arguments and no ORDER BY, so rows arrive in whatever order SQLite returns them.
        Cursor cursor = db.rawQuery(query, null);
        // A new list on each call; an empty goods_value table gives an empty list, which is still
        // passed to both adapters.
        List<GoodsValueBean> mEventList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column, so
            // these names must match the column names and AS aliases in the query above.
            String id = cursor.getString(cursor.getColumnIndexOrThrow("goods_id"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String endTime = cursor.getString(cursor.getColumnIndexOrThrow("end_time"));
            double price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
            String remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
            String goodsName = cursor.getString(cursor.getColumnIndexOrThrow("goods_name"));
            String goodsCover = cursor.getString(cursor.getColumnIndexOrThrow("goods_cover"));

            GoodsValueBean event = new GoodsValueBean(id, createTime, endTime, price, remark, goodsName, goodsCover);
            mEventList.add(event);
        }
        // The cursor and helper are closed before the adapters are touched; the beans already hold
        // the copied values.
        cursor.close();
        dbHelper.close();

        // Both adapters receive the very same list instance.
        goodsAdapter.setList(mEventList);
        dayAdapter.setList(mEventList);
    }

    /**
     * Binding runs first. If a view is missing, the method throws; otherwise it configures both
     * adapters, loads data once and wires throttled click handlers.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are used only when the app is not in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Paired with the unregister in onDestroy; between the two, onMessageEvent can fire.
        EventBus.getDefault().register(this);

        View view = getLayoutInflater().inflate(R.layout.activity_goods_value, null, false);
        // Bind every required child view; the id of the first missing one is reported below
        int missingId = R.id.iv_add;
        ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        if (ivAdd != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.iv_setting;
                ImageView ivSetting = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_setting);
                if (ivSetting != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.switch_type;
                        SwitchButton switchType = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_type);
                        if (switchType != null) {
                            missingId = R.id.tv_date;
                            TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_date);
                            if (tvDate != null) {
                                missingId = R.id.tv_price;
                                TextView tvPrice = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_price);
                                if (tvPrice != null) {
                                    missingId = R.id.tv_type_day;
                                    TextView tvTypeDay = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_type_day);
                                    if (tvTypeDay != null) {
                                        missingId = R.id.tv_type_value;
                                        TextView tvTypeValue = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_type_value);
                                        if (tvTypeValue != null) {
                                            // The inflated root is cast to FrameLayout, so
                                            // activity_goods_value must have a FrameLayout root or
                                            // a ClassCastException follows.
                                            binding = new com.bumptech.glide.NineViewBinding((FrameLayout) view,
                                                    ivAdd, ivClose, ivSetting, recyclerView, switchType, tvDate, tvPrice,
                                                    tvTypeDay, tvTypeValue, 14);
                                            // Content is set only after every lookup has
                                            // succeeded.
                                            setContentView(binding.getRoot());

                                            ((RecyclerView) binding.f).setLayoutManager(new LinearLayoutManager(this));
                                            // A vertical divider drawn with bg_divider is placed
                                            // between rows.
                                            DividerItemDecoration hDecoration = new DividerItemDecoration(getApplicationContext(), RecyclerView.VERTICAL);
                                            Context applicationContext = getApplicationContext();
                                            hDecoration.setDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.bg_divider));
                                            ((RecyclerView) binding.f).addItemDecoration(hDecoration);

                                            GoodsValueAdapter valueAdapter = new GoodsValueAdapter(R.layout.item_goods_value, null);
                                            valueAdapter.keepCreateDate = true;
                                            valueAdapter.yellowLimit = -1.0;
                                            valueAdapter.greenLimit = -1.0;
                                            // The adapter stores a reference to this Calendar, so
                                            // the zeroing below also reaches it. For example,
                                            // 14:35:20.500 becomes 00:00:00.000 of the same local
                                            // day.
                                            Calendar today = Calendar.getInstance();
                                            valueAdapter.today = today;
                                            today.set(Calendar.HOUR_OF_DAY, 0);
                                            today.set(Calendar.MINUTE, 0);
                                            today.set(Calendar.SECOND, 0);
                                            today.set(Calendar.MILLISECOND, 0);
                                            goodsAdapter = valueAdapter;
                                            Context prefsContext = getApplicationContext();
                                            int[] colors = AppPreferences.lightTypeColors;
                                            // This replaces the true set just above; the stored
                                            // flag is used, and true is the default when the key
                                            // is absent.
                                            valueAdapter.keepCreateDate = PrefsStore.getInstance(prefsContext).prefs
                                                    .getBoolean("goodsValueDateTypeNumber", true);
                                            // The yellow and green prices from preferences are
                                            // read on every screen creation, so changes made
                                            // elsewhere show the next time this screen opens.
                                            goodsAdapter.setLimits(AppPreferences.getGoodsYellowPrice(getApplicationContext()),
                                                    AppPreferences.getGoodsGreenPrice(getApplicationContext()));
                                            goodsAdapter.setOnItemClickListener(new MultiActionCallback(this, 1));

                                            // Set up like the first adapter with the same two
                                            // prices, but not attached to the recycler here.
                                            GoodsProgressAdapter dayValueAdapter = new GoodsProgressAdapter(R.layout.item_goods_value_day, null);
                                            dayValueAdapter.yellowUnitPrice = -1.0;
                                            dayValueAdapter.greenUnitPrice = -1.0;
                                            // A separate Calendar instance, so the two adapters
                                            // never share one mutable date.
                                            Calendar dayToday = Calendar.getInstance();
                                            dayValueAdapter.today = dayToday;
                                            dayToday.set(Calendar.HOUR_OF_DAY, 0);
                                            dayToday.set(Calendar.MINUTE, 0);
                                            dayToday.set(Calendar.SECOND, 0);
                                            dayToday.set(Calendar.MILLISECOND, 0);
                                            dayAdapter = dayValueAdapter;
                                            dayValueAdapter.setUnitPrices(AppPreferences.getGoodsYellowPrice(getApplicationContext()),
                                                    AppPreferences.getGoodsGreenPrice(getApplicationContext()));
                                            dayAdapter.setOnItemClickListener(new CallbackDispatcher4(this, 25));

                                            ((RecyclerView) binding.f).setAdapter(goodsAdapter);

                                            // Called only once both adapter fields are assigned,
                                            // since loadGoodsValues writes into both.
                                            loadGoodsValues();

                                            Observable closeClicks = HabitUtils.clicksOf((ImageView) binding.d);
                                            TimeUnit unit = TimeUnit.MILLISECONDS;
                                            // throttleFirst lets the first click through and drops
                                            // any others in the next 300 ms. Taps at 0, 120 and
                                            // 310 ms deliver the ones at 0 and 310.
                                            closeClicks.throttleFirst(300L, unit).subscribe(new GoodsValueClickHandler(this, 0));
                                            HabitUtils.clicksOf((ImageView) binding.c).throttleFirst(300L, unit)
                                                    .subscribe(new GoodsValueClickHandler(this, 1));
                                            HabitUtils.clicksOf((ImageView) binding.e).throttleFirst(300L, unit)
                                                    .subscribe(new GoodsValueClickHandler(this, 2));

                                            ((SwitchButton) binding.g).setOnCheckedChangeListener(new CheckedChangeHandler(this, 4));
                                            // Returning here skips the exception that follows.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName yields the full
        // package:type/entry name of that id.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an object that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the adapter updates in
     * loadGoodsValues happen there whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsValueEventBean event) {
        loadGoodsValues();
    }
}
