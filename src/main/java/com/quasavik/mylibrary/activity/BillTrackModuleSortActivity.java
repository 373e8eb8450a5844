/*
 * Shows the stored records in a list whose rows can be reordered by dragging, with archived ones
 * included only when the "include_archived" extra is true. onCreate resolves the three required
 * views, reads the flag, attaches a drag-enabled MultiTypeAdapter2 and fills it with a single
 * AppDatabaseQueries call. Clicks on the image view and the text view then go, throttled, to
 * BillTrackSaveConsumer instances created with this activity and codes 0 and 1.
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

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;
import app.holder.AIMessageHistoryDetailBinding;
import app.adapter.MultiTypeAdapter2;
import app.data3.AppDatabaseQueries;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 板块排序界面
 */
public class BillTrackModuleSortActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public AIMessageHistoryDetailBinding binding;
    public MultiTypeAdapter2 sortAdapter;
    /**
     * Read once from the intent; false when the extra is absent.
     */
    public boolean includeArchived;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_bill_track_module_sort, null, false);
        int id;
        // As in the other screens, id is set before each lookup, so the throw after the block
        // names the first missing view.
        missingId:
        {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tv_save;
            TextView tvSave = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (tvSave == null) {
                break missingId;
            }
            // This cast fails with ClassCastException if the layout's root is not a LinearLayout.
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new AIMessageHistoryDetailBinding(rootLayout, ivBack, recyclerView, tvSave, 2);
            setContentView(rootLayout);

            // Must be read before the query below, which takes it as its include-archived
            // argument.
            includeArchived = getIntent().getBooleanExtra("include_archived", false);

            // 数据列表
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            sortAdapter = new MultiTypeAdapter2(9, 0);
            // Dragging is switched on for the adapter's draggable module, so once rows move, the
            // order held by the adapter can differ from the load order.
            sortAdapter.getDraggableModule().setDragEnabled(true);
            binding.recyclerView.setAdapter(sortAdapter);

            // The list is loaded once during creation; later database changes do not appear until
            // the screen is recreated.
            ArrayList securityList = AppDatabaseQueries.loadAllBillTrackSecurities(getApplicationContext(), includeArchived);
            sortAdapter.setList(securityList);

            // 点击事件
            HabitUtils.clicks(binding.imageView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackSaveConsumer(this, 0));
            // The 300 ms throttleFirst on both views lets only the first tap in each window
            // through.
            HabitUtils.clicks(binding.textView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackSaveConsumer(this, 1));
            return;
        }
        // Reached only after a break, so id still holds the ID that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
