/*
 * Lists stored QR scan records and adds a new one for each successful scan result. onCreate checks
 * five required views, sets up a multi-item adapter with row and link-icon click listeners, and
 * fills it from the scan_record table ordered by scan_time descending. It then attaches throttled
 * click listeners to two views. onActivityResult parses the returned intent as a ZXing scan,
 * inserts the scanned text with the current time and rebuilds the whole list with the same
 * ordering. The database helper is opened and closed within each of these methods, so no
 * connection outlives a call.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.appcompat.widget.FiveViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.RecordEntry;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QrCodeScanActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    public FiveViewBinding binding;
    public MultiItemAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar bar = ImmersionBar.with(this);
        // Dark status-bar text in day mode, light text in night mode.
        bar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        bar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_qr_code_scan, null, false);
        // id tracks the view currently being looked up, so the throw below names the first
        // required view that is missing; e.g. a missing ll_scan leaves id at R.id.ll_scan.
        int id = R.id.iv_close;
        ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeView != null) {
            id = R.id.ll_month;
            LinearLayout monthLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_month);
            if (monthLayout != null) {
                id = R.id.ll_save_money;
                LinearLayout saveMoneyLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_save_money);
                if (saveMoneyLayout != null) {
                    id = R.id.ll_scan;
                    LinearLayout scanLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_scan);
                    if (scanLayout != null) {
                        id = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            FrameLayout root = (FrameLayout) view;
                            // The binding receives the root and the five checked views in lookup
                            // order, plus the constant 20.
                            binding = new FiveViewBinding(root, closeView, monthLayout, saveMoneyLayout, scanLayout, recyclerView, 20);
                            setContentView(binding.getRoot());

                            adapter = new MultiItemAdapter(23);
                            // Whole-row taps go to ListenerAdapter, while taps on the iv_link view
                            // inside a row go to ReadyCallback.
                            adapter.setOnItemClickListener(new ListenerAdapter(this, 28));
                            adapter.addChildClickViewIds(R.id.iv_link);
                            adapter.setOnItemChildClickListener(new ReadyCallback(this, 6));

                            ((RecyclerView) binding.g).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            ((RecyclerView) binding.g).setAdapter(adapter);

                            AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
                            SQLiteDatabase db = dbHelper.getReadableDatabase();
                            String[] columns = {"id", "name", "description", "scan_content", "scan_time", "scan_type"};
                            String orderBy = "scan_time DESC";
                            // scan_time DESC puts the greatest stored scan_time first, comparing
                            // values as SQLite compares that column's stored form.
                            Cursor cursor = db.query("scan_record", columns, null, null, null, null, orderBy);
                            List<RecordEntry> list = new ArrayList<>();
                            while (cursor.moveToNext()) {
                                int recordId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                                String desc = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                                String scanContent = cursor.getString(cursor.getColumnIndexOrThrow("scan_content"));
                                String scanTime = cursor.getString(cursor.getColumnIndexOrThrow("scan_time"));
                                String scanType = cursor.getString(cursor.getColumnIndexOrThrow("scan_type"));
                                // Only three fields are filled: count takes the row id, title the
                                // scanned text and subtitle the scan time.
                                RecordEntry entry = new RecordEntry();
                                entry.count = recordId;
                                entry.title = scanContent;
                                entry.subtitle = scanTime;
                                list.add(entry);
                            }
                            cursor.close();
                            dbHelper.close();
                            // History is read here and read again after each insert in
                            // onActivityResult.
                            adapter.setList(list);

                            // Listener index 0 serves the first bound view and 1 the other; each
                            // passes only the first click within 300 ms.
                            HabitUtils.clicks((ImageView) binding.c).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QrCodeScanListener(this, 0));
                            HabitUtils.clicks((LinearLayout) binding.f).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QrCodeScanListener(this, 1));
                            return;
                        }
                    }
                }
            }
        }
        // getResourceName yields the full package:type/entry name of the missing view for the
        // exception message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // zxing-android-embedded reads its own request code (49374) and result extras; any other
        // request code gives no scan result, so nothing is written.
        com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null result means the returned intent was not a ZXing scan result, so nothing is
        // stored.
        if (scanResult != null) {
            String contents = scanResult.getContents();
            // contents is null when the scan returned no text, such as a cancelled scan, and then
            // no record is written.
            if (contents != null) {
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // name, description and scan_type are stored as empty strings; only scan_content
                // and scan_time carry data.
                ContentValues v = CommonHelper.newContentValues("name", "", "description", "");
                v.put("scan_content", contents);
                v.put("scan_type", "");
                // The time from AppUtils.now() is the value the list below is sorted by.
                v.put("scan_time", AppUtils.now());
                db.insert("scan_record", null, v);
                // The re-query runs on the same writable database and reads only the three columns
                // each RecordEntry needs.
                String[] columns = {"id", "scan_content", "scan_time"};
                Cursor cursor = db.query("scan_record", columns, null, null, null, null, "scan_time DESC");
                List<RecordEntry> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    RecordEntry entry = new RecordEntry();
                    entry.count = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    entry.title = cursor.getString(cursor.getColumnIndexOrThrow("scan_content"));
                    entry.subtitle = cursor.getString(cursor.getColumnIndexOrThrow("scan_time"));
                    list.add(entry);
                }
                cursor.close();
                dbHelper.close();
                // The whole list is replaced, so the new record appears at its sorted position
                // among the older ones.
                adapter.setList(list);
            }
        }
    }
}
