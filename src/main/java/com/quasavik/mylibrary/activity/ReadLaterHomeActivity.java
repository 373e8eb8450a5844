/*
 * Shows the saved read-later articles and reloads them from the read_later table on a "refresh"
 * event. onCreate registers with EventBus, binds the views, wires row taps, long presses and the
 * throttled back and add buttons, and then runs the first load. onDestroy unregisters, so events
 * stop reaching the finished screen.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ReadLaterBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiItemAdapter;
import app.disposal.HabitUtils;

/**
 * The read-later list: a row opens the article (CallbackDispatcher2 6), a long press deletes it
 * (ReadyCallback, MultiTaskHandler 18), the add button saves the link on the clipboard
 * (ReadLaterHomeClickListener 1, ActivityHolder 23).
 */
public class ReadLaterHomeActivity extends AppCompatActivity {

    /** The views the handlers read. */
    public static final class Views {
        /**
         * Each view is looked up once from the inflated root and kept, so the handlers do not have
         * to search the tree again.
         */
        public final View backIcon;
        public final View addIcon;
        public final RecyclerView recyclerView;
        public final View progressBar;

        public Views(View root) {
            backIcon = root.findViewById(R.id.iv_back);
            addIcon = root.findViewById(R.id.iv_add);
            recyclerView = root.findViewById(R.id.recycler_view);
            progressBar = root.findViewById(R.id.progress_bar);
        }
    }

    public Views binding;
    public MultiItemAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before loadData means a "refresh" posted during setup is not missed;
        // onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        // Inflating with a null parent and attachToRoot false gives a detached root that
        // setContentView then attaches.
        View root = getLayoutInflater().inflate(R.layout.activity_read_later_home, null, false);
        setContentView(root);
        binding = new Views(root);
        // Type 26 of the multi-item adapter renders ReadLaterBean rows.
        adapter = new MultiItemAdapter(26);
        adapter.setOnItemClickListener(new CallbackDispatcher2(this, 6));
        adapter.setOnItemLongClickListener(new ReadyCallback(this, 0));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        HabitUtils.clicks(binding.backIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ReadLaterHomeClickListener(this, 0));
        HabitUtils.clicks(binding.addIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ReadLaterHomeClickListener(this, 1));
        loadData();
    }

    /** The saved articles, newest change first. */
    public final void loadData() {
        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        // Reads every row in descending update_time order. An empty table leaves the list empty
        // and the adapter shows no rows.
        Cursor c = helper.getReadableDatabase().query("read_later",
                new String[]{"id", "title", "url", "content", "create_time", "update_time", "progress"},
                null, null, null, null, "update_time DESC");
        ArrayList<ReadLaterBean> list = new ArrayList<>();
        while (c.moveToNext()) {
            // The column indexes 0 to 6 follow the projection's order, so reordering that array
            // would shift the bean's fields.
            list.add(new ReadLaterBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5), c.getString(6)));
        }
        // The cursor is closed before the helper so the database is released only after reading
        // has finished.
        c.close();
        helper.close();
        adapter.setList(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(model.NameHolder event) {
        // Other labels on the same event type are ignored; only "refresh" reloads the list.
        if ("refresh".equals(event.label)) loadData();
    }

    @Override
    public final void onDestroy() {
        // The check keeps unregister from being called when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
