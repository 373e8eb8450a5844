/*
 * Handles list-item and toolbar events for CloudDataExportActivity, with the action code set at
 * construction picking the behaviour. onItemAction takes a table name and toggles its selection,
 * exports it to CSV, or opens a CloudUploadPop set up for upload or import. accept ignores its
 * argument and handles back, batch mode, select-all, a background task and batch upload. Both
 * methods change the activity's selected set and allSelected flag and read its uploading flag.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CloudUploadPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.RequestSpec;
import com.quasavik.mylibrary.utils.SyncSqlUtils;

import app.net.AppUtils;
import function.ObjectConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CloudDataExportHandler implements Marker, ObjectConsumer {
    /**
     * onItemAction treats 3 and above as import, and accept treats anything outside 4 to 7 as
     * batch upload.
     */
    public final int action;
    public final CloudDataExportActivity activity;

    public CloudDataExportHandler(CloudDataExportActivity cloudDataExportActivity, int i) {
        this.action = i;
        this.activity = cloudDataExportActivity;
    }

    public final void onItemAction(String str) {
        int i = this.action;
        CloudDataExportActivity activity = this.activity;
        switch (i) {
            case 0:
                Set<String> set = activity.selected;
                // Set.remove returns false when the name was not selected, so this one call works
                // as a toggle.
                if (!set.remove(str)) {
                    set.add(str);
                }
                // Recomputed from counts, so 3 selected of 3 tables gives true; this holds only
                // while selected contains names from tables.
                activity.allSelected = set.size() == activity.tables.size();
                activity.updateSelectAllIcon();
                activity.adapter.notifyDataSetChanged();
                return;
            case 1:
                int defaultState = CloudDataExportActivity.DEFAULT_VALUE;
                Context applicationContext = activity.getApplicationContext();
                String senderUserId = activity.senderUserId;
                File file = null;
                RequestSpec spec = SyncSqlUtils.queries.get(str);
                // Export runs only when a query spec exists for the table and the sender user id
                // is non-empty; otherwise file is still null when getFileUri is called.
                if (spec != null && senderUserId != null && !senderUserId.isEmpty()) {
                    file = SyncSqlUtils.exportCsv(applicationContext, str, spec.name, new String[]{senderUserId});
                }
                Uri fileUri = SyncSqlUtils.getFileUri(activity.getApplicationContext(), file);
                // A null URI shows a failure toast; a non-null one is handed to AppUtils.data with
                // the activity.
                if (fileUri == null) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "导出失败");
                    return;
                } else {
                    AppUtils.data(activity, fileUri);
                    return;
                }
            case 2:
                // Taps are ignored while uploading, and an empty access token stops with a toast
                // before any popup is built.
                if (!activity.uploading) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(activity.getApplicationContext()).accessToken)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请先登录云端账号");
                        return;
                    }
                    List<String> singletonList = Collections.singletonList(str);
                    CloudUploadPop cloudUploadPop = new CloudUploadPop(activity);
                    cloudUploadPop.listener = new CloudUploadHandler(activity, cloudUploadPop, 0);
                    // The single name is copied into an ArrayList, so the popup gets a one-element
                    // mutable list.
                    cloudUploadPop.populateTables(new ArrayList(singletonList));
                    cloudUploadPop.showPopupWindow();
                    return;
                }
                return;
            default:
                if (!activity.uploading) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(activity.getApplicationContext()).accessToken)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请先登录云端账号");
                        return;
                    }
                    // The upload popup is relabelled for import, and the slide hint is set on the
                    // view again after slideLabel changes.
                    CloudUploadPop importPop = new CloudUploadPop(activity);
                    importPop.batchTitle = "批量从云端导入";
                    importPop.startLabel = "开始导入";
                    importPop.slideLabel = "滑动开始导入";
                    importPop.uploadingPrefix = "正在导入 ";
                    importPop.resultTitle = "导入结果";
                    importPop.deleteText.setText("清除本地数据再导入");
                    importPop.slideConfirm.setHint(importPop.slideLabel);
                    importPop.uploadPrefix = "从云端导入 ";
                    importPop.listener = new CloudUploadHandler(activity, importPop, 1);
                    List<String> importList = Collections.singletonList(str);
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(importList);
                    importPop.populateTables(arrayList);
                    importPop.showPopupWindow();
                    return;
                }
                return;
        }
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        CloudDataExportActivity activity = this.activity;
        switch (i) {
            case 4:
                // Back leaves batch mode first; only a press outside batch mode finishes the
                // activity.
                if (activity.batchMode) {
                    activity.setBatchMode(false);
                    return;
                } else {
                    activity.finish();
                    return;
                }
            case 5:
                activity.setBatchMode(!activity.batchMode);
                return;
            case 6:
                // When everything is selected the set is cleared, otherwise every table's text is
                // added; the flag is flipped only afterwards.
                if (activity.allSelected) {
                    activity.selected.clear();
                } else {
                    Iterator<ChoiceState> it = activity.tables.iterator();
                    while (it.hasNext()) {
                        activity.selected.add(it.next().text);
                    }
                }
                activity.allSelected = !activity.allSelected;
                activity.updateSelectAllIcon();
                activity.adapter.notifyDataSetChanged();
                return;
            case 7:
                Set<String> set = activity.selected;
                if (set.isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请先选择表");
                    return;
                } else {
                    // The task runs on a new thread over a copy of the selection, so later taps do
                    // not change the list it gets.
                    new Thread(new DeferredTaskRunnable(activity, new ArrayList(set), 6)).start();
                    return;
                }
            default:
                // Checks run in order: not uploading, a non-empty selection, then an access token;
                // only then does the popup open with every selected table.
                if (activity.uploading) {
                    return;
                }
                Set<String> selection = activity.selected;
                if (selection.isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请先选择表");
                    return;
                } else if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(activity.getApplicationContext()).accessToken)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请先登录云端账号");
                    return;
                } else {
                    ArrayList<String> arrayList = new ArrayList<>(selection);
                    CloudUploadPop cloudUploadPop = new CloudUploadPop(activity);
                    cloudUploadPop.listener = new CloudUploadHandler(activity, cloudUploadPop, 0);
                    cloudUploadPop.populateTables(arrayList);
                    cloudUploadPop.showPopupWindow();
                    return;
                }
        }
    }
}
