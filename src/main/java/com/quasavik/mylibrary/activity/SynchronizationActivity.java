/*
 * Backs the data management screen: it loads the switch states and the backup cycle from
 * preferences, attaches a throttled click or checked listener to each control, and recomputes
 * storage figures on a background thread every time the screen resumes. Picker results come back
 * through onActivityResult, which either records a persistent backup folder or routes an imported
 * file by its extension to a database overwrite, a background zip task or a CSV table import. The
 * static helpers copy the SQLite file mydatabase.db in and out through streams, document URIs or a
 * FileProvider URI, and measure folder sizes recursively. backupCycle is the state shared by the
 * cycle label, updateBackupUi and the folder-selection path, with -1 meaning no automatic backup.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.opencsv.CSVReader;
import app.disposal.HabitUtils;
import app.holder.ActivitySynchronizationBinding;
import app.localdata.LocalDataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * 数据管理（同步）
 *
 * @desc 数据备份一体化
 */

public class SynchronizationActivity extends AppCompatActivity {

    /**
     * Passed to StorageSizeTask in onResume.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned in onCreate before any view is touched, so updateBackupUi and onActivityResult
     * depend on onCreate having run first.
     */
    public ActivitySynchronizationBinding binding;
    /**
     * The legend dots in onCreate read indices 0 through 6, so this list must hold at least seven
     * entries.
     */
    public final ArrayList<Integer> colors = com.bumptech.glide.c_2.z(7);

    /**
     * Backup interval in days; -1 means automatic backup is off, which hides the next-date row and
     * shows the no-backup label. It is loaded from the backupCycle preference with the same -1
     * default.
     */
    public int backupCycle = -1;

    /**
     * Every click subscription uses throttleFirst with 300 ms, so only the first tap in each 300
     * ms window gets through and a double tap runs its action once. Each
     * SynchronizationClickHandler receives this activity and its own integer code, and no two
     * controls share a code.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Status-bar icons are dark in day mode and light in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // The binding must be inflated and set as the content view before any binding field below
        // is used.
        binding = ActivitySynchronizationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 制作数据统计级别颜色指示图标
        binding.tvShareWeb.getPaint().setFlags(binding.tvShareWeb.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each dot is tinted with its own colors entry, taken in index order, so the legend
        // follows whatever order colors holds.
        binding.viewDataBackupDot.setBackgroundTintList(ColorStateList.valueOf(colors.get(0)));
        binding.viewDataCacheDot.setBackgroundTintList(ColorStateList.valueOf(colors.get(1)));
        binding.viewDataDbDot.setBackgroundTintList(ColorStateList.valueOf(colors.get(2)));
        binding.viewDataImageDot.setBackgroundTintList(ColorStateList.valueOf(colors.get(3)));
        binding.viewDataOtherDot.setBackgroundTintList(ColorStateList.valueOf(colors.get(4)));
        binding.viewDataRecentlyDeletedDot.setBackgroundTintList(ColorStateList.valueOf(colors.get(5)));
        binding.viewDataTempDot.setBackgroundTintList(ColorStateList.valueOf(colors.get(6)));

        // 是否显示同步提示
        binding.switchShowHint.setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("showSynchronizationHint", false));

        // 备份是否包含图片
        binding.switchBackupIncludeImage.setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("backupIncludeImage", false));
        // 多次备份
        binding.switchBackupMultiple.setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("backupMultiple", false));

        // Only the label changes here; the stored URI string stays in preferences, where
        // onActivityResult compares it against a newly picked folder.
        if (!TextUtils.isEmpty(AppPreferences.getBackupUri(getApplicationContext()))) {
            binding.tvBackupUri.setText("已选择");
        }

        // Must be read before updateBackupUi, which derives both backup labels from this field.
        backupCycle = PrefsStore.getInstance(getApplicationContext()).prefs.getInt("backupCycle", -1);
        updateBackupUi();

        // 关闭
        HabitUtils.clicks(binding.ivClose).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 0));

        // 数据-备份目录
        HabitUtils.clicks(binding.llDataBackup).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 10));
        // 数据-缓存目录
        HabitUtils.clicks(binding.llDataCache).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 11));
        // 数据-app数据库
        HabitUtils.clicks(binding.llDataDb).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 12));
        // 数据-背景图片&壁纸
        HabitUtils.clicks(binding.llDataImage).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 13));
        // 数据-其他文件夹
        HabitUtils.clicks(binding.llDataOther).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 14));
        // 数据-最近删除
        HabitUtils.clicks(binding.llDataRecentlyDeleted).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 15));
        // 数据-临时文件夹
        HabitUtils.clicks(binding.llDataTemp).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 16));
        // 导出 db
        HabitUtils.clicks(binding.rcfExportDatabase).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 17));
        // 导入 db
        HabitUtils.clicks(binding.rcfImportDatabase).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 18));
        // 同步至 OneDrive
        HabitUtils.clicks(binding.rcfOneDrive).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 1));
        // 显示同步信息提示
        binding.switchShowHint.setOnCheckedChangeListener(new SynchronizationCheckedListener(this, 0));
        // 导入
        HabitUtils.clicks(binding.tvImport).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 2));
        // 自动备份目录
        HabitUtils.clicks(binding.tvBackupUri).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 3));
        // 自动备份周期
        HabitUtils.clicks(binding.tvBackupCycle).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 4));
        // 导出 excel
        HabitUtils.clicks(binding.tvExportExcel).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 5));
        // 导入 excel
        HabitUtils.clicks(binding.tvImportExcel).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 6));
        // 分享备份文件 share data
        HabitUtils.clicks(binding.tvShareData).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 7));
        // 手动备份
        HabitUtils.clicks(binding.tvManualBackup).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 8));
        // 生成分享连接
        HabitUtils.clicks(binding.tvShareWeb).throttleFirst(300, MILLISECONDS).subscribe(new SynchronizationClickHandler(this, 9));
        // 备份是否包含图片
        binding.switchBackupIncludeImage.setOnCheckedChangeListener(new SynchronizationCheckedListener(this, 1));
        // 是否多次备份
        binding.switchBackupMultiple.setOnCheckedChangeListener(new SynchronizationCheckedListener(this, 2));
    }

    /**
     * Rebuilds the cycle label and the next-backup date from backupCycle and the stored
     * backupDate, so it should be called again after backupCycle changes.
     */
    public final void updateBackupUi() {
        binding.llBackupDate.setVisibility(backupCycle == -1 ? View.GONE : View.VISIBLE); // 不备份下次日期隐藏

        if (backupCycle == -1) {
            binding.tvBackupCycle.setText("不备份"); // 设置“不备份”文字
            binding.tvBackupDate.setText(""); // 下次备份日期清空
        } else {
            binding.tvBackupCycle.setText(backupCycle + "天"); // 设置备份周期文字
            // 读取上次备份日期
            String lastDate = PrefsStore.getInstance(getApplicationContext()).prefs.getString("backupDate", "");
            // An empty backupDate means no backup has been recorded since the folder was last
            // chosen, because onActivityResult clears it, so today is shown as the next date.
            if (TextUtils.isEmpty(lastDate)) {
                // 如果没有上次备份日期，默认显示今天
                binding.tvBackupDate.setText(AppUtils.todayDate());
            } else {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date lastBackupDate = sdf.parse(lastDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(lastBackupDate);
                    // Example: with a cycle of 7 the shown date is seven days after the stored
                    // one, and Calendar rolls over the month and year as needed.
                    cal.add(Calendar.DAY_OF_YEAR, backupCycle); // 加上备份周期，得到下次备份日期
                    binding.tvBackupDate.setText(sdf.format(cal.getTime())); // 显示下次备份日期
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // A new thread starts on every resume, so the sizes refresh after returning from other
        // screens without blocking the UI thread.
        new Thread(new StorageSizeTask(this, DEFAULT_VALUE)).start();
    }

    /**
     * Returns part as a share of total with one decimal place in the default locale; for example,
     * part 1 and total 3 give 33.3%. A zero or negative total yields 0.0% instead of dividing by
     * zero.
     */
    public static String formatPercent(long part, long total) {
        if (total <= 0) return "0.0%";
        return String.format(Locale.getDefault(), "%.1f%%", part * 100.0 / total);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a folder tree chosen for automatic backup, and persisting read and
        // write permission keeps access to that folder after the app restarts.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            binding.tvBackupUri.setText("已选择");
            String backupUri = AppPreferences.getBackupUri(getApplicationContext());
            // Only a different folder resets state: backupDate is cleared so the schedule restarts
            // from today, and the hint is shown. Picking the same folder again changes nothing but
            // the label.
            if (!backupUri.equals(uri.toString())) {
                PrefsStore.getInstance(getApplicationContext()).putString("backupUri", uri.toString());
                PrefsStore.getInstance(getApplicationContext()).putString("backupDate", "");
                binding.tvBackupDate.setText(backupCycle != -1 ? AppUtils.todayDate() : "");
                binding.llBackupDate.setVisibility(backupCycle == -1 ? View.GONE : View.VISIBLE);
                binding.tvBackupUriHint.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // 导入
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // 从 Uri 获取文件名
                    String fileName = null;
                    // For content URIs the provider's display name is preferred, because the URI
                    // path does not have to contain the real file name.
                    if (uri.getScheme() != null && uri.getScheme().equals("content")) {
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            if (index != -1) {
                                fileName = cursor.getString(index);
                            }
                        }
                        if (cursor != null) cursor.close();
                    }
                    // Fallback to the last path segment; for example, a path ending in
                    // /exports/books.csv gives books.csv.
                    if (fileName == null) {
                        fileName = uri.getPath();
                        if (fileName != null) {
                            int cut = fileName.lastIndexOf('/');
                            if (cut != -1) {
                                fileName = fileName.substring(cut + 1);
                            }
                        }
                    }
                    // The extension checks are case-insensitive, and a .db file must be confirmed
                    // before it overwrites the existing data.
                    if (fileName != null && fileName.toLowerCase().endsWith(".db")) {
                        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(getApplicationContext(), "导入数据库会覆盖现有数据，是否继续？", "导入");
                        okOrCancelPop.setOkCallback(new SynchronizationImportCallback(this, uri));
                        okOrCancelPop.showPopupWindow();
                        return;
                    } else if (fileName != null && fileName.toLowerCase().endsWith(".zip")) {
                        // Zip files are handled off the UI thread with task code 19.
                        new Thread(new DeferredTaskRunnable(this, uri, 19)).start();
                        return;
                    }

                    // Any other file is treated as a table import: the user picks a target table,
                    // and the same callback class receives the URI for that choice.
                    ArrayList<String> tableNames = LocalDataUtils.queryTableNames(getApplicationContext());
                    if (tableNames.isEmpty()) {
                        AppDataUtils.showLongToast(getApplicationContext(), "没有可导入的表");
                        return;
                    }
                    GetListPop getListPop = new GetListPop(getApplicationContext(), "选择需要导入的表", tableNames);
                    getListPop.itemListener = new SynchronizationImportCallback(this, uri);
                    getListPop.showPopupWindow();
                }
            }
        }
    }


    /**
     * Copies the live database to backups/main.db under the app's external files folder,
     * overwriting any earlier copy, and returns a FileProvider URI whose authority is the package
     * name plus .provider. Returns null if the folder cannot be created or any step throws, and
     * both channels are closed in finally either way.
     */
    public final Uri createShareUri() {
        FileChannel src = null;
        FileChannel dst = null;
        try {
            File dbFile = getApplicationContext().getDatabasePath("mydatabase.db");
            File backupDir = new File(getApplicationContext().getExternalFilesDir(null), "backups");
            if (!backupDir.exists()) {
                if (!backupDir.mkdirs()) {
                    return null;
                }
            }
            File backupFile = new File(backupDir, "main.db");
            src = new FileInputStream(dbFile).getChannel();
            dst = new FileOutputStream(backupFile).getChannel();
            // Copies from position 0 for the source size as measured before the transfer.
            dst.transferFrom(src, 0, src.size());
            return FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", backupFile);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Overwrites mydatabase.db with the bytes behind uri, creating the databases folder first if
     * needed. Every failure is reported by a toast instead of being thrown, so the caller gets no
     * return signal.
     */
    public static void copyUriToDatabase(SynchronizationActivity activity, Uri uri) {
        File file = activity.getDatabasePath("mydatabase.db");
        File dbDir = file.getParentFile();
        if (!dbDir.exists()) {
            if (!dbDir.mkdirs()) {
                AppDataUtils.showLongToast(activity.getApplicationContext(), "创建数据库目录失败");
                return;
            }
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream output = new FileOutputStream(file)) {
            if (in == null) {
                AppDataUtils.showLongToast(activity.getApplicationContext(), "无法打开文件输入流");
                return;
            }
            // Copies in 4 KB chunks; for example, a 10,000-byte file is written as 4096, 4096 and
            // 1808 bytes.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                output.write(buf, 0, n);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            AppDataUtils.showLongToast(activity.getApplicationContext(), "数据库导入失败：" + e.getMessage());
        }
    }

    /**
     * Creates a new document in the chosen tree, streams the database into it and returns its URI,
     * or null on failure. With includeDate the name is mylibrary plus an eight-digit yyyyMMdd
     * stamp plus .db, so backups from different days get different names; otherwise the name is
     * mylibrary.db.
     */
    public static Uri exportDatabase(AppCompatActivity activity, Uri treeUri, boolean includeDate) {
        String fileName = includeDate ? "mylibrary" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".db" : "mylibrary.db";
        InputStream inputStream = null;
        OutputStream outputStream = null;
        Uri documentUri = null;
        try {
            // A tree URI cannot serve as the parent directly, so it is first turned into the
            // document URI of the tree's root.
            Uri treeDocumentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
            Uri newFileUri = DocumentsContract.createDocument(activity.getContentResolver(), treeDocumentUri, "application/octet-stream", fileName);
            if (newFileUri == null) {
                return null;
            }
            documentUri = newFileUri;
            File dbFile = activity.getApplicationContext().getDatabasePath("mydatabase.db");
            inputStream = new FileInputStream(dbFile);
            outputStream = activity.getContentResolver().openOutputStream(newFileUri);
            byte[] buf = new byte[4096];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            return newFileUri;
        } catch (Exception e) {
            e.printStackTrace();
            // Once the document exists, a failed copy deletes it so no partial file remains;
            // errors from that deletion are ignored.
            if (documentUri != null) {
                try {
                    DocumentsContract.deleteDocument(activity.getContentResolver(), documentUri);
                } catch (Exception ignored) {
                }
            }
            return null;
        } finally {
            // Output is closed before input, and close failures are swallowed so they cannot
            // replace the method's result.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns the byte length of a file, or the recursive sum over a folder's contents; null,
     * missing paths and folders that cannot be listed count as 0. For example, a folder holding
     * files of 100 and 250 bytes plus a subfolder holding 50 bytes gives 400.
     */
    public static long computeFileSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += computeFileSize(child);
            }
        }
        return size;
    }


    // 导入ExcelCSV
    public final void importCsvTable(Uri uri, String sheetTitle) throws Exception {
        // Replaces every row of table sheetTitle with the CSV rows. The first CSV line must list
        // exactly the table's column names in table order, or the method throws before any row is
        // changed.
        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + sheetTitle + ")", null);
        ArrayList<String> dbFields = new ArrayList<>();
        while (cursor.moveToNext()) dbFields.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        cursor.close();

        CSVReader csvReader = new CSVReader(new InputStreamReader(getApplicationContext().getContentResolver().openInputStream(uri)));
        String[] headers = csvReader.readNext();
        if (headers == null) { csvReader.close(); helper.close(); throw new Exception("CSV文件为空"); }
        // The comparison is order-sensitive and case-sensitive, so table columns a,b against a CSV
        // header of b,a are rejected.
        if (!Arrays.equals(headers, dbFields.toArray())) { csvReader.close(); helper.close(); throw new Exception("字段名不匹配，导入终止。\n表字段：" + dbFields + "\nCSV字段：" + Arrays.toString(headers)); }

        // The delete and the inserts share one transaction, so a row with the wrong field count
        // throws, rolls back the delete and leaves the old rows intact.
        db.beginTransaction();
        try {
            db.delete(sheetTitle, null, null);
            String[] row;
            while ((row = csvReader.readNext()) != null) {
                if (row.length != headers.length) throw new Exception("行字段数不匹配，导入终止。");
                ContentValues values = new ContentValues();
                // Empty cells are stored as SQL NULL, not as empty strings.
                for (int i = 0; i < headers.length; i++) values.put(headers[i], row[i].isEmpty() ? null : row[i]);
                db.insert(sheetTitle, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, and the reader and
            // helper are closed on both paths.
            db.endTransaction();
            csvReader.close();
            helper.close();
        }
    }
}
