/*
 * Holds the fields of one file or folder row and runs the menu choice picked for it. Item indexes
 * 0 to 6 map to rename, delete, toggle favorite, move, start multi-select, show details, and save
 * or download. Most actions branch on the activity's cloudMode. Local mode uses the SQLite tables
 * and the local file helpers, while cloud mode looks the entry up with findFileBean and uses the
 * cloud rename handler or the activity's CloudRepository. Results flow back into
 * FileManagerActivity through confirmDelete, startMove, showFileDetail, refreshList and its
 * selection fields.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.file.CloudFileRenameHandler;
import app.localdata.LocalDataUtils;
import app.network.StorageTask;
import app.sync.CloudRepository;

import java.util.Collections;

// 单个文件项菜单选择后的动作
public final class FileItemMenuAction {
    // 持有外部类实例的引用
    public final FileManagerActivity activity;
    // 文件 id
    public final long id;
    // 文件名
    public final String name;
    // 是否文件夹
    public final boolean isFolder;
    // 修改时间
    public final long modified;
    // 路径
    public final String path;
    // 是否已收藏
    public final boolean favorite;


    public FileItemMenuAction(FileManagerActivity activity, long id, String name, boolean isFolder, long modified, String path, boolean favorite) {
        this.activity = activity;
        // 当前需要操作的文件 id
        this.id = id;
        this.name = name;
        this.isFolder = isFolder;
        this.modified = modified;
        this.path = path;
        this.favorite = favorite;
    }

    /**
     * item is the chosen menu position, and a value outside 0 to 6 matches no branch and does
     * nothing. The fields are copied into locals first, and path is read only after the rename
     * branch has returned.
     */
    public final void runAction(int item) {
        long id = this.id;
        String name = this.name;
        boolean isFolder = this.isFolder;
        long modified = this.modified;
        int type = FileManagerActivity.DEFAULT_FLAG;
        FileManagerActivity a = this.activity;
        if (item == 0) {
            // 重命名本地文件
            if (!a.cloudMode) {
                String title = isFolder ? "文件夹名称" : "文件名称";
                GetTextPop pop = new GetTextPop(a, title, name);
                // Local rename gives FileRenameValidator the old name, folder flag, modified time
                // and id. Cloud rename instead gives CloudFileRenameHandler the looked-up bean and
                // selector 1.
                pop.setOkListener(new FileRenameValidator(a, name, isFolder, modified, id));
                pop.showPopupWindow();
                // 重命名云端文件
            } else {
                AndroidFileCommonBean b = a.findFileBean(id);
                // If findFileBean returns nothing for this id, only a toast is shown and no dialog
                // opens.
                if (b == null) {
                    AppDataUtils.showLongToast(a.getApplicationContext(), "文件不存在");
                } else {
                    String title = isFolder ? "文件夹名称" : "文件名称";
                    GetTextPop pop = new GetTextPop(a, title, name);
                    pop.setOkListener(new CloudFileRenameHandler(a, name, b, isFolder, 1));
                    pop.showPopupWindow();
                }
            }
            return;
        }
        String path = this.path;
        if (item == 1) {
            // 删除单个文件
            a.confirmDelete(Collections.singletonList(path));
            return;
        }
        if (item == 2) {
            // 本地切换收藏状态
            if (!a.cloudMode) {
                // 创建数据库操作的辅助类。
                SQLiteOpenHelper helper = new AppDatabaseHelper(a.getApplicationContext());
                // 获取一个可写的数据库实例。
                SQLiteDatabase db = helper.getWritableDatabase();
                // 创建一个用于存储待更新数据的 ContentValues 对象。
                ContentValues values = new ContentValues();
                // 将 favorite 布尔值转换为整数 (1 或 0)，然后计算其反值 (0 或 1)。
                boolean isFav = this.favorite;
                int newFavValue = (isFav ? 1 : 0) ^ 1;
                // 将计算出的新收藏状态存入 ContentValues，键名为 "favorite"。
                values.put("favorite", newFavValue);
                // 根据 isFolder 标志确定要更新的表名 (文件夹表或文件表)。
                String tableName = isFolder ? "android_folder" : "android_file";
                // 构建 WHERE 子句，确保只更新指定 id 的记录。
                String whereClause = "id = ?";
                // 将文件 id 转换为 String 形式作为 WHERE 子句的参数。
                String[] whereArgs = {String.valueOf(id)};
                // 执行数据库更新操作。
                // 参数：表名, ContentValues对象(新值), WHERE子句, WHERE参数数组。
                db.update(tableName, values, whereClause, whereArgs);
                // 关闭数据库帮助类，释放资源。
                helper.close();
                // 根据原始的收藏状态显示相应的提示消息。
                String toastMsg = isFav ? "已取消收藏" : "已收藏";
                AppDataUtils.showLongToast(a.getApplicationContext(), toastMsg);
                // 刷新文件列表。
                a.refreshList();
            } else {
                // Cloud entries cannot be favorited, so only a toast is shown and no database
                // write happens.
                AppDataUtils.showLongToast(a.getApplicationContext(), "云端暂不支持收藏");
            }
            return;
        }
        if (item == 3) {
            // 移动文件
            a.startMove(Collections.singletonList(path));
            return;
        }
        if (item == 4) {
            // 进入多选模式
            a.selectMode = true;
            a.selectedKeys.clear();
            a.selectedKeys.add(path);
            a.updateVisibility();
            return;
        }
        if (item == 5) {
            // 查看文件详情
            if (a.cloudMode) {
                AndroidFileCommonBean b = a.findFileBean(id);
                if (b == null) {
                    AppDataUtils.showLongToast(a.getApplicationContext(), "文件不存在");
                } else {
                    // The cloud bean is converted to a FileItemBean with 0L as the third argument
                    // and its single date repeated in the last three.
                    FileItemBean fileBean = new FileItemBean(b.getId(), b.getName(), 0L, b.getPath(), b.getDescription(), b.isFavorite(), b.getDate(), b.getDate(), b.getDate());
                    a.showFileDetail(fileBean);
                }
            } else {
                FileItemBean b = LocalDataUtils.queryAndroidFileById(a.getApplicationContext(), id);
                if (b == null) {
                    AppDataUtils.showLongToast(a.getApplicationContext(), "文件不存在");
                } else {
                    a.showFileDetail(b);
                }
            }
            return;
        }
        // 保存本地文件或下载云端文件
        if (item == 6) {
            // A local save needs both a stored row and a non-null path. If either is missing, the
            // code falls through to the not-found toast.
            if (!a.cloudMode) {
                FileItemBean b = LocalDataUtils.queryAndroidFileById(a.getApplicationContext(), id);
                if (b != null) {
                    String filePath = b.path;
                    if (filePath != null) {
                        app.data2.AppDataUtils.saveFileInBackground(a.getApplicationContext(),
                                app.data2.AppDataUtils.getFileInFilesDir(a.getApplicationContext(), filePath));
                        return;
                    }
                }
                AppDataUtils.showLongToast(a.getApplicationContext(), "文件不存在");
            } else {
                AndroidFileCommonBean b = a.findFileBean(id);
                if (b == null) {
                    AppDataUtils.showLongToast(a.getApplicationContext(), "文件不存在");
                } else {
                    // The downloading toast appears before the task is queued. The same
                    // FileManagerCallback with selector 1 is passed both to execute and to the
                    // StorageTask.
                    AppDataUtils.showLongToast(a.getApplicationContext(), "下载中...");
                    CloudRepository t = a.taskRunner;
                    String cloudPath = b.getPath();
                    String cloudName = b.getName();
                    FileManagerCallback cb = new FileManagerCallback(a, 1);
                    t.execute(cb, new StorageTask(t, cb, cloudPath, cloudName));
                }
            }
        }
    }
}
