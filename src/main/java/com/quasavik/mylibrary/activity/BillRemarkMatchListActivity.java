/*
 * Lists each row of the bill_remark_match table and reloads the list whenever a RefreshEvent2 is
 * posted. onCreate registers with EventBus before the first load and onDestroy unregisters. Row
 * taps go to DispatchListener kind 12, and the close icon goes to ActivityActionCallback kind 6.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillRemarkMatchBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import model.RefreshEvent2;

/** The saved remark matches (table bill_remark_match); a tap edits one. */
public class BillRemarkMatchListActivity extends AppCompatActivity {

    public MultiItemAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_bill_remark_match_list, null, false);
        setContentView(root);
        // Paired with the unregister in onDestroy, so that the bus drops the screen once it is
        // destroyed.
        EventBus.getDefault().register(this);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiItemAdapter(20);
        adapter.setOnItemClickListener(new DispatchListener(this, 12));
        recyclerView.setAdapter(adapter);
        loadMatches();

        HabitUtils.clicks((ImageView) root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ActivityActionCallback(this, 6));
    }

    /**
     * Opens a new helper on each call, reads all rows, then closes the cursor and the helper
     * before handing the list to the adapter.
     */
    public final void loadMatches() {
        ArrayList<BillRemarkMatchBean> matches = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        Cursor cursor = helper.getReadableDatabase().query("bill_remark_match",
                new String[]{"name", "save", "type", "account", "class", "subclass", "remark", "attr"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // save is stored as an integer and only 1 counts as true; a null remark becomes "".
            matches.add(new BillRemarkMatchBean(cursor.getString(0), cursor.getInt(1) == 1, cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    cursor.getString(6) == null ? "" : cursor.getString(6), cursor.getString(7)));
        }
        cursor.close();
        helper.close();
        adapter.setList(matches);
    }

    /**
     * MAIN delivery runs the reload on the UI thread, where the adapter is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent2 event) {
        loadMatches();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
