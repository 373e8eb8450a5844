/*
 * Shows today's to-do entries in a vertical list beside a wrapping grid of tags. After the
 * required views are found and wrapped, the list and tag adapters are created. Today's entries are
 * then requested from the repository and the tags from the image loader, each answered through a
 * callback built with this activity. processNext writes entries back one per call and moves on
 * only through the callback it hands to each update.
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

import app.adapter.MultiTypeAdapter5;
import app.data2.AppDataUtils;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.sync.dispatch.TodoDayRepository;
import app.task3.TaskCallback;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppUtils;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TodoDayTagBatchActivity extends AppCompatActivity {

    /**
     * Zero; below it is passed as the Flexbox direction and justify-content values.
     */
    public static final int DEFAULT_INDEX = 0;
    public androidx.media3.session.d2_2 binding;
    /**
     * Raw ArrayList with no element type, so what it holds is not checked at compile time.
     */
    public final ArrayList dataList = new ArrayList<>();
    public MultiTypeAdapter5 listAdapter;
    public MultiTypeAdapter5 tagAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        mImmersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_todo_day_tag_batch, null, false);
        // id holds the view looked up last, for the error message below
        int id = R.id.iv_close;
        ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                id = R.id.rv_tags;
                RecyclerView rvTags = (RecyclerView) g_2.findDescendantById(view, R.id.rv_tags);
                if (rvTags != null) {
                    id = R.id.tv_empty;
                    TextView tvEmpty = (TextView) g_2.findDescendantById(view, R.id.tv_empty);
                    if (tvEmpty != null) {
                        binding = new androidx.media3.session.d2_2((LinearLayout) view, ivClose, recyclerView, rvTags,
                                tvEmpty, 21);
                        setContentView(binding.d());

                        ((RecyclerView) binding.d).setLayoutManager(new LinearLayoutManager(this));
                        listAdapter = new MultiTypeAdapter5(24);
                        ((RecyclerView) binding.d).setAdapter(listAdapter);

                        // By Flexbox constants, direction 0 lays items in a row, wrap 1 lets tags
                        // flow onto new lines, and justify 0 packs them at the start.
                        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
                        layoutManager.setFlexDirection(DEFAULT_INDEX);
                        layoutManager.setFlexWrap(1);
                        layoutManager.setJustifyContent(DEFAULT_INDEX);
                        tagAdapter = UiHelper.setFlexLayoutAndCreate((RecyclerView) binding.e, layoutManager, 25);
                        ((RecyclerView) binding.e).setAdapter(tagAdapter);

                        // Today's date string is the query key; matching entries go to the
                        // callback instead of being returned.
                        TodoDayRepository dataSource = AppDataUtils.createDataSource(this, false);
                        ReadyCallback callback = new ReadyCallback(this, 26);
                        String today = AppUtils.todayDate();
                        dataSource.queryTodoDaysByDate(callback, today);

                        // Tags are requested separately from the entry query, through their own
                        // callback.
                        LocalDataUtils.createImageLoader(this).loadTags(new CallbackDispatcher6(this, 12));

                        // Close taps are throttled to the first one in each 300 ms burst.
                        HabitUtils.clicksOf((ImageView) binding.c).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTagBatchHandler(this));
                        listAdapter.setOnItemClickListener(new CallbackHub(this, 13));
                        listAdapter.setOnItemChildClickListener(new CallbackDispatcher2(this, 19));
                        // The same handler class serves both close taps and tag item clicks.
                        tagAdapter.setOnItemClickListener(new TodoDayTagBatchHandler(this));
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void processNext(int index, Runnable onComplete, List<TodoDayBean> todoDays) {
        if (index >= todoDays.size()) {
            onComplete.run();
            return;
        }
        TodoDayBean bean = todoDays.get(index);
        TaskCallback callback = new TaskCallback(this, todoDays, index, onComplete, 13);
        AppDataUtils.createDataSource(this, false).updateTodoDay(bean, callback);
    }
}
