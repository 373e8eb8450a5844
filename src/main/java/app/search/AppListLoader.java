/*
 * Runnable that fills or refreshes the fragment's installed-app data off the UI thread, then posts
 * an ActivityTaskRunnable through the fragment's searchInput view so the follow-up runs on the UI
 * thread. Mode 0 builds fragment.appList directly from the PackageManager; any other mode calls
 * g_2.cacheInstalledApps instead.
 */
package app.search;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quasavik.mylibrary.activity.ActivityTaskRunnable;
import com.quasavik.mylibrary.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

// 定义一个单独的任务类来处理耗时操作
public final class AppListLoader implements Runnable {
    public final int mode;
    public final SearchAppFragment fragment;
    public final Context context;

    public AppListLoader(SearchAppFragment fragment, final Context context, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                final PackageManager pm = context.getPackageManager();
                List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                // A fresh list replaces the old one before filling, so entries are never appended
                // onto a previous load.
                fragment.appList = new ArrayList<>();

                for (ApplicationInfo app : applications) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setLabel(pm.getApplicationLabel(app)
                                             .toString());
                    appInfo.packageName = app.packageName;
                    appInfo.icon = pm.getApplicationIcon(app);
                    // An app counts as system when either flag bit is set, so an updated
                    // preinstalled app is still marked as system.
                    appInfo.system = (app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
                    fragment.appList.add(appInfo);
                }
                // When searchInput is null the completion task is dropped, not queued for later.
                if (fragment.searchInput != null) {
                    fragment.searchInput.post(new ActivityTaskRunnable(AppListLoader.this,
                                                                              28));
                }
                break;
            default:

                org.slf4j.helpers.g_2.cacheInstalledApps(context);

                // 数据加载后更新UI
                if (fragment.searchInput != null) {
                    fragment.searchInput.post(new ActivityTaskRunnable(AppListLoader.this,
                                                                              29));
                }
                break;
        }
    }
}
