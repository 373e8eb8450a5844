/*
 * Lists menstrual records that match the "search_key" extra. The key is shown as the title, and an
 * adapter in MENSTRUAL_SEARCH mode sends row taps to MultiActionCallback 8. The query runs at once
 * on the calling thread inside onCreate, and an empty result shows tv_no_data. Back clicks go to
 * ActionDispatcher2 kind 0.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The menstrual records whose remark holds the key that SearchActivity hands over in
 * "search_key"; a row opens that day's record.
 */
public class MenstrualSearchActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public MultiTypeAdapter2 searchAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons are used only when the app is not in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_menstrual_search);
        String key = getIntent().getStringExtra("search_key");
        ((TextView) findViewById(R.id.tv_title)).setText(key);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new MultiTypeAdapter2(MultiTypeAdapter2.MENSTRUAL_SEARCH, 0);
        searchAdapter.setOnItemClickListener(new MultiActionCallback(this, 8));
        recyclerView.setAdapter(searchAdapter);
        HabitUtils.clicks((ImageView) findViewById(R.id.iv_back)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionDispatcher2(this, 0));

        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        // A missing key becomes "", so the query always receives a string.
        ArrayList list = org.slf4j.helpers.g_2.queryMenstrualByRemark(db, key == null ? "" : key);
        // The helper is closed once the list is returned; the adapter holds only the returned
        // objects.
        helper.close();
        searchAdapter.setList(list);
        // The no-data view is visible only when the result is empty; otherwise it is GONE.
        findViewById(R.id.tv_no_data).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
