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

import androidx.appcompat.app.t0_2;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.z1_2;
import androidx.biometric.g0_2;
import androidx.core.view.e1_2;
import androidx.core.view.m0_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle$Event;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.w_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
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
import dragging.DragHelper;
import drawer.DrawerCallback;
import drawer.DrawerParams;
import graphics.SpinnerDrawable;
import menus.PanelMenu;
import model.FlagState;
import popup.ItemCallback;
import sheet.SettleTracker;
import tasks.DeferredAction;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Runs one of many small tasks chosen by caseId. target must be the type that case casts to, or
 * run throws ClassCastException. Any caseId not listed falls to default.
 */
public final class d_2 implements Runnable {
    public final int caseId;
    public final Object target;

    public d_2(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        int id = caseId;
        // index is the child loop counter in case 8, and the constant 0 passed on in case 20.
        int index = 0;
        switch (id) {
            case 0:
                try {
                    h_2.access$001((h_2) target);
                    return;
                } catch (IllegalStateException e) {
                    // Only this exact message is ignored, so a post that arrives after state
                    // saving is dropped. Any other IllegalStateException is rethrown.
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    } else {
                        throw e;
                    }
                }
            case 1:
                final t0_2 state = (t0_2) target;
                Window.Callback callback = state.b;
                Menu menu = state.p();
                PanelMenu panelMenu = menu instanceof PanelMenu ? (PanelMenu) menu : null;
                if (panelMenu != null) {
                    panelMenu.holdUpdates();
                }
                // The finally block resumes updates even if a callback throws. Because of
                // short-circuiting, onPreparePanel is only asked when onCreatePanelMenu accepted.
                // If either one refuses, the menu is left empty.
                try {
                    menu.clear();
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (panelMenu != null) {
                        panelMenu.releaseUpdates();
                    }
                }
            case 2:
                final SpinnerDrawable drawable = (SpinnerDrawable) target;
                // The redraw is requested after the flag changes, so the next frame sees it.
                drawable.setSpinning(true);
                drawable.invalidateSelf();
                return;
            case 3:
                final z1_2 view = (z1_2) target;
                // l is cleared before the refresh, so the refresh sees it null.
                view.l = null;
                view.drawableStateChanged();
                return;
            case 4:
                ((Toolbar) target).w();
                return;
            case 5:
                final g0_2 fragment = (g0_2) target;
                Context context = fragment.getContext();
                // The context is null once the fragment is detached. In that case the dialog state
                // is left untouched.
                if (context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                    return;
                }
                // 重置显示消息
                fragment.s.h(1);
                fragment.s.g(context.getString(R.string.fingerprint_dialog_touch_sensor));
                return;
            case 6:
                final androidx.core.widget.g_2 scroller = (androidx.core.widget.g_2) target;
                if (scroller.o) {
                    if (scroller.m) {
                        scroller.m = false;
                        androidx.core.widget.a_2 animator = scroller.a;
                        animator.getClass();
                        long time = AnimationUtils.currentAnimationTimeMillis();
                        animator.e = time;
                        animator.g = -1L;
                        animator.f = time;
                        animator.h = 0.5f;
                    }

                    androidx.core.widget.a_2 animator = scroller.a;
                    // g is -1 right after a reset, so scrolling continues. Once g is set, it stops
                    // when the current time passes g + i.
                    if (animator.g <= 0 || AnimationUtils.currentAnimationTimeMillis() <= animator.g + animator.i) {
                        if (scroller.f()) {
                            // The cancel (action 3 is ACTION_CANCEL) goes to the target view once
                            // per scroll, because n is cleared first. The view then drops the
                            // gesture it was tracking.
                            if (scroller.n) {
                                scroller.n = false;
                                long now = SystemClock.uptimeMillis();
                                MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                                scroller.c.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }

                            // f is zero only if the reset above never ran for this animator. Every
                            // later tick moves f to now, so timeSinceStart is the time since the
                            // previous tick.
                            if (animator.f == 0L) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float interp = animator.a(now);
                            long timeSinceStart = now - animator.f;
                            animator.f = now;
                            // = 4 * (x - x^2)
                            float distance = (-4.0f * interp * interp + 4.0f * interp) * ((float) timeSinceStart) * animator.d;
                            androidx.core.widget.h_2.b(scroller.q, (int) distance);

                            View targetView = scroller.c;
                            WeakHashMap map = e1_2.a;
                            m0_2.m(targetView, this);
                            // Returning here keeps o true. Only the paths that fall through to
                            // line 188 end the loop.
                            return;
                        }
                    }

                    scroller.o = false;
                }
                return;
            case 7:
                ((DragHelper) target).setState(0);
                return;
            case 8: {
                final DrawerCallback state = (DrawerCallback) target;
                int peekDistance = state.dragHelper.edgeSize;

                boolean isDraggerLeft = state.gravity == 3;
                View drawerView = isDraggerLeft ? state.drawerLayout.e(3) : state.drawerLayout.e(5);
                // Gravity 3 is LEFT and 5 is RIGHT. A left drawer 300 wide with edge size 20 peeks
                // at x = -280. A right drawer in a 1080-wide layout peeks at 1060.
                int actualPeek = isDraggerLeft ?
                        (drawerView == null ? 0 : -drawerView.getWidth()) + peekDistance
                        : state.drawerLayout.getWidth() - peekDistance;

                if (drawerView != null) {
                    // The drawer counts as hidden when it lies further outside the layout than the
                    // peek position. Peeking only starts when h of the drawer is also 0.
                    boolean isClosed = isDraggerLeft ? drawerView.getLeft() < actualPeek : drawerView.getLeft() > actualPeek;
                    if (isClosed && state.drawerLayout.h(drawerView) == 0) {
                        DrawerParams lp = (DrawerParams) drawerView.getLayoutParams();
                        state.dragHelper.slideViewTo(drawerView, actualPeek, drawerView.getTop());
                        lp.peeking = true;
                        state.drawerLayout.invalidate();

                        int gravity = state.gravity == 3 ? 5 : 3;
                        View otherEdge = state.drawerLayout.e(gravity);
                        if (otherEdge != null) {
                            state.drawerLayout.b(otherEdge);
                        }

                        // r makes sure the children get the cancel only once. Each child drops its
                        // touch stream while the drawer takes over.
                        if (!state.drawerLayout.r) {
                            long now = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                            int childCount = state.drawerLayout.getChildCount();
                            for (; index < childCount; ++index) {
                                state.drawerLayout.getChildAt(index).dispatchTouchEvent(cancelEvent);
                            }
                            cancelEvent.recycle();
                            state.drawerLayout.r = true;
                        }
                    }
                }
                return;
            }
            case 9:
                Object waitingVal;
                // The read and the reset to k_3 happen under the same lock, so no writer can slip
                // between them. g then runs outside the lock.
                synchronized (((w_2) target).a) {
                    waitingVal = ((w_2) target).f;
                    ((w_2) target).f = w_2.k_3;
                }
                ((w_2) target).g(waitingVal);
                return;
            case 10:
                c0_2 listener = (c0_2) target;
                // ON_PAUSE is always sent before ON_STOP. ON_STOP needs c, which is set here or by
                // an earlier run, and d records that it went out.
                if (listener.b == 0) {
                    listener.c = true;
                    listener.f.e(Lifecycle$Event.ON_PAUSE);
                }
                if (listener.a == 0 && listener.c) {
                    listener.f.e(Lifecycle$Event.ON_STOP);
                    listener.d = true;
                    return;
                }
                return;
            case 11:
                ((DeferredAction) target).perform();
                return;
            case 12:
                final androidx.viewpager.widget.k_2 viewPager = (androidx.viewpager.widget.k_2) target;
                // The scroll state is set to idle before populate runs.
                viewPager.setScrollState(0);
                viewPager.populate();
                return;
            case 13:
                final androidx.viewpager2.adapter.e_2 adapter = (androidx.viewpager2.adapter.e_2) target;
                // j is cleared before w runs.
                adapter.j = false;
                adapter.w();
                return;
            case 14:
                final com.bumptech.glide.m_2 request = (com.bumptech.glide.m_2) target;
                request.c.p(request);
                return;
            case 15:
                final com.bumptech.glide.load.engine.c_2 cacheRemover = (com.bumptech.glide.load.engine.c_2) target;
                cacheRemover.getClass();
                while (true) {
                    try {
                        cacheRemover.b((com.bumptech.glide.load.engine.b_2) cacheRemover.c.remove());
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 16:
                final SettleTracker listener4 = (SettleTracker) target;
                // pending is cleared before any reschedule below.
                listener4.pending = false;
                BottomSheetBehavior<?> behavior = (BottomSheetBehavior<?>) listener4.behavior;
                DragHelper helper = behavior.M;
                // While settle(true) reports more movement, the tracker reschedules itself. When
                // it stops, targetState is applied only if L is 2.
                if (helper == null || !helper.settle(true)) {
                    BottomSheetBehavior<?> parent = (BottomSheetBehavior<?>) listener4.behavior;
                    if (parent.L == 2) {
                        parent.D(listener4.targetState);
                        return;
                    }
                    return;
                }
                listener4.schedule(listener4.targetState);
                return;
            case 17:
                // target is the runnable from case 18, so its target is the activity.
                d_2 refreshRunnable = (d_2) target;
                ((ProgressBar) ((AppManagerActivity)refreshRunnable.target).binding.progressBar).setVisibility(View.GONE);
                AppListPop pop = new AppListPop(((AppManagerActivity)refreshRunnable.target).getApplicationContext(), ((AppManagerActivity)refreshRunnable.target).appList);
                pop.listener = new ItemCallback(this, 29);
                pop.showPopup();
                return;
            case 18:
                final AppManagerActivity context2 = (AppManagerActivity) target;
                // The list is built once and cached on the activity. Later runs skip straight to
                // showing it. Updated system apps are flagged as system too.
                if (context2.appList == null) {
                    PackageManager packageManager = context2.getPackageManager();
                    List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                    context2.appList = new ArrayList<>();
                    for (ApplicationInfo applicationInfo : applicationInfos) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setAppName(packageManager.getApplicationLabel(applicationInfo).toString());
                        appInfo.packageName = applicationInfo.packageName;
                        appInfo.icon = packageManager.getApplicationIcon(applicationInfo);
                        appInfo.system = (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
                        context2.appList.add(appInfo);
                    }
                }
                // The list is built here and handed to the UI thread, where case 17 shows it.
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
                // The cursor is closed before its helper.
                cursor.close();
                appDatabaseHelper.close();
                ArrayList<AppUsageBean> result = new ArrayList<>();
                for (ApplicationInfo applicationInfo : applicationInfos) {
                    // Apps with either system flag are left out. An app with no saved row gets
                    // type 0. If a package has several rows, the first one read wins.
                    if ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                        continue;
                    }
                    boolean have = false;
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
                    if (!have) {
                        result.add(new AppUsageBean(
                                applicationInfo.packageName,
                                packageManager.getApplicationLabel(applicationInfo).toString(),
                                packageManager.getApplicationIcon(applicationInfo),
                                0));
                    }
                }
                context3.runOnUiThread(new BackgroundTask2(this, result, index));
                return;
            case 21:
                final AudioPlayActivity service = (AudioPlayActivity) target;
                int viewId = AudioPlayActivity.lastViewId;
                service.updateProgress();
                // A zero or negative remainder, whether expired or never set, shows the label
                // instead of a countdown.
                long remaining = AudioPlaybackService.sleepTimerEndMillis - System.currentTimeMillis();
                service.binding.timerText.setText(remaining > 0 ? AudioPlayActivity.formatTime(remaining) : "定时");
                // This reposts itself every 500 ms with no stop condition here. Only removing it
                // from the handler ends the loop.
                service.handler.postDelayed(this, 500);
                return;
            case 22:
                ((BillAddActivity)(((MentionTextWatcher) ((DismissAction) target).target).host)).binding.inputField.requestFocus();
                ((InputMethodManager)(((BillAddActivity)(((MentionTextWatcher) ((DismissAction) target).target).host))).getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(((BillAddActivity)(((MentionTextWatcher) ((DismissAction) target).target).host)).binding.inputField, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 23:
                CalendarRoleAddActivity context4 = ((CalendarRoleCallback) target).activity;
                context4.dataSource.saveRole(context4.role, new com.google.android.material.internal.b_2(this, 22));
                return;
            case 24:
                ActionDispatcher action = (ActionDispatcher) target;
                CalendarRoleAddActivity context5 = (CalendarRoleAddActivity) action.host;
                context5.dataSource.updateRole((CalendarRoleBean) action.role, context5.role.getName(), (OperationCallback) action.callback);
                return;
            case 25:
                // The sync request is posted before the activity closes.
                se.e_2.b().f(new SyncRequest());
                ((CalendarRoleCallback) target).activity.finish();
                return;
            case 26:
                ((EditText) ((CalendarTaskAddActivity)((DismissAction) target).target).binding.inputField).requestFocus();
                ((InputMethodManager)((CalendarTaskAddActivity)((DismissAction) target).target).getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput((EditText) ((CalendarTaskAddActivity)((DismissAction) target).target).binding.inputField, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 27:
                final CookBookCookingActivity activity = (CookBookCookingActivity) target;
                // The step index must lie inside the adapter's range, or the tick does nothing. A
                // tick also does nothing after running is cleared.
                if (activity.running && activity.cookBook.getNowStep() > -1 && activity.cookBook.getNowStep() <activity.adapter.a()) {
                    // 有一个起始下标
                    // 增加1秒
                    ((CookBookBean.StepBean) activity.adapter.e.get(activity.cookBook.getNowStep())).addNowSecond();
                    // 刷新
                    activity.adapter.e(activity.cookBook.getNowStep());
                    // 判断是否执行
                    if (((CookBookBean.StepBean) activity.adapter.e.get(activity.cookBook.getNowStep())).getNowSecond()
                            >= ((CookBookBean.StepBean) activity.adapter.e.get(activity.cookBook.getNowStep())).getSecond()) {
                        // 结束,不再执行
                        activity.running = false;
                        // running is now false, so this tick will not repost itself. Whether
                        // ticking resumes depends on startStep.
                        activity.handler.removeCallbacks(activity.timerRunnable);
                        // 将进行下标设置为-1
                        ((CookBookBean.StepBean) activity.adapter.e.get(activity.cookBook.getNowStep())).setNowSecond(-1);
                        if (!((CookBookBean.StepBean) activity.adapter.e.get(activity.cookBook.getNowStep())).isEnd()) {
                            // 不是最后一,执行下一条
                            activity.startStep(activity.cookBook.getNowStep()+1);
                        }
                    }
                }
                // Reposting once a second keeps a single timer chain alive while running is true.
                if (activity.running) {
                    activity.handler.postDelayed(this, 1000);
                }
                return;
            case 28:
                final DatabaseUploadRunnable databaseUploadRunnable = (DatabaseUploadRunnable) target;
                AppDataUtils.showToast(((DataByOneDriveActivity)databaseUploadRunnable.parent.host).getApplicationContext(),"上传成功");
                // The sync-needed flag is cleared only after the upload success is shown.
                // FlagState(0) is then posted.
                AppPreferences.setNeedSynchronization(((DataByOneDriveActivity)databaseUploadRunnable.parent.host).getApplicationContext(), false);
                se.e_2.b().f(new FlagState(0));
                return;
            default:
                // This branch handles caseId 29 and any other unlisted value.
                OneDriveAccountsCallback accountsCallback = (OneDriveAccountsCallback) ((CallbackDispatcher5) target).callback;
                ((TextView) (accountsCallback.activity.binding.statusText)).setVisibility(8);
                return;
        }
    }
}
