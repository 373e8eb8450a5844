/*
 * Shows the workout logs of one date in a RecyclerView whose items can be dragged. onCreate reads
 * the date from the intent into logDate and creates logAdapter with dragging enabled and a
 * TravelPlanCallback2 drag listener. It then calls loadLogs, which fetches the logs for logDate,
 * looks up the action of each distinct action ID and hands both the action map and the log list to
 * the adapter. loadLogs reads logDate and logAdapter, so it may only run after onCreate has set
 * both. Close clicks and item child clicks both go to WorkoutLogSortClickHandler instances.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillWalletAdapter;
import app.disposal.HabitUtils;
import app.holder.AIMessageDebugBinding;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WorkoutLogSortActivity extends androidx.appcompat.app.AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public AIMessageDebugBinding binding;
    public BillWalletAdapter logAdapter;
    /**
     * Null when the date extra is absent; passed as is to the log query.
     */
    public String logDate;
    public final ArrayList items = new ArrayList<>();

    /**
     * Reloads the list for logDate. The adapter's action map is emptied and refilled in place
     * before setList receives the logs, so actions from an earlier load are dropped and the map
     * already covers the new logs when the adapter gets them. Logs whose action cannot be found
     * still appear in the list, with no map entry.
     */
    public final void loadLogs() {
        // Get logs for the specific date
        ArrayList logs = kotlin.reflect.w_2.getActionLogsByDate(getApplicationContext(), logDate);

        // Look up each action referenced by the logs once
        HashMap actionMap = new HashMap<>();
        // Actions are cached per ID: logs with action IDs 3, 3, 5 cause two lookups and give a map
        // with keys 3 and 5. An ID whose lookup returns null is not stored, so it is looked up
        // again for every log that carries it.
        for (WorkoutActionLogBean log : (ArrayList<WorkoutActionLogBean>) logs) {
            if (!actionMap.containsKey(log.getActionId())) {
                WorkoutActionBean action = kotlin.reflect.w_2.getWorkoutActionById(getApplicationContext(), log.getActionId());
                if (action != null) {
                    actionMap.put(log.getActionId(), action);
                }
            }
        }

        // Replace the actions held in the adapter's data store
        ((Map) logAdapter.dataStore).clear();
        ((Map) logAdapter.dataStore).putAll(actionMap);

        // Set the logs as data
        logAdapter.setList(logs);
    }

    /**
     * Fails with a NullPointerException naming the missing view when the close button or
     * RecyclerView is absent; otherwise sets content, adapter and listeners and loads the logs
     * once.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isDarkMode = HabitUtils.isNightMode(getApplicationContext());
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!isDarkMode);
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_workout_log_sort, null, false);
        // Look up every required view; the first one missing is reported below
        int id = R.id.iv_close;
        ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeButton != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                LinearLayout root = (LinearLayout) view;
                binding = new AIMessageDebugBinding(root, closeButton, recyclerView, 14);
                setContentView(root);

                // Get date from intent
                logDate = getIntent().getStringExtra("date");

                // Initialize RecyclerView
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                // The adapter must exist before loadLogs runs, since loadLogs writes its action
                // map and list.
                logAdapter = new BillWalletAdapter(2);
                // Dragging is switched on in the adapter's draggable module, and the drag listener
                // is built with this activity and the value 13.
                logAdapter.getDraggableModule().setDragEnabled(true);
                logAdapter.getDraggableModule().setOnItemDragListener(new TravelPlanCallback2(this, 13));
                binding.recyclerView.setAdapter(logAdapter);

                // Load logs for this date
                loadLogs();

                // Set up close button
                HabitUtils.clicksOf(binding.imageView)
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new WorkoutLogSortClickHandler(this));

                // Set up item listener
                logAdapter.setOnItemChildClickListener(new WorkoutLogSortClickHandler(this));
                return;
            }
        }
        // getResourceName gives e.g. "com.quasavik.mylibrary:id/recycler_view" for the missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
