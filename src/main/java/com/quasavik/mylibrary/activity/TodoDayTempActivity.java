/*
 * Shows a draggable list of display items from AppDataUtils, with two switches backed by the
 * calendarAutoOpenTemp and calendarNotChooseTemp preferences. The activity registers with the
 * default EventBus at the start of onCreate and unregisters in onDestroy. Each MessageEvent
 * received in between reloads the list. Taps on the two image buttons and changes to the switches
 * go to callbacks built with this activity and a number that picks the action.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FiveViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DisplayItemAdapter;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import model.MessageEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodoDayTempActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    public FiveViewBinding binding;
    public DisplayItemAdapter adapter;
    public final ArrayList items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onMessageEvent receive MessageEvent posts on the main thread until
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        mImmersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_todo_day_temp, null, false);
        // id holds the view looked up last, for the error message below
        int id = R.id.iv_add;
        ImageView ivAdd = (ImageView) g_2.findDescendantById(view, R.id.iv_add);
        if (ivAdd != null) {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    id = R.id.switch_not_choose;
                    SwitchButton switchNotChoose = (SwitchButton) g_2.findDescendantById(view, R.id.switch_not_choose);
                    if (switchNotChoose != null) {
                        id = R.id.switch_open;
                        SwitchButton switchOpen = (SwitchButton) g_2.findDescendantById(view, R.id.switch_open);
                        if (switchOpen != null) {
                            // The inflated root is cast to LinearLayout, so the layout root must
                            // have that type.
                            binding = new FiveViewBinding((LinearLayout) view, ivAdd, ivClose, recyclerView, switchNotChoose,
                                    switchOpen, 22);
                            setContentView(binding.getRoot());
                            ((RecyclerView) binding.e).setLayoutManager(new LinearLayoutManager(this));
                            adapter = new DisplayItemAdapter(7);
                            // Drag is enabled through the adapter's draggable module; drag events
                            // go to one callback and item taps to another.
                            adapter.getDraggableModule().setOnItemDragListener(new CallbackDispatcher2(this, 20));
                            adapter.getDraggableModule().setDragEnabled(true);
                            adapter.setOnItemClickListener(new ReadyCallback(this, 28));
                            ((RecyclerView) binding.e).setAdapter(adapter);

                            ((SwitchButton) binding.g).setChecked(PrefsStore.getInstance(getApplicationContext())
                                    .prefs.getBoolean("calendarAutoOpenTemp", false));
                            ((SwitchButton) binding.f).setChecked(PrefsStore.getInstance(getApplicationContext())
                                    .prefs.getBoolean("calendarNotChooseTemp", false));

                            // The list is filled once here; after this, only onMessageEvent
                            // refreshes it.
                            this.adapter.setList(AppDataUtils.getDisplayItems(this));

                            // Taps on each image button are throttled to the first in 300 ms, and
                            // actions 0 and 1 pick the handler's behavior. The switch listeners
                            // below are attached only after the stored states are applied, so
                            // restoring those states does not fire them.
                            HabitUtils.clicksOf((ImageView) binding.d).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempCallback(this, 0));
                            HabitUtils.clicksOf((ImageView) binding.c).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempCallback(this, 1));
                            ((SwitchButton) binding.g).setOnCheckedChangeListener(new TodoDayTempCheckListener(this, 0));
                            ((SwitchButton) binding.f).setOnCheckedChangeListener(new TodoDayTempCheckListener(this, 1));
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // The check skips unregistering when this activity is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // Reloads the list whenever the event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any MessageEvent triggers a full reload regardless of its content; the main thread mode
        // lets the handler update the adapter directly.
        adapter.setList(AppDataUtils.getDisplayItems(TodoDayTempActivity.this));
    }
}
