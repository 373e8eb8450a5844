/*
 * Runs one of three AppOpenActivity actions, chosen by kind. Kind 0 closes the screen. Kind 1
 * checks the remark and minute inputs, stores them in app_open_temp and appends them to the
 * on-screen list. Any other kind acts only once the activity's ready flag is set: it records the
 * opening in app_open_notice, asks for notification permission when a positive minute count was
 * typed, launches targetPackage and closes. Each database write opens its own AppDatabaseHelper
 * and closes it right after its single insert.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.permission.PermissionBuilder;
import com.quasavik.mylibrary.bean.AppOpenNoticeBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import function.ObjectConsumer;
import model.ClearSearchEvent;

import java.util.Calendar;

public final class AppOpenCallback implements ObjectConsumer {

    // Selects which action this callback performs.
    public final int kind;
    /**
     * Owning screen; the branches use its binding inputs, targetPackage, adapter and ready flag.
     */
    public final AppOpenActivity activity;

    public AppOpenCallback(AppOpenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                String description = this.activity.binding.etRemark.getText().toString();
                String minuteText = this.activity.binding.etMinute.getText().toString();
                if (TextUtils.isEmpty(description) && TextUtils.isEmpty(minuteText)) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "请输入备注或时间");
                    return;
                }
                // -1 marks that no time was given, so a remark typed with no time is stored with
                // minute -1.
                int i = -1;
                if (!TextUtils.isEmpty(minuteText)) {
                    try {
                        i = Integer.parseInt(minuteText);
                        // The accepted range is 1 to 360 minutes: 360 passes and 361 is rejected
                        // with a toast.
                        if (i < 1) {
                            AppDataUtils.showLongToast(this.activity.getApplicationContext(), "时间不能小于1分钟");
                            return;
                        } else if (i > 360) {
                            AppDataUtils.showLongToast(this.activity.getApplicationContext(), "时间不能超过6小时");
                            return;
                        }
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(this.activity.getApplicationContext(), "请输入正确的时间");
                        return;
                    }
                }
                Context applicationContext = this.activity.getApplicationContext();
                String targetPackage = this.activity.targetPackage;
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                ContentValues contentValues = CommonHelper.newContentValues("package_name", targetPackage, "description", description);
                contentValues.put("minute", Integer.valueOf(i));
                // insert returns the new row id, or -1 if the insert fails; the id is narrowed to
                // int for the list item.
                long insert = writableDatabase.insert("app_open_temp", null, contentValues);
                appDatabaseHelper.close();
                this.activity.adapter.addData(new AppOpenNoticeBean((int) insert, i, description));
                // The list is shown after each addition, whatever its earlier visibility.
                this.activity.binding.recyclerView.setVisibility(View.VISIBLE);
                break;
            default:
                // Nothing happens until ready is set.
                if (this.activity.ready) {
                    // Empty or unparsable minute text leaves -1 here without a toast, unlike kind
                    // 1; only the upper limit of 360 is checked below.
                    int i2 = -1;
                    if (!this.activity.binding.etMinute.getText().toString().isEmpty()) {
                        try {
                            i2 = Integer.parseInt(this.activity.binding.etMinute.getText().toString());
                        } catch (Exception e) {
                        }
                    }
                    if (i2 > 360) {
                        AppDataUtils.showLongToast(this.activity.getApplicationContext(), "时间不能超过6小时");
                        return;
                    }
                    // The reminder time is now plus the minutes in milliseconds, so 30 minutes
                    // adds 30 × 60000 = 1,800,000 ms. Even 360 × 60000 = 21,600,000 fits in an
                    // int, so the product cannot overflow.
                    long timeInMillis = Calendar.getInstance().getTimeInMillis() + (i2 * 60000);
                    String reminderText = "已浏览 " + this.activity.binding.tvName.getText().toString() + " " + i2 + "分钟";
                    // Only a positive minute count requests POST_NOTIFICATIONS, with the reminder
                    // text and time handed to NotificationPermissionCallback as the builder's
                    // listener. With 0 or -1 the notice row is still stored below.
                    if (i2 > 0) {
                        PermissionBuilder permissionBuilder = new PermissionBuilder();
                        permissionBuilder.listener = new NotificationPermissionCallback(this.activity, reminderText, timeInMillis);
                        permissionBuilder.denyMessage = "如果拒绝权限，您将无法使用该功能\n\n请前往 [设置] > [权限] 中开启";
                        permissionBuilder.denyCloseText = "关闭";
                        permissionBuilder.settingButtonText = "去设置";
                        permissionBuilder.permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
                        permissionBuilder.request();
                    }
                    AppDatabaseHelper appDatabaseHelper2 = new AppDatabaseHelper(this.activity.getApplicationContext());
                    SQLiteDatabase writableDatabase2 = appDatabaseHelper2.getWritableDatabase();
                    ContentValues contentValues2 = new ContentValues();
                    text.IntentBuilder.putId("-", "", contentValues2, "id");
                    contentValues2.put("name", this.activity.binding.tvName.getText().toString());
                    contentValues2.put("package_name", this.activity.targetPackage);
                    contentValues2.put("remark", this.activity.binding.etRemark.getText().toString());
                    contentValues2.put("minute", Integer.valueOf(i2));
                    contentValues2.put("create_time", com.quasavik.mylibrary.utils.AppUtils.now());
                    writableDatabase2.insert("app_open_notice", null, contentValues2);
                    appDatabaseHelper2.close();
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity; the record is kept and the screen still closes.
                    Intent launchIntentForPackage = this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.targetPackage);
                    if (launchIntentForPackage != null) {
                        this.activity.startActivity(launchIntentForPackage);
                    }
                    // Subscribers on the default EventBus receive ClearSearchEvent before this
                    // screen finishes.
                    EventBus.getDefault().post(new ClearSearchEvent());
                    this.activity.finish();
                    break;
                }
                break;
        }
    }
}
