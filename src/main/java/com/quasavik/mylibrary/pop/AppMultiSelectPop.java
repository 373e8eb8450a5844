/*
 * Bottom popup that lists apps named in a URI string. parseAppItems turns the URI into name and
 * package pairs. The constructor inflates one row per pair, showing the name and the icon looked
 * up through PackageManager. It subscribes each row's throttled clicks to u2_2 with that package
 * and the activity. Show and dismiss slide the panel up and down over 300 ms.
 */
package com.quasavik.mylibrary.pop;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

import androidx.media3.session.u2_2;
import app.disposal.HabitUtils;
import app.habit.ui.ClickDispatcher;

public class AppMultiSelectPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public AppMultiSelectPop(MainActivity activity, String uri) {
        super(activity);
        setContentView(R.layout.pop_app_multi_select);

        setPopupGravity(Gravity.BOTTOM);

        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(new ClickDispatcher(this, 10)); // 使用 Lambda 表达式实现onClick

        // 解析应用列表
        ArrayList<String[]> apps = parseAppItems(uri);
        // Rows are added here in the order parseAppItems returned them.
        LinearLayout appsLayout = (LinearLayout) findViewById(R.id.ll_apps);
        PackageManager pm = activity.getPackageManager();

        for (String[] app : apps) {
            // Index 0 is the display name and index 1 the package, as built by parseAppItems.
            final String name = app[DEFAULT_VALUE];
            final String pkg  = app[1];

            View item = View.inflate(activity, R.layout.item_app_multi_select, null);
            ((TextView) item.findViewById(R.id.tv_app_name)).setText(name);
            ImageView ivIcon = item.findViewById(R.id.iv_app_icon);
            // A package that is not installed, or a null package, makes the lookup throw; the row
            // then keeps the layout's default icon.
            try {
                ivIcon.setImageDrawable(pm.getApplicationIcon(pkg));
            } catch (Exception ignore) {}

            // 点击：打开对应应用
            HabitUtils.clicksOf(item).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new u2_2(this, pm, pkg, activity, 3)); // 使用 accept 回调接口实现打开应用

            appsLayout.addView(item);
        }
    }

    // 支持 apps?data=应用名称|包名,应用名称|包名,...
    public static ArrayList<String[]> parseAppItems(String uri) {
        ArrayList<String[]> list = new ArrayList<>();
        // Empty or null input gives an empty list and no rows.
        if (TextUtils.isEmpty(uri)) return list;
        try {
            Uri u = Uri.parse(uri);
            String host = u.getHost(); // "apps" 表示多个应用
            // The host is the part after the scheme's "//"; "apps" selects the multi-app data
            // format and any other host selects the single-app format.
            boolean isMulti = "apps".equals(host);

            if (isMulti) {
                String data = u.getQueryParameter("data"); // 应用名称|包名,应用名称|包名
                if (!TextUtils.isEmpty(data)) {
                    // Example: data "A|p.a,B|p.b,C" gives ["A","p.a"] and ["B","p.b"]; "C" has no
                    // bar and is dropped.
                    String[] entries = data.split(",");
                    for (String e : entries) {
                        // 最多拆成两段
                        String[] parts = e.split("\\|", 2);
                        if (parts.length == 2) {
                            list.add(parts);
                        }
                    }
                }
            } else {
                // 单个应用：?package=包名&name=应用名称
                String name = u.getQueryParameter("name");
                String pkg  = u.getQueryParameter("package");
                // Added even when a parameter is absent, in which case that element is null.
                list.add(new String[]{name, pkg});
            }
        } catch (Exception ignore) {}
        return list;
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Slides down by its own height over 300 ms; fillAfter holds the end position.
        TranslateAnimation exitAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        exitAnim.setDuration(300);
        exitAnim.setFillAfter(true);
        return exitAnim;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Starts one height below and slides up into place over 300 ms.
        TranslateAnimation enterAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        enterAnim.setDuration(300);
        enterAnim.setFillAfter(true);
        return enterAnim;
    }
}
