/*
 * Runs one of several small tasks for different activities, chosen by caseId, with target cast to
 * whatever type that case expects. Case 18 builds the installed-app list, then posts a new
 * instance with id 17 to the UI thread, wrapping itself, to show the list. Case 20 merges stored
 * usage types with installed apps and hands the result to the UI thread. Cases 21 and 27 repost
 * themselves on their activity's handler, so one instance can drive a repeating timer.
 */
package androidx.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActionDispatcher;
import com.quasavik.mylibrary.activity.AppManagerActivity;
import com.quasavik.mylibrary.activity.AppOpenActivity;
import com.quasavik.mylibrary.activity.AppUsageLevelActivity;
import com.quasavik.mylibrary.activity.AudioPlayActivity;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.BackgroundTask2;
import com.quasavik.mylibrary.activity.CalendarRoleAddActivity;
import com.quasavik.mylibrary.activity.CalendarRoleCallback;
import com.quasavik.mylibrary.activity.CalendarTaskAddActivity;
import com.quasavik.mylibrary.activity.CallbackDispatcher5;
import com.quasavik.mylibrary.activity.CookBookCookingActivity;
import com.quasavik.mylibrary.activity.DataByOneDriveActivity;
import com.quasavik.mylibrary.activity.DatabaseUploadRunnable;
import com.quasavik.mylibrary.activity.DismissAction;
import com.quasavik.mylibrary.activity.MentionTextWatcher;
import com.quasavik.mylibrary.activity.OneDriveAccountsCallback;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AppListPop;
import com.quasavik.mylibrary.service.AudioPlaybackService;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.data2.OperationCallback;
import model.FlagState;
import popup.ItemCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance is fixed to one branch at construction; run may be called many times, as cases 21
 * and 27 do.
 */
public final class d_2 implements Runnable {
    /**
     * Any value other than 17 to 28 falls to the default branch.
     */
    public final int caseId;
    /**
     * Must match the type the chosen case casts to, or run throws ClassCastException.
     */
    public final Object target;

    public d_2(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        int id = caseId;
        // index is the constant 0 passed on in case 20.
        int index = 0;
        // Several cases reach their activity through one or two wrapper objects rather than
        // holding it directly.
        switch (id) {
            case 17:
                // Target here is the case 18 instance that posted this one, so the activity is two
                // targets deep.
                d_2 refreshRunnable = (d_2) target;
                ((AppManagerActivity)refreshRunnable.target).binding.progressBar.setVisibility(View.GONE);
                // Uses the list cached by case 18, so case 18 must run first.
                AppListPop pop = new AppListPop(((AppManagerActivity)refreshRunnable.target).getApplicationContext(), ((AppManagerActivity)refreshRunnable.target).appList);
                // Hands this runnable and id 29 to the popup's listener.
                pop.listener = new ItemCallback(this, 29);
                pop.showPopupWindow();
                return;
            case 18:
                final AppManagerActivity context2 = (AppManagerActivity) target;
                // The app list is loaded once per activity. Later runs reuse it and go straight to
                // showing the popup.
                if (context2.appList == null) {
                    PackageManager packageManager = context2.getPackageManager();
                    List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                    context2.appList = new ArrayList<>();
                    for (ApplicationInfo applicationInfo : applicationInfos) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setLabel(packageManager.getApplicationLabel(applicationInfo).toString());
                        appInfo.packageName = applicationInfo.packageName;
                        appInfo.icon = packageManager.getApplicationIcon(applicationInfo);
                        // An app counts as system if either flag bit is set. A preinstalled app
                        // that has been updated may carry only FLAG_UPDATED_SYSTEM_APP and is
                        // still marked system.
                        appInfo.system = (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
                        context2.appList.add(appInfo);
                    }
                }
                // Popup work must happen on the UI thread. Passing this lets case 17 reach the
                // activity through its target.
                context2.runOnUiThread(new d_2(this, 17));
                return;
            case 19:
                ((AppOpenActivity) target).ready = true;
                return;
            case 20:
                final AppUsageLevelActivity context3 = (AppUsageLevelActivity) target;
                PackageManager packageManager = context3.getPackageManager();
                List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                Context applicationContext = context3.getApplicationContext();
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
                // No selection is given, so every stored row is read.
                Cursor cursor = appDatabaseHelper.getReadableDatabase().query("app_usage_type",
                        new String[]{"package_name", "type"},
                        null,
                        null,
                        null,
                        null,
                        null);
                ArrayList<AppUsageBean> appUsageBeanList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    appUsageBeanList.add(new AppUsageBean(packageName, type));
                }
                // The cursor is closed before its helper; both are released before the slow
                // per-app work below.
                cursor.close();
                appDatabaseHelper.close();
                ArrayList<AppUsageBean> result = new ArrayList<>();
                for (ApplicationInfo applicationInfo : applicationInfos) {
                    // System apps are skipped, so the result holds only user-installed apps,
                    // unlike case 18.
                    if ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                        continue;
                    }
                    boolean have = false;
                    // Linear search, costing apps times rows. If a package has duplicate rows, the
                    // first one wins.
                    for (AppUsageBean appUsageBean : appUsageBeanList) {
                        if (applicationInfo.packageName.equals(appUsageBean.packageName)) {
                            result.add(new AppUsageBean(
                                    applicationInfo.packageName,
                                    packageManager.getApplicationLabel(applicationInfo).toString(),
                                    packageManager.getApplicationIcon(applicationInfo),
                                    appUsageBean.type));
                            have = true;
                            break;
                        }
                    }
                    // Apps with no stored row get type 0. For example, a newly installed app
                    // appears with type 0 until a row is saved for it.
                    if (!have) {
                        result.add(new AppUsageBean(
                                applicationInfo.packageName,
                                packageManager.getApplicationLabel(applicationInfo).toString(),
                                packageManager.getApplicationIcon(applicationInfo),
                                0));
                    }
                }
                // The merged list and index 0 go to the UI thread for display.
                context3.runOnUiThread(new BackgroundTask2(this, result, index));
                return;
            case 21:
                final AudioPlayActivity service = (AudioPlayActivity) target;
                int viewId = AudioPlayActivity.lastViewId;
                service.updateProgress();
                // Milliseconds left on the sleep timer. If the end is 90000 ms ahead, the
                // formatted time is shown. At zero or in the past, the fixed label is shown
                // instead.
                long remaining = AudioPlaybackService.sleepTimerEndMillis - System.currentTimeMillis();
                service.binding.viewG.setText(remaining > 0 ? AudioPlayActivity.formatTime(remaining) : "定时");
                // Reposts itself every 500 ms. This case has no exit, so the refresh continues
                // while the handler keeps it queued.
                service.handler.postDelayed(this, 500);
                return;
            case 22:
                ((BillAddActivity)(((MentionTextWatcher) ((DismissAction) target).target).host)).binding.editor.requestFocus();
                ((InputMethodManager)(((BillAddActivity)(((MentionTextWatcher) ((DismissAction) target).target).host))).getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(((BillAddActivity)(((MentionTextWatcher) ((DismissAction) target).target).host)).binding.editor, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 23:
                // Case 23 deletes the role being edited. The callback is built from this runnable
                // with id 22.
                CalendarRoleAddActivity context4 = ((CalendarRoleCallback) target).activity;
                context4.repository.deleteRole(context4.editingRole, new com.google.android.material.internal.b_2(this, 22));
                return;
            case 24:
                ActionDispatcher action = (ActionDispatcher) target;
                // The wrapper carries the activity, the new role, and the callback to pass to the
                // update.
                CalendarRoleAddActivity context5 = (CalendarRoleAddActivity) action.host;
                // The current name of the role being edited identifies the stored role to replace.
                context5.repository.updateRole((CalendarRoleBean) action.payload, context5.editingRole.getName(), (OperationCallback) action.secondaryPayload);
                return;
            case 25:
                // The sync request is posted before the activity finishes.
                EventBus.getDefault().post(new SyncRequest());
                ((CalendarRoleCallback) target).activity.finish();
                return;
            case 26:
                ((EditText) ((CalendarTaskAddActivity)((DismissAction) target).target).binding.c).requestFocus();
                ((InputMethodManager)((CalendarTaskAddActivity)((DismissAction) target).target).getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput((EditText) ((CalendarTaskAddActivity)((DismissAction) target).target).binding.c, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 27:
                final CookBookCookingActivity activity = (CookBookCookingActivity) target;
                // A step index of -1 means no step is running. The upper bound keeps the index
                // inside the adapter's data.
                if (activity.isActive && activity.cookingBean.getNowStep() > -1 && activity.cookingBean.getNowStep() <activity.stepAdapter.getItemCount()) {
                    // 有一个起始下标
                    // 增加1秒
                    activity.stepAdapter.getData().get(activity.cookingBean.getNowStep()).addNowSecond();
                    // 刷新
                    activity.stepAdapter.notifyItemChanged(activity.cookingBean.getNowStep());
                    // 判断是否执行
                    if (activity.stepAdapter.getData().get(activity.cookingBean.getNowStep()).getNowSecond()
                            >= activity.stepAdapter.getData().get(activity.cookingBean.getNowStep()).getSecond()) {
                        // 结束,不再执行
                        activity.isActive = false;
                        // Also cancels the activity's other pending hint callback on the same
                        // handler.
                        activity.handler.removeCallbacks(activity.hintRunnable);
                        // 将进行下标设置为-1
                        activity.stepAdapter.getData().get(activity.cookingBean.getNowStep()).setNowSecond(-1);
                        // The step's end flag decides whether to advance. On the end step the
                        // timer just stops.
                        if (!activity.stepAdapter.getData().get(activity.cookingBean.getNowStep()).isEnd()) {
                            // 不是最后一,执行下一条
                            activity.selectStep(activity.cookingBean.getNowStep()+1);
                        }
                    }
                }
                // Reposts every 1000 ms while active. Once the step finishes, isActive is false
                // and the loop ends on this pass.
                if (activity.isActive) {
                    activity.handler.postDelayed(this, 1000);
                }
                return;
            case 28:
                // Runs after an upload. The activity is reached through the upload runnable's
                // owner.
                final DatabaseUploadRunnable databaseUploadRunnable = (DatabaseUploadRunnable) target;
                AppDataUtils.showToast(((DataByOneDriveActivity)databaseUploadRunnable.owner.target).getApplicationContext(),"上传成功");
                // Clears the pending-sync preference, then broadcasts FlagState(0) to subscribers.
                AppPreferences.setNeedSynchronization(((DataByOneDriveActivity)databaseUploadRunnable.owner.target).getApplicationContext(), false);
                EventBus.getDefault().post(new FlagState(0));
                return;
            default:
                // Any unlisted id lands here and expects a CallbackDispatcher5 target holding the
                // accounts callback.
                OneDriveAccountsCallback accountsCallback = (OneDriveAccountsCallback) ((CallbackDispatcher5) target).target;
                ((TextView) (accountsCallback.activity.binding.g)).setVisibility(View.GONE);
                return;
        }
    }
}
