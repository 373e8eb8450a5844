/*
 * Shown for the app named by the "packageName" extra: its label and icon, and the note templates
 * saved for that package in app_open_temp. Long presses on a template go to the listener added on
 * the adapter. Close, save-template and open go to AppOpenCallback kinds 0, 1 and 2. A task posted
 * to the root view runs once the screen is up.
 */
package com.quasavik.mylibrary.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.bean.AppOpenNoticeBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Opened instead of an app (search with "appOpenNotice" on): a note and a time for this visit,
 * picked from the saved templates (app_open_temp) or typed; opening records it in app_open_notice.
 */
public class AppOpenActivity extends AppCompatActivity {

    public static final int launchFlag = 0;

    public ActivityAppOpenBinding binding;
    public MultiItemAdapter adapter;
    public String targetPackage = "";
    /** Set once the screen is laid out (androidx.activity.d_2 case 19); the open button waits for it. */
    public boolean ready = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityAppOpenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The empty default is replaced by the extra.
        targetPackage = getIntent().getStringExtra("packageName");
        PackageManager packageManager = getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed;
            // then the raw package name is shown as the title and the cover keeps its layout
            // image.
            ApplicationInfo info = packageManager.getApplicationInfo(targetPackage, 0);
            binding.tvName.setText(packageManager.getApplicationLabel(info));
            binding.ivCover.setImageDrawable(packageManager.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            binding.tvName.setText(targetPackage);
        }

        adapter = new MultiItemAdapter(9);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new com.google.android.material.internal.b_2(this, 8));
        ArrayList<AppOpenNoticeBean> temps = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        // Only this package's templates are read, with the name bound as a query argument; each
        // row becomes its id, minute and description.
        Cursor cursor = helper.getReadableDatabase().query("app_open_temp", new String[]{"id", "minute", "description"},
                "package_name = ?", new String[]{targetPackage}, null, null, null);
        while (cursor.moveToNext()) {
            temps.add(new AppOpenNoticeBean(cursor.getInt(0), cursor.getInt(1), cursor.getString(2)));
        }
        cursor.close();
        helper.close();
        adapter.setList(temps);
        // With no templates the list is hidden rather than shown empty.
        binding.recyclerView.setVisibility(temps.isEmpty() ? View.GONE : View.VISIBLE);

        HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppOpenCallback(this, 0));
        HabitUtils.clicks(binding.tvSaveTemp).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppOpenCallback(this, 1));
        HabitUtils.clicks(binding.tvOpen).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppOpenCallback(this, 2));
        // Posting to the root view delays this task until after onCreate returns and the view is
        // attached.
        binding.getRoot().post(new androidx.activity.d_2(this, 19));
    }
}
