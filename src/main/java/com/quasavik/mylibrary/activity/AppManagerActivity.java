/*
 * Lists the app notes saved in app_manager and shows a switch for the "appPreOpenTip" preference.
 * The rows are read once in onCreate by loadApps, which takes each app's icon from the
 * PackageManager. Row taps go to CallbackDispatcher7 kind 1, the switch to CheckedChangeHandler,
 * and the close and add buttons to AppManagerListener kinds 0 and 1, each throttled so that taps
 * within 300 ms count once.
 */
package com.quasavik.mylibrary.activity;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The apps the user keeps notes on (table app_manager): each with its description and tip. The add
 * button lists the installed apps (built once, in the background).
 */
public class AppManagerActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_VALUE = 0;

    public ActivityAppManagerBinding binding;
    public MultiTypeAdapter2 adapter;
    /** The installed apps, built on first use by androidx.activity.d_2 case 18. */
    public List<AppInfo> appList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityAppManagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The switch starts from the stored value, false if it was never set; it is set before the
        // listener is attached, so this first setChecked does not fire the handler.
        binding.switchPreOpenTip.setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("appPreOpenTip", false));
        binding.switchPreOpenTip.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));

        adapter = new MultiTypeAdapter2(MultiTypeAdapter2.APP_SORT, 0);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CallbackDispatcher7(this, 1));
        // The rows are read from the database on the main thread, synchronously, before the screen
        // first shows.
        adapter.setList(loadApps());

        HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppManagerListener(this, 0));
        HabitUtils.clicks(binding.ivAdd).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppManagerListener(this, 1));
    }

    /** The saved rows, with each app's current icon; apps no longer installed keep the default icon. */
    public final ArrayList<AppInfo> loadApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        // No ordering is given, so rows come in whatever order SQLite returns them.
        Cursor cursor = helper.getReadableDatabase().query("app_manager",
                new String[]{"name", "package_name", "description", "tip"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            AppInfo appInfo = new AppInfo();
            // A null name becomes an empty label; the description and the tip are held in
            // AppInfo's category and version fields.
            appInfo.setLabel(cursor.getString(0) == null ? "" : cursor.getString(0));
            appInfo.packageName = cursor.getString(1);
            appInfo.category = cursor.getString(2);
            appInfo.version = cursor.getString(3);
            try {
                appInfo.icon = packageManager.getApplicationIcon(appInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                appInfo.icon = packageManager.getDefaultActivityIcon();
            }
            apps.add(appInfo);
        }
        cursor.close();
        helper.close();
        return apps;
    }
}
