/*
 * Shows a list of files or folders for one storage category, picked by the int "type" extra, and
 * lets the user select items to delete or restore. onCreate binds the layout, sets the title from
 * the type, wires the list adapter and throttled button clicks, then calls loadData, which shows
 * the progress bar and hands work to a background thread. Selection state (selectionMode and the
 * selectedKeys set of paths) lives in the adapter, and the selection helpers here read and reset
 * it. The static helpers list a folder's direct children with their sizes, sum sizes recursively
 * and delete a file tree.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FileListAdapter;
import app.disposal.HabitUtils;
import app.store.StringUtils;
import uibinding.ActivityCardNoteAddBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DataUsageBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataUsageDetailActivity extends AppCompatActivity {

    /**
     * Created in onCreate only once every required view is found; all later methods assume it is
     * set.
     */
    public ActivityCardNoteAddBinding binding;
    /**
     * Holds the list rows and the selection state (selectionMode, selectedKeys) that the selection
     * methods read and change.
     */
    public FileListAdapter adapter;

    /**
     * Fallback when the intent has no "type" extra; it leads to the default title in onCreate.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Category read from the intent in onCreate; a value of 5 also makes confirmDelete word the
     * deletion as permanent.
     */
    public int type = DEFAULT_TYPE;

    /**
     * Puts the category under the "type" key, the same key onCreate reads back.
     */
    public static void start(SynchronizationActivity activity, int type) {
        Intent starter = new Intent(activity, DataUsageDetailActivity.class);
        starter.putExtra("type", type);
        activity.startActivity(starter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status-bar icons are dark only outside night mode, so they stay readable on the light
        // background.
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        // Inflated with no parent; the root becomes the content view through the binding below.
        View view = getLayoutInflater().inflate(R.layout.activity_data_usage_detail, null, false);

        // Bind every required child view; the id of the first missing one is reported below
        int missingId = R.id.iv_close;
        ImageView closeIconView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeIconView != null) {
            // missingId is set before each lookup, so when any lookup returns null the nested
            // checks fall through to the throw carrying that view's id.
            missingId = R.id.progress_bar;
            ProgressBar progressBarView = (ProgressBar) org.slf4j.helpers.g_2.findDescendantById(view, R.id.progress_bar);
            if (progressBarView != null) {
                missingId = R.id.rcf_bottom_bar;
                RoundedCornerFrameLayout bottomBarView = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                        R.id.rcf_bottom_bar);
                if (bottomBarView != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerViewView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerViewView != null) {
                        missingId = R.id.tv_cancel_select;
                        TextView cancelSelectView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_cancel_select);
                        if (cancelSelectView != null) {
                            missingId = R.id.tv_multi_delete;
                            TextView multiDeleteView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_multi_delete);
                            if (multiDeleteView != null) {
                                missingId = R.id.tv_multi_restore;
                                TextView multiRestoreView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                        R.id.tv_multi_restore);
                                if (multiRestoreView != null) {
                                    missingId = R.id.tv_multi_select;
                                    TextView multiSelectView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                            R.id.tv_multi_select);
                                    if (multiSelectView != null) {
                                        missingId = R.id.tv_selected_count;
                                        TextView selectedCountView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.tv_selected_count);
                                        if (selectedCountView != null) {
                                            missingId = R.id.tv_title;
                                            TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.tv_title);
                                            if (titleView != null) {
                                                missingId = R.id.view_restore_divider;
                                                View restoreDividerView = org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.view_restore_divider);
                                                if (restoreDividerView != null) {
                                                    // Built only after all eleven child views are
                                                    // non-null; the root is cast to LinearLayout, so the
                                                    // layout's root must be one.
                                                    binding = new ActivityCardNoteAddBinding((LinearLayout) view,
                                                            closeIconView, progressBarView, bottomBarView,
                                                            recyclerViewView, cancelSelectView, multiDeleteView,
                                                            multiRestoreView, multiSelectView, selectedCountView,
                                                            titleView, restoreDividerView, 5);

                                                    setContentView(binding.getRoot());

                                                    // A missing extra yields DEFAULT_TYPE (0), which
                                                    // falls to the default branch below.
                                                    type = getIntent().getIntExtra("type", DEFAULT_TYPE);

                                                    // Maps the type to a title: 1 to 5 each get their
                                                    // own, and any other value, including 0, gets the
                                                    // database title.
                                                    switch (type) {
                                                        case 1:
                                                            binding.title.setText("图片");
                                                            break;
                                                        case 2:
                                                            binding.title.setText("备份");
                                                            break;
                                                        case 4:
                                                            binding.title.setText("其他");
                                                            break;
                                                        case 3:
                                                            binding.title.setText("缓存");
                                                            break;
                                                        case 5:
                                                            binding.title.setText("最近删除");
                                                            break;
                                                        default:
                                                            binding.title.setText("数据库");
                                                    }

                                                    binding.recyclerView
                                                            .setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                                                    // The adapter must exist before the listeners are
                                                    // attached and before loadData runs, since both use
                                                    // it.
                                                    adapter = new FileListAdapter(0);

                                                    binding.recyclerView.setAdapter(adapter);

                                                    adapter.setOnItemClickListener(new CallbackDispatcher4(this, 5));

                                                    adapter.setOnItemLongClickListener(new AdapterClickListener(this, 7));

                                                    // throttleFirst passes the first click in each 300
                                                    // ms window and drops the rest, so a quick double
                                                    // tap acts once.
                                                    HabitUtils.clicks(binding.closeIcon)
                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                            .subscribe(new DataUsageDetailAction(this, 0));

                                                    HabitUtils.clicks(binding.multiSelect)
                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                            .subscribe(new DataUsageDetailAction(this, 1));

                                                    HabitUtils.clicks(binding.cancelSelect)
                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                            .subscribe(new DataUsageDetailAction(this, 2));

                                                    HabitUtils.clicks(binding.multiDelete)
                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                            .subscribe(new DataUsageDetailAction(this, 3));

                                                    HabitUtils.clicks(binding.multiRestore)
                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                            .subscribe(new DataUsageDetailAction(this, 4));

                                                    // Called last, after the views and adapter are
                                                    // wired, so the loaded data has a list to fill.
                                                    loadData();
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
        }
        // Reached only when a lookup returned null; getResourceName gives the full resource name
        // of the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * While in selection mode, back leaves selection mode rather than the screen; with items
     * selected it asks first, and with none it exits selection at once.
     */
    @Override
    public final void onBackPressed() {
        if (adapter != null && adapter.selectionMode) {
            if (adapter.selectedKeys.size() > 0) {
                // The prompt includes the current count, e.g. 3 selected gives "已选择 3 项…"; the OK
                // callback receives the popup itself.
                OkOrCancelPop pop = new OkOrCancelPop(DataUsageDetailActivity.this, "已选择 " + adapter.selectedKeys.size() + " 项，确定退出选择模式吗？");

                pop.setOkCallback(new androidx.media3.session.ActivityActionHandler(this, pop, 19));

                pop.showPopupWindow();
            } else {
                exitSelectionMode();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears both the mode flag and the selected paths, then redraws every row with
     * notifyDataSetChanged so no row still looks selected.
     */
    public final void exitSelectionMode() {
        adapter.selectionMode = false;

        adapter.selectedKeys.clear();

        adapter.notifyDataSetChanged();

        binding.bottomBar.setVisibility(View.GONE);

        binding.multiSelect.setText("多选");
    }

    /**
     * The toggle label follows the counts: 4 selected of 4 rows gives "全不选", 2 of 4 gives "全选",
     * and 0 of 0 gives "全选" because the list must be non-empty.
     */
    public final void updateSelectionState() {
        binding.selectedCount.setText("已选 " + adapter.selectedKeys.size());

        if (adapter.selectedKeys.size() == adapter.getData().size() && adapter.getData().size() > 0) {
            binding.multiSelect.setText("全不选");
        } else {
            binding.multiSelect.setText("全选");
        }
    }

    /**
     * Keeps adapter order and picks rows whose path is in selectedKeys, since selection is tracked
     * by path.
     */
    public final ArrayList<DataUsageBean> getSelectedItems() {
        ArrayList<DataUsageBean> selected = new ArrayList<>();

        for (DataUsageBean item : (List<DataUsageBean>) adapter.getData()) {
            if (adapter.selectedKeys.contains(item.path)) {
                selected.add(item);
            }
        }

        return selected;
    }

    /**
     * With type 5 the text adds "彻底"; one item is named in the text, several are counted, e.g. 3
     * items gives "确定删除已选的 3 项吗？".
     */
    public final void confirmDelete(List<DataUsageBean> selected) {
        boolean permanent = type == 5;

        String title = selected.size() == 1
                ? "确定" + (permanent ? "彻底" : "") + "删除 " + selected.get(0).name + " 吗？"
                : "确定" + (permanent ? "彻底" : "") + "删除已选的 " + selected.size() + " 项吗？";

        OkOrCancelPop pop = new OkOrCancelPop(this, title, "删除");

        pop.setOkCallback(new androidx.media3.session.o0_2(this, 7, pop, selected));

        pop.showPopupWindow();
    }

    /**
     * The progress bar is shown on the main thread before the background thread starts.
     */
    public final void loadData() {
        binding.progressBar.setVisibility(View.VISIBLE);

        new Thread(new DelayedRunnable(this, 1)).start();
    }

    /**
     * Adds one entry per direct child of root, not per nested file; the name is prefix plus the
     * child's name and the size covers its whole subtree. A null root or a listFiles result of
     * null (not a directory, or an I/O error) adds nothing.
     */
    public static void collectFileInfos(ArrayList<DataUsageBean> outList, File root, String prefix) {
        if (root == null) return;

        File[] children = root.listFiles();

        if (children == null) return;

        for (File child : children) {
            String name = StringUtils.builderOf(prefix).append(child.getName()).toString();

            long size = getSize(child);

            outList.add(new DataUsageBean(name, size, child.getAbsolutePath()));
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Their results
     * are ignored, so the return value is only whether the target itself was removed; null or
     * missing targets give false.
     */
    public static boolean deleteRecursively(File target) {
        if (target == null || !target.exists()) return false;

        if (target.isDirectory()) {
            File[] kids = target.listFiles();

            if (kids != null) {
                for (File k : kids) {
                    deleteRecursively(k);
                }
            }
        }

        return target.delete();
    }

    /**
     * A file gives its length; a directory sums its children recursively, e.g. files of 100 and
     * 250 bytes plus a subfolder holding 50 give 400. Null, missing or unlistable paths count as
     * 0.
     */
    public static long getSize(File fileOrDirectory) {
        long size = 0;

        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                return fileOrDirectory.length();
            } else {
                File[] children = fileOrDirectory.listFiles();

                if (children != null) {
                    for (File child : children) {
                        size += getSize(child);
                    }
                }
            }
        }

        return size;
    }
}
