/*
 * Shows saved decisions and decision categories in two lists on one screen, with two toggle labels
 * that switch between them. loadDecisions reads every row of the decision_making table into
 * DecisionMakingBean objects for decisionAdapter, newest date first, and fills categoryAdapter
 * from g_2.getDecisionMakingCategories. onCreate calls it once, after both adapters exist, and
 * onMessageEvent calls it again for each DecisionMakingCategoryChangedEvent. The activity stays
 * registered on the default EventBus from onCreate until onDestroy.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeItemAdapter;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DecisionMakingBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import model.DecisionMakingCategoryChangedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class DecisionMakingActivity extends AppCompatActivity {

    public SixViewBinding binding;
    public MultiTypeItemAdapter decisionAdapter;
    public MultiTypeItemAdapter categoryAdapter;

    public static final int defaultCode = 0;

    /**
     * Rebuilds both lists from storage on the calling thread; an empty table hands the decision
     * adapter an empty list, replacing whatever it showed before.
     */
    public final void loadDecisions() {
        BaseQuickAdapter adapter = decisionAdapter;

        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // With no selection or grouping every stored decision is returned, ordered by the date
        // column descending as SQLite compares its stored values.
        Cursor cursor = db.query("decision_making", new String[]{"id", "content", "type", "description", "category", "date"}, null, null, null, null, "date DESC");
        List<DecisionMakingBean> decisionMakingBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException for a column not in the
            // projection above, so these reads and the query's column array must stay in step.
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
            String desc = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            // The constructor takes id, content, type, category, description, date, which is not
            // the query's column order.
            decisionMakingBeans.add(new DecisionMakingBean(id, content, type, category, desc, date));
        }
        // Closing before the adapter update is fine because every row has already been copied into
        // beans.
        cursor.close();
        dbHelper.close();
        adapter.setList(decisionMakingBeans);
        categoryAdapter.setList(org.slf4j.helpers.g_2.getDecisionMakingCategories(getApplicationContext()));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ImmersionBar f = ImmersionBar.with(this);
        f.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        f.init();
        View view = getLayoutInflater().inflate(R.layout.activity_decision_making, null, false);
        ImageView addView = (ImageView) requireView(view, R.id.iv_add);
        ImageView backView = (ImageView) requireView(view, R.id.iv_back);
        RecyclerView recyclerView = (RecyclerView) requireView(view, R.id.recycler_view);
        RecyclerView categoryRecyclerView = (RecyclerView) requireView(view, R.id.recycler_view_category);
        TextView showType0View = (TextView) requireView(view, R.id.tv_show_type_0);
        TextView showType1View = (TextView) requireView(view, R.id.tv_show_type_1);
        binding = new SixViewBinding((LinearLayout) view, backView, addView, recyclerView, categoryRecyclerView,
                showType0View, showType1View, 11);
        setContentView(binding.getRoot());
        ((RecyclerView) binding.e).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The recycler cast from binding.e gets this adapter and the one from binding.f gets
        // categoryAdapter; the toggle handlers below show one and hide the other.
        decisionAdapter = new MultiTypeItemAdapter(3);
        decisionAdapter.setOnItemClickListener(new CallbackDispatcher4(this, 6));
        ((RecyclerView) binding.e).setAdapter(decisionAdapter);

        ((RecyclerView) binding.f).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        categoryAdapter = new MultiTypeItemAdapter(4);
        categoryAdapter.setOnItemClickListener(new AdapterClickListener(this, 8));

        ((RecyclerView) binding.f).setAdapter(categoryAdapter);

        // Must come after both adapters are created, since loadDecisions calls setList on each.
        loadDecisions();

        // throttleFirst passes the first click and drops the rest within 300 ms, so taps at 0 and
        // 150 ms open only one add screen.
        HabitUtils.clicksOf((ImageView) binding.d).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(mObserver -> {
            Intent intent = new Intent(getApplicationContext(), DecisionMakingAddActivity.class);
            startActivity(intent);
        });
        HabitUtils.clicksOf((ImageView) binding.c).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(mObserver -> finish());
        // Shows the category list, hides the decision list and swaps which toggle label is
        // visible; the next handler reverses all four, so after either click one label and one
        // list show.
        HabitUtils.clicksOf((TextView) binding.h).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(mObserver -> {
            ((TextView) binding.g).setVisibility(View.VISIBLE);
            ((TextView) binding.h).setVisibility(View.GONE);
            ((RecyclerView) binding.f).setVisibility(View.VISIBLE);
            ((RecyclerView) binding.e).setVisibility(View.GONE);
        });
        HabitUtils.clicksOf((TextView) binding.g).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(mObserver -> {
            ((TextView) binding.g).setVisibility(View.GONE);
            ((TextView) binding.h).setVisibility(View.VISIBLE);
            ((RecyclerView) binding.f).setVisibility(View.GONE);
            ((RecyclerView) binding.e).setVisibility(View.VISIBLE);
        });
    }

    // Finds a required child of the inflated layout; a missing one is reported by its resource name.
    private static View requireView(View root, int id) {
        View child = org.slf4j.helpers.g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration in onCreate so a destroyed activity gets no further events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because loadDecisions touches the adapters; the event's
     * contents are ignored and both lists are reloaded in full.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DecisionMakingCategoryChangedEvent event) {
        loadDecisions();
    }



}
