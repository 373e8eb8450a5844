/*
 * Checks and applies a rename of a file or folder entry listed in FileManagerActivity. validate
 * accepts the unchanged name at once. It rejects a name already used under the same parent,
 * showing a toast. Any other name is written to the android_folder or android_file table for
 * itemId, after which the helper is closed and the activity list refreshed.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.localdata.LocalDataUtils;

public final class FileRenameValidator implements StringValidator {
    public final FileManagerActivity activity;
    public final String originalName;
    /**
     * Chooses both the existence check and the table that is updated.
     */
    public final boolean isFolder;
    /**
     * Limits the duplicate check to entries under this parent, so the same name in another folder
     * is allowed.
     */
    public final long parentId;
    public final long itemId;

    public FileRenameValidator(FileManagerActivity fileManagerActivity, String name, boolean folder, long parent, long id) {
        this.activity = fileManagerActivity;
        this.originalName = name;
        this.isFolder = folder;
        this.parentId = parent;
        this.itemId = id;
    }

    @Override // com.quasavik.mylibrary.pop.StringValidator
    public final boolean validate(String newName) {
        int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
        FileManagerActivity fileManagerActivity = this.activity;
        fileManagerActivity.getClass();
        // The comparison is case-sensitive: "A.txt" renamed to "a.txt" is not treated as unchanged
        // and goes on to the duplicate check.
        if (newName.equals(this.originalName)) {
            return true;
        }
        boolean folder = this.isFolder;
        long parent = this.parentId;
        if (folder ? LocalDataUtils.androidFolderExists(fileManagerActivity.getApplicationContext(), newName, parent) : LocalDataUtils.androidFileExists(fileManagerActivity.getApplicationContext(), newName, parent)) {
            AppDataUtils.showLongToast(fileManagerActivity.getApplicationContext(), folder ? "文件夹已存在" : "文件已存在");
            return false;
        }
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(fileManagerActivity.getApplicationContext());
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("name", newName);
        // The "id = ?" clause with itemId as its argument limits the update to the name column of
        // that one row.
        appDatabaseHelper.getWritableDatabase().update(folder ? "android_folder" : "android_file", values, "id = ?", new String[]{String.valueOf(this.itemId)});
        appDatabaseHelper.close();
        // The refresh runs after the write and close, so the list is rebuilt from the stored name.
        fileManagerActivity.refreshList();
        return true;
    }
}
