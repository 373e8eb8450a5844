/*
 * Lists the goods stored at a location, or at one named layer of it. onCreate reads the "bean" and
 * optional "name" extras and shows the label as name or name-layer. It then reads goods ids from
 * the goods_location_binding table, filtered by location id and, when a layer is given, by layer
 * name too. It passes those ids to g_2.getGoodsByIds and shows the result in an ItemTypeAdapter.
 * Close and the location label go to GoodsLocationDataListener kinds 0 and 1.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.ItemTypeAdapter;
import app.disposal.HabitUtils;

/**
 * The goods kept at one location ("bean" extra), or at one of its layers ("name" extra); the
 * location label opens the chooser for another one.
 */
public class GoodsLocationDataActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_CODE = 0;
    public Binding binding;
    /**
     * Shows goods in the TYPE_GOODS_SELECT layout; filled once in onCreate.
     */
    public ItemTypeAdapter adapter;

    /** The views the callbacks read. */
    public static final class Binding {
        public TextView tvLocation;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_goods_location_data, null, false);
        setContentView(root);
        binding = new Binding();
        binding.tvLocation = root.findViewById(R.id.tv_location);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemTypeAdapter(ItemTypeAdapter.TYPE_GOODS_SELECT);
        recyclerView.setAdapter(adapter);

        GoodsLocationBean location = (GoodsLocationBean) getIntent().getSerializableExtra("bean");
        String childName = getIntent().getStringExtra("name");
        // Without a location the list stays empty and the label keeps its layout text, but both
        // buttons are still wired below.
        if (location != null) {
            // E.g. location Kitchen with layer Shelf 2 shows "Kitchen-Shelf 2"; an empty or
            // missing layer shows just "Kitchen".
            binding.tvLocation.setText(TextUtils.isEmpty(childName) ? location.getName() : location.getName() + "-" + childName);
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // With no layer every binding of the location matches, whatever layer it was stored
            // under; a layer narrows the match with the goods_location_child_name column.
            Cursor cursor = TextUtils.isEmpty(childName)
                    ? db.query("goods_location_binding", new String[]{"goods_id"}, "goods_location_id = ?", new String[]{location.getId()}, null, null, null)
                    : db.query("goods_location_binding", new String[]{"goods_id"}, "goods_location_id = ? AND goods_location_child_name = ?", new String[]{location.getId(), childName}, null, null, null);
            // Ids keep cursor order, and repeats are kept as the query returns them.
            ArrayList goodsIds = new ArrayList<>();
            while (cursor.moveToNext()) {
                goodsIds.add(cursor.getString(0));
            }
            cursor.close();
            // g_2 gets the open database, so dbHelper is closed only after the goods are read.
            adapter.setList(org.slf4j.helpers.g_2.getGoodsByIds(db, goodsIds));
            dbHelper.close();
        }

        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsLocationDataListener(this, 0));
        HabitUtils.clicks(binding.tvLocation).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsLocationDataListener(this, 1));
    }
}
