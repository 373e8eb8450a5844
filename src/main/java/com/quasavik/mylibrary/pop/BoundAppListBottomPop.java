/*
 * Lists apps named by package in a bottom sheet. The constructor turns a comma-separated package
 * string into NavItems, using each installed app's label and icon. Packages that are not installed
 * get a stock icon and a marked label. onCreate shows the items in a RecyclerView whose clicks go
 * to PopActionListener2 with code 4.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.adapter.NavItem;
import app.store.StringUtils;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

public class BoundAppListBottomPop extends BottomPopupView {
    /**
     * Built once in the constructor, in the order the packages are listed; duplicates are kept.
     */
    public final ArrayList apps;

    public BoundAppListBottomPop(Context context, String appNames) {
        super(context);

        ArrayList<NavItem> navItems = new ArrayList<>();
        // A null or empty string yields an empty list.
        if (!TextUtils.isEmpty(appNames)) {
            PackageManager pm = context.getPackageManager();
            String[] packageNames = appNames.split(",");
            for (String packageName : packageNames) {
                // Spaces around names are trimmed and blank entries skipped, so "a, ,b " gives a
                // and b.
                String pkgName = packageName.trim();
                if (TextUtils.isEmpty(pkgName)) {
                    continue;
                }
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
                    String appLabel = pm.getApplicationLabel(appInfo).toString();

                    Drawable icon = pm.getApplicationIcon(appInfo);

                    navItems.add(new NavItem(pkgName, appLabel, icon));
                } catch (PackageManager.NameNotFoundException e) {
                    Drawable icon = context.getDrawable(R.drawable.icon_app);
                    navItems.add(new NavItem(pkgName, StringUtils.concat(pkgName, "(未安装)"), icon));
                }
            }
        }
        apps = navItems;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bound_app_list_bottom;
    }

    @Override
    public final void onCreate() {

        ItemAdapter adapter = new ItemAdapter(4);
        adapter.setList(apps);
        adapter.setOnItemClickListener(new PopActionListener2(this, 4));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
