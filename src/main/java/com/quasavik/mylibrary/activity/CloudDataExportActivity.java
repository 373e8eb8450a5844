/*
 * Lets the user pick among tables whose names arrive in the launching intent, then upload them to
 * the cloud one after another. onCreate builds the view binding, reads the table names, sender and
 * module name, fills the header and the list, starts a background CloudDataExportTask, and sends
 * throttled clicks to handler instances picked by an integer code. The tables list and the
 * selected set are shared with the adapter, and setBatchMode switches both the activity and the
 * adapter in and out of multi-select. uploadNext walks exportItems by uploadIndex, updates the
 * popup's progress and starts one CloudSyncTask per item, then shows the summary once the index
 * passes the end.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disposal.HabitUtils;
import app.store.StringUtils;
import app.zoom.ActivityWorkoutAiBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.CloudUploadPop;
import com.quasavik.mylibrary.pop.CloudUploadItem;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.CloudSyncTask;
import remote.RemoteCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

public class CloudDataExportActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;
    public ActivityWorkoutAiBinding binding;
    public CloudExportTableAdapter adapter;
    /**
     * One ChoiceState per table name from the intent, in intent order; the adapter receives this
     * same list.
     */
    public final ArrayList tables = new ArrayList();

    /**
     * Selection shared with the adapter; the set drops duplicates and keeps insertion order, and
     * every accepted setBatchMode call empties it.
     */
    public final LinkedHashSet selected = new LinkedHashSet();
    /**
     * Upload queue that uploadNext processes in list order, reading the entry at uploadIndex.
     */
    public final ArrayList exportItems = new ArrayList();
    /**
     * Text shown trimmed in the popup when the run ends; uploadNext only reads it and never clears
     * it.
     */
    public final StringBuilder summary = new StringBuilder();
    public String senderUserId = "";
    public String senderAccount = "";
    /**
     * Set while an upload run is active; setBatchMode ignores calls meanwhile, and uploadNext
     * clears it when the run ends.
     */
    public boolean uploading = false;
    public boolean batchMode = false;
    public boolean allSelected = false;
    /**
     * Zero-based position in exportItems of the next item; uploadNext reads it but never changes
     * it.
     */
    public int uploadIndex = 0;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar text in day mode, light text in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_cloud_data_export, null, false);
        // 逐个查找布局中的控件，缺少任何一个都抛出异常
        int missingId = R.id.iv_back;
        // missingId always holds the id looked up last, so when a lookup returns null the throw at
        // the end names exactly that view.
        ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
        if (backView != null) {
            missingId = R.id.iv_select_all;
            ImageView selectAllView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_select_all);
            if (selectAllView != null) {
                missingId = R.id.ll_batch_bar;
                LinearLayout batchBar = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_batch_bar);
                if (batchBar != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.tv_batch_export;
                        TextView batchExportView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_batch_export);
                        if (batchExportView != null) {
                            missingId = R.id.tv_batch_upload;
                            TextView batchUploadView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_batch_upload);
                            if (batchUploadView != null) {
                                missingId = R.id.tv_empty;
                                TextView emptyView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_empty);
                                if (emptyView != null) {
                                    missingId = R.id.tv_module_name;
                                    TextView moduleNameView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_module_name);
                                    if (moduleNameView != null) {
                                        missingId = R.id.tv_multi;
                                        TextView multiView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_multi);
                                        if (multiView != null) {
                                            missingId = R.id.tv_title;
                                            TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                            if (titleView != null) {
                                                binding = new ActivityWorkoutAiBinding((LinearLayout) view, backView,
                                                        selectAllView, batchBar, recyclerView, batchExportView,
                                                        batchUploadView, emptyView, moduleNameView, multiView,
                                                        titleView, 8);
                                                setContentView(binding.getRoot());

                                                // A missing extra leaves tables empty, which later
                                                // shows the empty view and hides the multi-select
                                                // toggle.
                                                ArrayList<String> fromIntent = getIntent().getStringArrayListExtra("extra_table_names");
                                                if (fromIntent != null) {
                                                    for (String name : fromIntent) {
                                                        tables.add(new ChoiceState(name));
                                                    }
                                                }
                                                senderUserId = getIntent().getStringExtra("extra_sender_user_id");
                                                senderAccount = getIntent().getStringExtra("extra_sender_account");
                                                String moduleName = getIntent().getStringExtra("extra_module_name");
                                                // Falls back to the saved cloud config only when
                                                // both extras are empty; if just one is present, the
                                                // other keeps its intent value, possibly null.
                                                if (TextUtils.isEmpty(senderAccount) && TextUtils.isEmpty(senderUserId)) {
                                                    senderAccount = AppPreferences.getCloudSupabaseConfig(getApplicationContext()).account;
                                                    senderUserId = AppPreferences.getCloudSupabaseConfig(getApplicationContext()).userId;
                                                }

                                                // 顶部标题：模块名 + 发送人
                                                if (TextUtils.isEmpty(moduleName)) moduleName = "相关表";
                                                // Example: module "Diary" and account "u1" give
                                                // "Diary · 发送人：u1"; with no account the title is
                                                // just "Diary".
                                                String titleText = moduleName;
                                                if (!TextUtils.isEmpty(senderAccount)) {
                                                    titleText = new StringBuilder().append(moduleName).append(" · 发送人：").append(senderAccount).toString();
                                                }
                                                ((TextView) binding.eighthView).setText(titleText);
                                                ((TextView) binding.ninthView).setVisibility(tables.size() > 1 ? View.VISIBLE : View.GONE);

                                                ((RecyclerView) binding.fourthView).setLayoutManager(new LinearLayoutManager(this));
                                                // The adapter gets the same tables list and selected
                                                // set plus handler codes 0 to 3, so changes made
                                                // here show up in the rows after
                                                // notifyDataSetChanged.
                                                adapter = new CloudExportTableAdapter(tables, selected,
                                                        new CloudDataExportHandler(this, 0),
                                                        new CloudDataExportHandler(this, 1),
                                                        new CloudDataExportHandler(this, 2),
                                                        new CloudDataExportHandler(this, 3));
                                                ((RecyclerView) binding.fourthView).setAdapter(adapter);
                                                ((TextView) binding.seventhView).setVisibility(tables.isEmpty() ? View.VISIBLE : View.GONE);
                                                // Runs off the main thread; uploadNext starts the
                                                // same task again after the last upload.
                                                new Thread(new CloudDataExportTask(this, 0)).start();

                                                // throttleFirst passes the first click in each 300
                                                // ms window and drops the rest, so a quick double
                                                // tap reaches the handler once; each of the five
                                                // views gets its own code, 4 to 8.
                                                HabitUtils.clicks((ImageView) binding.firstView)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new CloudDataExportHandler(this, 4));
                                                HabitUtils.clicks((TextView) binding.ninthView)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new CloudDataExportHandler(this, 5));
                                                HabitUtils.clicks((ImageView) binding.secondView)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new CloudDataExportHandler(this, 6));
                                                HabitUtils.clicks((TextView) binding.fifthView)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new CloudDataExportHandler(this, 7));
                                                HabitUtils.clicks((TextView) binding.sixthView)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new CloudDataExportHandler(this, 8));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the id into a readable name
        // for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Refuses while uploading and refuses enabling with one table or none, matching the toggle
     * being hidden in that case. Any accepted call, even to the current mode, clears the selection
     * and allSelected, relabels the toggle, shows or hides the batch bar and rebinds every row
     * with the new editMode.
     */
    public final void setBatchMode(boolean enable) {
        // 上传进行中禁止切换模式
        if (uploading) return;
        if (enable && tables.size() <= 1) return;
        batchMode = enable;
        selected.clear();
        allSelected = false;
        updateSelectAllIcon();
        ((TextView) binding.ninthView).setText(enable ? "取消" : "多选");
        ((LinearLayout) binding.thirdView).setVisibility(enable ? View.VISIBLE : View.GONE);
        adapter.editMode = enable;
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the checked or unchecked icon from allSelected; callers change the flag first and then
     * call this.
     */
    public final void updateSelectAllIcon() {
        ((ImageView) binding.secondView).setImageResource(allSelected ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
    }

    // 顺序上传 exportItems 里的每个表
    // 进度文案显示当前表，多张表时附带顺序
    public final void uploadNext(final CloudUploadPop p, boolean clearLocal) {
        // Once uploadIndex passes the last item, the run ends: uploading is cleared, the trimmed
        // summary is shown and the background task is started again. With an empty exportItems
        // this happens on the first call.
        if (uploadIndex >= exportItems.size()) {
            uploading = false;
            p.showResult(summary.toString().trim());
            new Thread(new CloudDataExportTask(this, 0)).start();
            return;
        }
        final CloudUploadItem item = (CloudUploadItem) exportItems.get(uploadIndex);
        final String tableName = item.tableName;
        final int cur = uploadIndex + 1;
        final int total = exportItems.size();
        // Example with 3 items and uploadIndex 1: cur is 2, giving prefix + name + "（2/3）"; with a
        // single item it is just prefix + name.
        String progressTitle = total > 1
                ? p.uploadingPrefix + tableName + "（" + cur + "/" + total + "）"
                : StringUtils.concat(new StringBuilder(), p.uploadingPrefix, tableName);
        p.titleView.setText(progressTitle);
        // Hides the range and result areas, resets progress to 0 with empty text, and hides the OK
        // button and slide confirm so neither can be pressed during the upload.
        p.rangeContainer.setVisibility(View.GONE);
        p.resultText.setVisibility(View.GONE);
        p.progressContainer.setVisibility(View.VISIBLE);
        p.progressBar.setIndeterminate(false);
        p.progressBar.setProgress(0);
        p.progressText.setText("");
        p.okButton.setVisibility(View.INVISIBLE);
        p.slideConfirm.setVisibility(View.GONE);

        Context applicationContext = getApplicationContext();
        // The callback gets the activity, popup, item and clearLocal flag for this one table's
        // sync.
        RemoteCallback callback = new RemoteCallback(this, p, item, clearLocal);
        Context appContext = applicationContext.getApplicationContext();
        // A main-looper Handler goes to the task so that work it posts runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Each item's table name and date range go to a CloudSyncTask on a new thread.
        new Thread(new CloudSyncTask(appContext, handler, callback, clearLocal,
                item.tableName, item.startDate, item.endDate)).start();
    }
}
