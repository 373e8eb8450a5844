/*
 * Sets up a bill book list screen: it inflates the layout, finds the close button and the list by
 * id, and builds the binding only when both exist. The list uses MultiTypeAdapter2, with child
 * clicks on the edit, import, merge and search views routed to BillBookEditCallbacks and dragging
 * turned off. The sync service's listBooks is then called with another BillBookEditCallbacks. When
 * the screen is destroyed with editMode set, a BillEditEvent is posted on the default EventBus.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import com.gyf.immersionbar.ImmersionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.disposal.HabitUtils;
import app.holder.AIMessageDebugBinding;
import model.BillEditEvent;
import app.adapter.MultiTypeAdapter2;
import app.bill.cloud.BillBookApi;
import app.localdata.LocalDataUtils;

import java.util.concurrent.TimeUnit;

public class BillBookEditActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public MultiTypeAdapter2 adapter;
    public String bookId;
    /**
     * Decides in onDestroy whether a BillEditEvent is posted.
     */
    public boolean editMode = false;
    public AIMessageDebugBinding binding;
    public BillBookApi viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_bill_book_edit, null, false);
        // id always holds the last id looked up, so on failure the exception names the view that
        // was missing.
        int id;
        id = R.id.iv_close;
        ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
        if (closeView != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (recyclerView != null) {
                // The binding is built and the layout shown only after both required views were
                // found.
                binding = new AIMessageDebugBinding((LinearLayout) root, closeView, recyclerView, 4);
                setContentView(root);
                // viewModel must exist before listBooks is called below.
                viewModel = LocalDataUtils.createSyncService(this);

                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                adapter = new MultiTypeAdapter2(4, 0);
                adapter.addChildClickViewIds(R.id.fl_edit, R.id.fl_import, R.id.fl_merge, R.id.fl_search);
                adapter.setOnItemChildClickListener(new BillBookEditCallbacks(this));
                adapter.getDraggableModule().setDragEnabled(false);
                binding.recyclerView.setAdapter(adapter);

                bookId = AppPreferences.getBillNowBook(getApplicationContext());

                viewModel.listBooks(new BillBookEditCallbacks(this));

                // The close view's clicks are throttled to the first tap in any 300 ms window.
                HabitUtils.clicks(binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActivityActionCallback(this, 4));
                // A normal setup returns here, and falling through means a required view was
                // missing.
                return;
            }
        }
        String name;
        name = root.getResources().getResourceName(id);
        // If the close button was found but the list was not, the message names the recycler view
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Posts after super.onDestroy, and only when editMode is true.
        if (editMode)
            EventBus.getDefault().post(new BillEditEvent());
    }
}
