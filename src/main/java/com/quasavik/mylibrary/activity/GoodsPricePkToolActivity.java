/*
 * Builds the price comparison screen. It inflates the layout and checks its five required child
 * views one by one, stopping at the first that is absent and throwing an exception that names it.
 * It wraps the found views in a binding and shows the root. It then sets up a vertical list with a
 * custom divider and an adapter, and wires two throttled click handlers, each told apart by the
 * index 0 or 1 passed to the same consumer class. The public list and price bounds are left for
 * other code to fill.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import app.adapter.MultiTypeAdapter2;
import androidx.core.content.ContextCompat;
import app.disposal.HabitUtils;
import app.holder.TodoImportBinding;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * PK工具
 */
public class GoodsPricePkToolActivity extends AppCompatActivity {
    public static final int REQUEST_NONE = 0;

    public TodoImportBinding binding;

    public MultiTypeAdapter2 adapter;

    public final ArrayList items = new ArrayList<>();

    public double maxPrice = Double.MIN_VALUE;
    /**
     * minPrice starts at the largest double, so the first real price compared against it is always
     * smaller and replaces it.
     */
    public double minPrice = Double.MAX_VALUE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Status bar icons are dark only outside night mode, so they stay readable against the
        // light or dark bar.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        // init applies the settings above, so it must come after every configuration call on this
        // builder.
        immersionBar.init();

        // 查找必需的子视图，缺失时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_goods_price_pk_tool, null, false);
        // missingId is set to each id before that id is looked up. When a lookup returns null,
        // control drops out of the nested ifs and the exception below names exactly that id.
        int missingId = R.id.iv_add;
        ImageView ivAdd = (ImageView) g_2.findDescendantById(view, R.id.iv_add);
        if (ivAdd != null) {
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    missingId = R.id.tv_num_1;
                    TextView tvNum1 = (TextView) g_2.findDescendantById(view, R.id.tv_num_1);
                    if (tvNum1 != null) {
                        missingId = R.id.tv_num_2;
                        TextView tvNum2 = (TextView) g_2.findDescendantById(view, R.id.tv_num_2);
                        if (tvNum2 != null) {
                            // The cast assumes the layout's root is a LinearLayout; any other root
                            // type would throw ClassCastException here.
                            LinearLayout root = (LinearLayout) view;
                            binding = new TodoImportBinding(root, ivAdd, ivBack, recyclerView, tvNum1, tvNum2, 0);
                            setContentView(root);

                            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                            adapter = new MultiTypeAdapter2(17, 0);

                            binding.recyclerView.setAdapter(adapter);

                            DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
                            // DividerItemDecoration rejects a null drawable, so the bg_divider
                            // resource must resolve.
                            itemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_divider));
                            binding.recyclerView.addItemDecoration(itemDecoration);

                            // throttleFirst passes the first click and drops any further clicks
                            // within the next 300 ms, which stops a double tap from firing the
                            // handler twice.
                            HabitUtils.clicks(binding.imageView2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new GoodsPricePkToolConsumer(this, 0));

                            HabitUtils.clicks(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new GoodsPricePkToolConsumer(this, 1));
                            // Returning here skips the throw that is reached only when a required
                            // view is missing.
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
