/*
 * Lists folders from the app's SQLite database in a RecyclerView through FolderAdapter. When the
 * intent extra "favorite" is true it shows every folder marked favorite; otherwise it shows the
 * children of the folder whose id comes from the "id" extra. The sort order comes from the stored
 * "androidTypeSortType" preference. Each folder's files are loaded with the same open database
 * before the helper is closed, and then the list is given to the adapter. Clicks on the binding's
 * imageView are throttled and passed to DebugClickListener.
 */
package com.quasavik.mylibrary.activity;
import app.disposal.HabitUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFolderBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.FolderAdapter;
import java.util.Collections;
import app.holder.AIMessageHistoryDetailBinding;
import app.localdata.LocalDataUtils;
import listener.DebugClickListener;

public class FileManagerImageListActivity extends AppCompatActivity {
    /**
     * Equals the default used when the intent carries no "id" extra.
     */
    public static final int ROOT_FOLDER_ID = 0;
    /**
     * Parent id whose child folders are listed when not in favorite mode.
     */
    public long folderId;
    public AIMessageHistoryDetailBinding binding;
    public FolderAdapter adapter;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before the content view is set; dark icons are used only
        // outside night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_file_manager_image_list, null, false);
        int missingId;
        // Look up every bound view; the first one that is missing aborts with its id.
        bind: {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
            if (ivClose == null) break bind;
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
            if (recyclerView == null) break bind;
            missingId = R.id.tv_title;
            TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_title);
            if (tvTitle == null) break bind;

            LinearLayout rootLayout = (LinearLayout) root;
            binding = new AIMessageHistoryDetailBinding(rootLayout, ivClose, recyclerView, tvTitle, 4);
            setContentView(rootLayout);

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

            // Created with no data; the folder list is supplied later by setList.
            adapter = new FolderAdapter(R.layout.item_file_manager_image_list, null);
            // Collections.emptySet is immutable, so no folder starts selected and the set can only
            // be replaced, not added to.
            adapter.selectedIds = Collections.emptySet();
            binding.recyclerView.setAdapter(adapter);

            // A missing extra gives 0, which lists folders whose parent_id is 0.
            folderId = getIntent().getLongExtra("id",0);
            boolean favFolder = getIntent().getBooleanExtra("favorite",false);

            ArrayList<AndroidFolderBean> arrayList;
            // Defaults to 1, which falls to name order in the mapping below.
            int sortType = PrefsStore.getInstance(getApplicationContext())
                    .prefs.getInt("androidTypeSortType", 1);
            if(favFolder){
                // Title shown only in favorite mode.
                binding.textView.setText("收藏文件夹");
                // 使用数据库管理器获取收藏文件夹列表
                AppDatabaseHelper dbManager = new AppDatabaseHelper(getApplicationContext());
                SQLiteDatabase db = dbManager.getReadableDatabase();

                String orderBy;
                // Sort types 2 and 4 sort by creation time, newest first; 3 sorts by modification
                // time; any other value sorts by name, e.g. 4 gives "created_time DESC".
                if (sortType == 2 || sortType == 4) {
                    orderBy = "created_time DESC";
                } else if (sortType == 3) {
                    orderBy = "modified_time DESC";
                } else {
                    orderBy = "name ASC";
                }

                arrayList = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Filters only on favorite = 1, so favorites from any parent folder are
                    // listed.
                    cursor = db.query("android_folder", 
                        new String[]{"id", "name", "description", "parent_id", 
                                   "created_time", "modified_time", "favorite"}, 
                        "favorite = 1", null, null, null, orderBy);

                    // getColumnIndexOrThrow throws if a column is absent; the catch below then
                    // keeps the folders read so far.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                        long parentId = cursor.getLong(cursor.getColumnIndexOrThrow("parent_id"));
                        String createdTime = cursor.getString(cursor.getColumnIndexOrThrow("created_time"));
                        String modifiedTime = cursor.getString(cursor.getColumnIndexOrThrow("modified_time"));
                        // A folder counts as favorite only when the stored value is exactly 1.
                        boolean favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) == 1;

                        AndroidFolderBean folder = new AndroidFolderBean(id, name, description, parentId,
                                createdTime, modifiedTime, favorite);
                        arrayList.add(folder);
                    }
                } catch (Exception e) {
                    // Errors are printed and not rethrown, so the screen shows whatever list was
                    // built, possibly empty.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // The file queries reuse db, so they must run before dbManager.close() below.
                for (AndroidFolderBean folder : arrayList) {
                    folder.setFiles(LocalDataUtils.queryAndroidFilesByFolder(db, folder.getId(), sortType));
                }
                dbManager.close();
            }else{
                // 使用数据库管理器获取文件夹列表
                AppDatabaseHelper dbManager = new AppDatabaseHelper(getApplicationContext());
                SQLiteDatabase db = dbManager.getReadableDatabase();

                arrayList = new ArrayList<>();

                String orderBy;
                if (sortType == 2 || sortType == 4) {
                    orderBy = "created_time DESC";
                } else if (sortType == 3) {
                    orderBy = "modified_time DESC";
                } else {
                    orderBy = "name ASC";
                }

                Cursor cursor = null;
                try {
                    cursor = db.query("android_folder", 
                        new String[]{"id", "name", "description", "parent_id", 
                                   "created_time", "modified_time", "favorite"}, 
                        "parent_id = ?", new String[]{String.valueOf(folderId)}, null, null, orderBy);

                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                        long parentId = cursor.getLong(cursor.getColumnIndexOrThrow("parent_id"));
                        String createdTime = cursor.getString(cursor.getColumnIndexOrThrow("created_time"));
                        String modifiedTime = cursor.getString(cursor.getColumnIndexOrThrow("modified_time"));
                        boolean favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) == 1;

                        AndroidFolderBean folder = new AndroidFolderBean(id, name, description, parentId,
                                createdTime, modifiedTime, favorite);
                        arrayList.add(folder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                for (AndroidFolderBean folder : arrayList) {
                    folder.setFiles(LocalDataUtils.queryAndroidFilesByFolder(db, folder.getId(), sortType));
                }
                dbManager.close();
            }
            // The list is given to the adapter even when it is empty.
            adapter.setList(arrayList);

            // throttleFirst lets only the first click in each 300 ms window through and drops the
            // rest.
            HabitUtils.clicks(binding.imageView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new DebugClickListener(this, 10));
            return;
        }
        // Reached only when one of the view lookups above found nothing.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
