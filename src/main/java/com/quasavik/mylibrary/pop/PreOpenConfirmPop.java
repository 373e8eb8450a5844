/*
 * Bottom sheet that asks for confirmation before opening another app. onCreate shows that app's
 * icon and label from PackageManager along with the tip text, and binds the open button to
 * PopActionListener4 with code 8. confirmAction is only stored here.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

public class PreOpenConfirmPop extends BottomPopupView {
    public static final int DEFAULT_ZERO = 0;
    public final String packageName;
    public final String tipText;
    public final Runnable confirmAction;

    /** 打开应用前的确认弹窗。 */
    public PreOpenConfirmPop(Context context, Runnable confirmAction, String packageName, String tipText) {
        super(context);
        this.packageName = packageName;
        this.tipText = tipText;
        this.confirmAction = confirmAction;
    }

    /** 确认弹窗的实现布局。 */
    @Override
    public int getImplLayoutId() {
        return R.layout.pop_pre_open_confirm;
    }

    /** 显示应用图标、名称和提示，并绑定打开按钮。 */
    @Override
    public final void onCreate() {
        PackageManager packageManager = getContext().getPackageManager();
        // These defaults stay in place when the package is not installed: the default activity
        // icon and the raw package name.
        Drawable icon = packageManager.getDefaultActivityIcon();
        String label = packageName;
        // Both lookups share one try block. If the icon lookup throws NameNotFoundException, the
        // label also stays the package name and the exception is swallowed.
        try {
            icon = packageManager.getApplicationIcon(packageName);
            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((ImageView) findViewById(R.id.iv_cover)).setImageDrawable(icon);
        ((TextView) findViewById(R.id.tv_name)).setText(label);
        ((TextView) findViewById(R.id.tv_tip)).setText(tipText);
        HabitUtils.clicks(findViewById(R.id.tv_open)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(this, 8));
    }
}
