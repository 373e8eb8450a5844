/*
 * Lists the rows of the pin table on PinActivity's screen. onCreate reads every row, ordered by
 * date descending, into PinBean items on the main thread, flags the last item as the end of the
 * list, and hands the list to MultiItemAdapter built with 21. Taps on a row go to
 * ActionDispatcher3 kind 19. Throttled taps on close and clear go to PinClearCallback kinds 0 and
 * 1.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.PinBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.MultiItemAdapter;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The pin marks kept in the pin table, newest first. A tap asks to remove one mark. */
public class PinActivity extends AppCompatActivity {
    public MultiItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_pin);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new MultiItemAdapter(21);
        adapter.setOnItemClickListener(new ActionDispatcher3(this, 19));
        recyclerView.setAdapter(adapter);
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PinClearCallback(this, 0));
        HabitUtils.clicks(findViewById(R.id.tv_clear)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PinClearCallback(this, 1));

        ArrayList<PinBean> pins = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        Cursor cursor = helper.getReadableDatabase().query("pin", new String[]{"id", "date"}, null, null, null, null, "date DESC");
        // cursor.getString(0) and getString(1) follow the projection order, id then date.
        while (cursor.moveToNext()) {
            pins.add(new PinBean(cursor.getString(0), cursor.getString(1)));
        }
        // The cursor is closed before the helper that owns its database.
        cursor.close();
        helper.close();
        // The guard keeps an empty table from reaching get(-1). The flag goes to the last item in
        // the sorted list.
        if (!pins.isEmpty()) {
            pins.get(pins.size() - 1).setEnd(true);
        }
        // An empty table gives an empty list, so no rows show.
        adapter.setList(pins);
    }
}
