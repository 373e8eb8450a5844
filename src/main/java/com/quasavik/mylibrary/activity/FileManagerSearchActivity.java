/*
 * Searches local folders and files by the typed keyword and shows the matches in a four-column
 * grid. onCreate inflates the layout, checks that five required views exist, builds the binding
 * and adapter, reads the saved sortType and the folderId extra, and wires a text watcher, an
 * editor action listener and three throttled click streams. loadFiles queries folders only under
 * filter 0 and always queries files, keeps items in folderId when folderOnly is true, and applies
 * the type filter through matchesType. It maps each hit to an AndroidFileCommonBean whose time
 * follows sortType. Two FileManagerSearchTask runnables are removed from mainHandler in onDestroy.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.AndroidFolderBean;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.adapter.FileListAdapter;
import app.data2.AppDataUtils;
import app.holder.ActivityMessageTodoBinding;
import app.localdata.LocalDataUtils;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FileManagerSearchActivity extends AppCompatActivity {

    public ActivityMessageTodoBinding binding;
    /**
     * Five labels whose positions 0 to 4 match the filterType values handled in matchesType.
     */
    public static final List FILE_TYPE_LABELS = Arrays.asList("\u5168\u90e8", "\u56fe\u7247", "\u89c6\u9891", "excel", "\u5176\u4ed6");

    /**
     * From the folderId extra, 0 when absent; it is compared only while folderOnly is true.
     */
    public long folderId;
    public boolean folderOnly;
    public FileListAdapter adapter;
    /**
     * Replaced in onCreate by the saved setting (default 1). It picks which timestamp each result
     * shows in loadFiles.
     */
    public int sortType = 1;
    // Index into FILE_TYPE_LABELS
    public int filterType = 0;
    /**
     * onDestroy removes both tasks below from this handler, so neither queued run fires after the
     * activity is destroyed.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FileManagerSearchTask searchTask = new FileManagerSearchTask(this, 0);
    public final FileManagerSearchTask refreshTask = new FileManagerSearchTask(this, 1);

    public final void loadFiles() {
        // The keyword is trimmed, so input made only of spaces counts as empty and clears the grid
        // instead of listing everything.
        String keyword = CommonHelper.getTrimmedText(binding.editText);
        if (TextUtils.isEmpty(keyword)) {
            adapter.setNewInstance(new ArrayList());
            return;
        }
        ArrayList result = new ArrayList();
        // Folders have no file type, so they appear only under filter 0.
        if (filterType == 0) {
            ArrayList folders = LocalDataUtils.searchAndroidFolders(getApplicationContext(), sortType, keyword);
            for (AndroidFolderBean androidFolderBean : (ArrayList<AndroidFolderBean>) folders) {
                // With folderOnly off, every matching folder is kept; with it on, only direct
                // children of folderId are kept.
                if (!folderOnly || androidFolderBean.getParentId() == folderId) {
                    int sort = sortType;
                    // Sort 2 or 4 shows the folder's created time; any other sort shows its
                    // modified time.
                    result.add(new AndroidFileCommonBean(androidFolderBean.getId(), androidFolderBean.getName(), true, "", (sort == 2 || sort == 4) ? androidFolderBean.getCreatedTime() : androidFolderBean.getModifiedTime(), androidFolderBean.isFavorite()));
                }
            }
        }
        // Files come after folders in the result, each in the order returned for sortType.
        ArrayList files = LocalDataUtils.searchAndroidFiles(getApplicationContext(), sortType, keyword);
        Iterator it = files.iterator();
        // The loop ends only through the else branch, which publishes the list once the iterator
        // is exhausted.
        while (true) {
            if (it.hasNext()) {
                FileItemBean fileItemBean = (FileItemBean) it.next();
                if (folderOnly && fileItemBean.folderId != folderId) {
                    continue;
                }
                if (filterType == 0 || matchesType(fileItemBean)) {
                    String empty = "";
                    int sort = sortType;
                    String time;
                    // For files, sort 2 uses createdTime and sort 3 uses modifiedTime, with null
                    // turned into the empty string. Every other sort, including 4, uses
                    // getActualTime, so file and folder times can differ under sort 4.
                    if (sort != 2) {
                        if (sort != 3) {
                            time = fileItemBean.getActualTime();
                        } else {
                            String modifiedTime = fileItemBean.modifiedTime;
                            if (modifiedTime != null) {
                                time = modifiedTime;
                            } else {
                                time = empty;
                            }
                        }
                    } else {
                        String createdTime = fileItemBean.createdTime;
                        if (createdTime != null) {
                            time = createdTime;
                        } else {
                            time = empty;
                        }
                    }
                    result.add(new AndroidFileCommonBean(fileItemBean.id, fileItemBean.name, false, fileItemBean.path, time, fileItemBean.favorite));
                }
            } else {
                adapter.setNewInstance(result);
                return;
            }
        }
    }

    // 1 images, 2 videos, 3 excel, 4 anything else
    private boolean matchesType(final FileItemBean fileItem) {
        final String lowerName = fileItem.name == null ? "" : fileItem.name.toLowerCase(Locale.ROOT);
        final boolean isImage = AppDataUtils.isImageFileName(lowerName);
        final boolean isVideo = AppDataUtils.isVideo(lowerName);
        final boolean isExcel = lowerName.endsWith(".xls") || lowerName.endsWith(".xlsx");
        switch(filterType) {
            case 1 -> {
                return isImage;
            }
            case 2 -> {
                return isVideo;
            }
            case 3 -> {
                return isExcel;
            }
            case 4 -> {
                return !isImage && !isVideo && !isExcel;
            }
            default -> {
                return true;
            }
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        immersionBar.init();
        // Inflated without a parent so the root can be handed to setContentView once every
        // required child is found.
        final View view = this.getLayoutInflater().inflate(R.layout.activity_file_manager_search, null, false);
        // id follows the view being checked, so the exception at the end names the first one that
        // is missing.
        int id = R.id.et_search;
        final EditText searchEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_search);
        if (searchEdit != null) {
            id = R.id.iv_close;
            final ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (closeButton != null) {
                id = R.id.recycler_view;
                final RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    id = R.id.tv_file_type;
                    final TextView fileTypeView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_file_type);
                    if (fileTypeView != null) {
                        id = R.id.tv_path;
                        final TextView pathView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_path);
                        if (pathView != null) {
                            final LinearLayout root = (LinearLayout) view;
                            this.binding = new ActivityMessageTodoBinding(root, searchEdit, closeButton, recyclerView, fileTypeView, pathView, 0);
                            this.setContentView(root);
                            // Focuses the search field and shows the keyboard right away.
                            this.binding.editText.requestFocus();
                            ((InputMethodManager) this.getSystemService("input_method")).showSoftInput(this.binding.editText, InputMethodManager.SHOW_IMPLICIT);
                            // Four-column grid of results.
                            this.binding.recyclerView.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 4));
                            this.adapter = new FileListAdapter(1);
                            this.adapter.setOnItemClickListener(new AdapterClickListener(this, 23));
                            this.binding.recyclerView.setAdapter(this.adapter);
                            // sortType falls back to 1 when the saved setting lacks the key.
                            this.sortType = AppPreferences.getAndroidFileSetting(this.getApplicationContext()).optInt("sortType", 1);
                            this.folderId = this.getIntent().getLongExtra("folderId", 0L);
                            // Text changes go to a FilterTextWatcher with tag 5, and editor
                            // actions to a KeyboardActionListener with tag 7 below.
                            this.binding.editText.addTextChangedListener(new androidx.appcompat.widget.FilterTextWatcher(this, 5));
                            // Each stream passes only the first click per 300 ms; tags 0 to 2 tell
                            // the listener which view was pressed.
                            HabitUtils.clicksOf(this.binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerSearchListener(this, 0));
                            HabitUtils.clicksOf(this.binding.textView2).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerSearchListener(this, 1));
                            HabitUtils.clicksOf(this.binding.textView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerSearchListener(this, 2));
                            this.binding.editText.setOnEditorActionListener(new androidx.appcompat.widget.KeyboardActionListener(this, 7));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; the message gives that view's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // Removes pending runs of both tasks before the activity is torn down.
        this.mainHandler.removeCallbacks(this.searchTask);
        this.mainHandler.removeCallbacks(this.refreshTask);
        super.onDestroy();
    }
}
