/*
 * Shows every habit in a vertical list that can be reordered by dragging. When a drag ends, it
 * sets each habit's position to its row index and saves it. onCreate turns on dragging with this
 * activity as the drag listener, then calls loadAllHabits with a CallbackDispatcher4 (kind 28)
 * built on this activity. The close button goes through ActivityActionCallback (kind 24). Each
 * save is given this activity as its ResultListener, and only a failure has any effect, a toast.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;
import app.habit.task.ResultListener;

/** Orders the habits by dragging; each drop saves every habit's new position. */
public class HabitSortActivity extends AppCompatActivity implements OnItemDragListener, ResultListener {
    /**
     * Read when a drag ends. By then the drag module has moved the dragged item inside this list,
     * so its order is the order on screen.
     */
    public MultiTypeAdapter2 adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_habit_sort, null, false);
        setContentView(root);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter2(MultiTypeAdapter2.HABIT_SORT, 0);
        adapter.getDraggableModule().setDragEnabled(true);
        adapter.getDraggableModule().setOnItemDragListener(this);
        recyclerView.setAdapter(adapter);
        com.bumptech.glide.c_2.t(getApplicationContext()).loadAllHabits(new CallbackDispatcher4(this, 28));
        // throttleFirst passes the first tap and drops any more within 300 ms, so a double tap
        // closes only once.
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ActivityActionCallback(this, 24));
    }

    @Override
    public final void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
    }

    @Override
    public final void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    @Override
    public final void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        // Every habit is renumbered and saved, not only the one dragged. For example, dragging the
        // third of three habits to the top gives it position 0 and moves the other two to 1 and 2.
        List habits = adapter.getData();
        for (int i = 0; i < habits.size(); i++) {
            HabitV2Bean habit = (HabitV2Bean) habits.get(i);
            habit.setPosition(i);
            // One save call per habit, each with this activity as listener, so n habits give up to
            // n callbacks.
            com.bumptech.glide.c_2.t(getApplicationContext()).saveHabitV2(habit, this);
        }
        // Posted straight after the save calls are made. Nothing here waits for onSuccess, which
        // is empty.
        EventBus.getDefault().post(new NavigationRequest());
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onError3(String message) {
        // Runs once for each failed save, so several failures show several toasts.
        AppDataUtils.showLongToast(getApplicationContext(), message);
    }
}
