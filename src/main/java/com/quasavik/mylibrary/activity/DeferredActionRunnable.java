/*
 * Runs one of six deferred actions, chosen by kind, casting target and payload to the types that
 * action expects and using flag as that action's branch switch. Kinds 0 and 1 build an export file
 * and pass either the result or the failure to runOnUiThread, so their view work reaches the main
 * thread whichever thread runs them. Kinds 2 and 3 change views directly: the empty-state display
 * of a habit calendar fragment and the hint text of a countdown-day popup. Kind 4 finishes a cloud
 * upload, and any other kind records one table's upload result and asks the activity to upload the
 * next one, so repeated callbacks walk through the upload list one item at a time.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data2.DataExportHelper;
import app.family.HabitCalendarFragment;
import app.family.SwitchClickListener;
import app.net.AppUtils;
import app.store.ControllerRegistry;
import remote.RemoteCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.CloudUploadItem;
import com.quasavik.mylibrary.pop.CloudUploadPop;
import com.quasavik.mylibrary.pop.CountdownDaySelectPop;
import com.quasavik.mylibrary.pop.DataExportPop;
import com.quasavik.mylibrary.pop.TravelPlanExportPop;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.io.File;
import java.io.IOException;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 to 4 are named cases, and every other value falls to the
     * default branch, which expects a RemoteCallback target and a String payload.
     */
    public final int kind;
    public final Object payload;
    public final Object target;
    public final boolean flag;

    /**
     * Argument order is target, flag, payload, kind, which differs from the field order, so
     * callers must pass the branch code last.
     */
    public DeferredActionRunnable(Object target, boolean flag, Object payload, int i) {
        this.kind = i;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    /**
     * Fixes kind to 3, the countdown popup hint update, so payload is the hint text and flag its
     * visibility.
     */
    public DeferredActionRunnable(CountdownDaySelectPop countdownDaySelectPop, String str, boolean z) {
        this.kind = 3;
        this.target = countdownDaySelectPop;
        this.payload = str;
        this.flag = z;
    }

    @Override
    public final void run() {
        // The value used wherever this method hides a view.
        int i = View.GONE;
        boolean flag = this.flag;
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        // Each case casts target and payload without checking, so a kind paired with the wrong
        // object types fails with ClassCastException.
        switch (kind) {
            case 0:
                // 导出数据库文件或分享文件，完成后回到主线程
                SynchronizationActivity synchronizationActivity = (SynchronizationActivity) target;
                DataExportPop dataExportPop = (DataExportPop) payload;
                int syncDefault = SynchronizationActivity.DEFAULT_VALUE;
                try {
                    Uri uri;
                    // flag picks the export source: true passes the database file path to
                    // AppUtils.zipImages, false asks the activity for a share Uri.
                    if(flag){
                        uri = AppUtils.zipImages(synchronizationActivity.getApplicationContext(), synchronizationActivity.getDatabasePath("mydatabase.db"));
                    } else {
                        uri = synchronizationActivity.createShareUri();
                    }
                    // A null Uri is turned into an exception so it takes the same catch path as
                    // any exception thrown by the export itself.
                    if (uri == null) throw new IOException("导出失败");
                    // The success runnable gets flag and the Uri so the UI side knows which kind
                    // of export finished.
                    synchronizationActivity.runOnUiThread(new androidx.media3.session.u1_2(synchronizationActivity, flag, uri, dataExportPop, 2));
                } catch (Exception e) {
                    // Failure is reported to the UI thread first; the stack trace is printed after
                    // that runnable is posted.
                    synchronizationActivity.runOnUiThread(new DeferredTaskRunnable(synchronizationActivity, dataExportPop, 22));
                    e.printStackTrace();
                }
                return;
            case 1:
                // 导出旅行计划文件
                TravelPlanShareActivity travelPlanShareActivity = (TravelPlanShareActivity) target;
                TravelPlanExportPop travelPlanExportPop = (TravelPlanExportPop) payload;
                int travelFlags = TravelPlanShareActivity.NO_FLAGS;

                try {
                    // flag is passed straight through; its meaning is defined by
                    // exportTravelPlanHtml.
                    File htmlFile = DataExportHelper.exportTravelPlanHtml(travelPlanShareActivity.getApplicationContext(),
                            travelPlanShareActivity.plan,
                            travelPlanShareActivity.imageList,
                            travelPlanShareActivity.itemList,
                            travelPlanShareActivity.extras,flag);

                    // 回到主线程更新 UI
                    travelPlanShareActivity.runOnUiThread(new androidx.media3.session.u1_2(travelPlanShareActivity,travelPlanExportPop,htmlFile,flag, 4));

                } catch (Exception e) {
                    // The exception is dropped here; only the failure runnable with code 26 is
                    // posted.
                    travelPlanShareActivity.runOnUiThread(new DeferredTaskRunnable(travelPlanShareActivity, travelPlanExportPop, 26));
                }
                return;
            case 2:
                // 根据是否无数据切换列表与空数据提示
                HabitCalendarFragment habitCalendarFragment = (HabitCalendarFragment) target;
                String emptyText = (String) payload;
                int fragmentDefault = HabitCalendarFragment.DEFAULT_VALUE;
                // Skips all work once the fragment is detached, since requireContext and
                // getResources throw when it is not attached.
                if (habitCalendarFragment.isAdded()) {
                    // flag true means there is no data: the list and its title are hidden, the
                    // fourth binding view is shown and a centered message takes their place.
                    if (flag) {
                        ControllerRegistry binding = habitCalendarFragment.viewBinding;
                        if (binding != null) {
                            ((TextView) binding.third).setVisibility(i);
                            ((RecyclerView) habitCalendarFragment.viewBinding.second).setVisibility(i);
                            ((RoundedCornerFrameLayout) habitCalendarFragment.viewBinding.fourth).setVisibility(View.VISIBLE);
                        }

                        if (habitCalendarFragment.archivedToggle != null) {
                            habitCalendarFragment.archivedToggle.setVisibility(View.GONE);
                        }

                        View root = habitCalendarFragment.getView();
                        if (root instanceof ViewGroup) {
                            ViewGroup rootGroup = (ViewGroup) root;
                            // The message view is found by its tag, so it is built and added only
                            // on the first empty call and reused after that.
                            TextView tv = rootGroup.findViewWithTag("family_habit_empty");
                            if (tv == null) {
                                tv = new TextView(habitCalendarFragment.requireContext());
                                tv.setTag("family_habit_empty");
                                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                tv.setLayoutParams(lp);
                                tv.setGravity(Gravity.CENTER);
                                tv.setTextSize(16);
                                tv.setTextColor(habitCalendarFragment.getResources().getColor(R.color.color_title_2));
                                rootGroup.addView(tv);
                                tv.setOnClickListener(new SwitchClickListener(habitCalendarFragment,1));
                            }
                            // A null or empty payload falls back to the built-in default message.
                            tv.setText(TextUtils.isEmpty(emptyText) ? "暂无数据" : emptyText);
                            tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 恢复显示
                        ControllerRegistry binding = habitCalendarFragment.viewBinding;
                        if (binding != null) {
                            ((TextView) binding.third).setVisibility(View.VISIBLE);
                            ((RecyclerView) habitCalendarFragment.viewBinding.second).setVisibility(View.VISIBLE);
                        }

                        View root2 = habitCalendarFragment.getView();
                        if (root2 instanceof ViewGroup) {
                            TextView tv = ((ViewGroup) root2).findViewWithTag("family_habit_empty");
                            // The tagged message view may not exist yet if the empty state was
                            // never shown, hence the null check.
                            if (tv != null) {tv.setVisibility(i);}
                        }
                    }
                }
                return;
            case 3:
                // 更新倒数日选择弹窗的提示文字
                CountdownDaySelectPop countdownPop = (CountdownDaySelectPop) target;
                String text = (String) payload;

                if (countdownPop.tvEmpty != null) {
                    // An empty payload keeps the previous hint text but still applies the
                    // visibility from flag.
                    if (!TextUtils.isEmpty(text)) {
                        countdownPop.tvEmpty.setText(text);
                    }
                    countdownPop.tvEmpty.setVisibility(flag ? View.VISIBLE : i);
                }
                return;
            case 4:
                // 上传结束：显示结果
                CallbackDispatcher5 dispatcher5 = (CallbackDispatcher5) target;
                String result = (String) payload;

                // The dispatcher carries the export activity as its target and the upload popup as
                // its payload.
                CloudDataExportActivity cloudDataExportActivity = (CloudDataExportActivity) dispatcher5.target;

                // uploading is cleared before the result is shown, so the activity no longer
                // counts an upload as running.
                cloudDataExportActivity.uploading = false;
                CloudUploadPop dialog = (CloudUploadPop) dispatcher5.payload;
                dialog.showResult(result);
                // After the result is shown, a CloudDataExportTask with code 0 is started on a new
                // thread.
                new Thread(new CloudDataExportTask(cloudDataExportActivity,0)).start();
                return;
            default:
                // 记录本项上传结果
                RemoteCallback remoteCallback = (RemoteCallback) target;
                String message = (String) payload;
                // Adds one line per table, for example a table named t and message m add "t：m" and
                // a newline.
                remoteCallback.activity.summary.append(remoteCallback.item.tableName).append("：").append(message).append("\n");
                // 继续上传下一个
                CloudDataExportActivity exportActivity = remoteCallback.activity;
                // The index is advanced before uploadNext so that call works on the following
                // item; the pop and clearLocal setting are passed on unchanged.
                exportActivity.uploadIndex++;
                exportActivity.uploadNext(remoteCallback.uploadPop, remoteCallback.clearLocal);
                return;
        }
    }
}
