/*
 * Shows to-dos whose name matches a search key passed in the intent. onCreate finds the close
 * button and the list and installs an adapter with an item-click callback. It then reads
 * "search_key" and calls loadResults, which clears the adapter for an empty key or otherwise fills
 * it from the local name query. onResume calls loadResults again, so on first launch the query
 * runs twice, and it runs again each time the screen comes back to the foreground.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.holder.AIMessageDebugBinding;
import app.localdata.LocalDataUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.slf4j.helpers.g_2;

public class TodoDaySearchActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Starts as "" but is overwritten by the intent extra, which can be null.
     */
    public String searchKey = "";
    public MultiTypeAdapter5 adapter;
    public AIMessageDebugBinding binding;
    public static final int UNSET_YEAR_VALUE = 0;


    //加载数据
    public final void loadResults() {
        // TextUtils.isEmpty is true for both null and "", so a missing extra clears the list
        // instead of running a query.
        if (TextUtils.isEmpty(searchKey)) {
            CommonHelper.resetList(adapter);
            return;
        }
        // Results replace the adapter's whole list, so an empty result leaves the list empty.
        ArrayList<TodoDayBean> data = LocalDataUtils.queryTodoDaysByName(
                getApplicationContext(), searchKey);

        adapter.setList(data);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //沉浸状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()))
                .init();
        View view = getLayoutInflater().inflate(R.layout.activity_todo_day_search, null, false);
        // missingId follows the id being looked up, so the exception below names the first missing
        // view.
        int missingId = R.id.iv_close;
        ImageView closeView = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
        if (closeView != null) {
            missingId = R.id.recycler_view;
            RecyclerView listView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
            if (listView != null) {
                LinearLayout layout = (LinearLayout) view;
                // The binding is stored and the inflated root is set as the content view only
                // after both views are found.
                binding = new AIMessageDebugBinding(layout, closeView, listView, 12);
                setContentView(layout);

                RecyclerView recyclerView = binding.recyclerView;
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                        RecyclerView.VERTICAL, false);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);

                // The adapter and its click callback are installed before the first loadResults
                // call, which needs a non-null adapter.
                adapter = new MultiTypeAdapter5(23);
                adapter.setOnItemClickListener(new CallbackDispatcher2(this, 18));
                recyclerView.setAdapter(adapter);


                //获取传递过来的 search_key
                searchKey = getIntent().getStringExtra("search_key");

                //加载数据
                loadResults();

                //返回
                HabitUtils.clicksOf(binding.imageView)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new ActionDispatcher2(this, 16));
                return;
            }
        }
        // getResourceName turns the id that was not found into its resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-runs the query with the same key each time the screen resumes, so the list reflects
        // the store's contents at that moment.
        loadResults();
    }
}
