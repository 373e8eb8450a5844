/*
 * Lists rows for one group id in a vertical list whose rows can be dragged. onCreate reads
 * "group_id" and inflates activity_work_stage_edit. It then wires a DisplayItemAdapter with edit
 * and delete child clicks and a drag listener, and calls the project service's removeRecord with a
 * CallbackHub and groupId. onStageEvent repeats that same call each time an EmptyMarker is posted.
 * Registration on the default EventBus at the end of onCreate is paired with unregistering in
 * onDestroy.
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

import app.adapter.DisplayItemAdapter;
import app.disposal.HabitUtils;
import app.holder.TodoImportBinding;
import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmptyMarker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class WorkStageEditActivity extends AppCompatActivity {
    /**
     * Constant 0, assigned in the static initializer at the end of the class.
     */
    public static final int DEFAULT_MODE;
    public DisplayItemAdapter adapter;
    public String groupId;
    public TodoImportBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        
        // getStringExtra returns null when the extra is absent. That null is then passed to every
        // service call in this class.
        groupId = getIntent().getStringExtra("group_id");
        
        View rootView = getLayoutInflater().inflate(R.layout.activity_work_stage_edit, null, false);
        // viewId tracks the lookup in progress, so a null result reaches the throw below naming
        // that view.
        int viewId = R.id.iv_add;
        ImageView addIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_add);
        if (addIcon != null) {
            viewId = R.id.iv_close;
            ImageView closeIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_close);
            if (closeIcon != null) {
                viewId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.recycler_view);
                if (recyclerView != null) {
                    viewId = R.id.tv_drag_hint;
                    TextView dragHintText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_drag_hint);
                    if (dragHintText != null) {
                        viewId = R.id.tv_title;
                        TextView titleText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_title);
                        if (titleText != null) {
                            LinearLayout rootLayout = (LinearLayout) rootView;
                            binding = new TodoImportBinding(rootLayout, addIcon, closeIcon, recyclerView, dragHintText, titleText, 3);
                            setContentView(rootLayout);
                            
                            // Rows are stacked top to bottom, not reversed.
                            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                            adapter = new DisplayItemAdapter(10);
                            // Inside each row, only clicks on views with these two IDs are
                            // reported, and they go to the listener with action 2.
                            adapter.addChildClickViewIds(R.id.iv_edit, R.id.iv_del);
                            adapter.setOnItemChildClickListener(new WorkStageEditListener(this, 2));
                            // Row dragging is switched on, and drag events go to a
                            // CallbackDispatcher6 built with 29.
                            adapter.getDraggableModule().setDragEnabled(true);
                            adapter.getDraggableModule().setOnItemDragListener(new CallbackDispatcher6(this, 29));
                            binding.textView.setVisibility(View.VISIBLE);
                            binding.recyclerView.setAdapter(adapter);
                            
                            // This call runs once here with CallbackHub value 28; the same call
                            // repeats in onStageEvent.
                            LocalDataUtils.createProjectService(getApplicationContext()).removeRecord(new CallbackHub(this, 28), groupId);
                            
                            HabitUtils.clicksOf(binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkStageEditListener(this, 0));
                            HabitUtils.clicksOf(binding.imageView2).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkStageEditListener(this, 1));
                            // Registering last means no event is handled before the adapter and
                            // groupId are in place.
                            EventBus.getDefault().register(this);
                            return;
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStageEvent(EmptyMarker event) {
        LocalDataUtils.createProjectService(getApplicationContext()).removeRecord(new CallbackHub(this, 28), groupId);
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so the bus stops holding this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    
    static {
        DEFAULT_MODE = 0;
    }
}
