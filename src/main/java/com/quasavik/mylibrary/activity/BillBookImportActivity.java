/*
 * Builds the import screen for the book named in the "bookName" extra. It lists each bill whose
 * book is null or differs from that book, newest date first, in a MultiItemAdapter whose row taps
 * go to UiCallback kind 7. Throttled close and submit taps go to BillBookImportListener kinds 0
 * and 1.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.concurrent.TimeUnit;

/** Moves bills of other books into the book handed in as "bookName": pick them, then import. */
public class BillBookImportActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public ActivityBillBookImportBinding binding;
    public MultiItemAdapter adapter;
    public String targetBook = "";
    public int selectedCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityBillBookImportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        targetBook = getIntent().getStringExtra("bookName");
        binding.tvTitle.setText("转入「" + targetBook + "」");
        binding.tvSelectedCount.setText("0");
        adapter = new MultiItemAdapter(16);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new UiCallback(this, 7));
        // A plain book != ? test would drop rows whose book is NULL, since a comparison with NULL
        // is never true in SQL, so IS NULL is added to keep them.
        adapter.setList(LocalDataUtils.queryBillPaysRaw(getApplicationContext(),
                "SELECT * FROM bill_pay WHERE book IS NULL OR book != ? ORDER BY date DESC", new String[]{targetBook}));

        // throttleFirst passes the first tap and ignores further taps for 300 ms, so a double tap
        // on close or submit acts once.
        HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillBookImportListener(this, 0));
        HabitUtils.clicks(binding.tvSubmit).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillBookImportListener(this, 1));
    }
}
