/*
 * Shows a spreadsheet file from the app's files directory as a scrollable table with an optional
 * frozen header row, frozen header column, scale and per-column widths, and stores those view
 * settings with the file's database record. onCreate reads the first worksheet out of the file as
 * a zip archive into cellRows and looks up the record whose path_name equals the file name. It
 * then reads the settings from that record's description JSON into the fields and calls
 * refreshTable. refreshTable rebuilds the adapter's headers, cells and widths from those fields.
 * saveDescription writes the same fields back as JSON, and showCellMenu passes the tapped cell's
 * state to ExcelPreviewStateUpdater.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;

import com.evrencoskun.tableview.TableView;
import com.google.android.flexbox.ExcelSheet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ExcelCellMenuListener;
import com.quasavik.mylibrary.pop.ExcelCellMenuPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.KeyColorPair;
import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;
import app.dispatch.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

public class ExcelPreviewActivity extends AppCompatActivity {

    public static final int ZERO = 0;

    public SixViewBinding binding;
    public ExcelTableAdapter adapter;

    public String fileName;
    public TextView cornerTextView;
    /**
     * Parsed cell grid, indexed as [row][column] from zero, filled once in onCreate and only read
     * afterwards by refreshTable.
     */
    public List<List<KeyColorPair>> cellRows = new ArrayList<>();
    /**
     * Taken from the size of the first parsed row; it bounds the header and width loops in
     * refreshTable.
     */
    public int columnCount = ZERO;
    /**
     * Index of the first row shown in the table body, recomputed by refreshTable from fixedRow.
     */
    public int rowStart = ZERO;
    /**
     * Index of the first column shown in the table body, recomputed by refreshTable from fixedCol.
     */
    public int columnStart = ZERO;

    /**
     * Stays -1 when no database record matches the file name, and saveDescription then skips the
     * write.
     */
    public long fileId = -1;
    public String note = "";
    /**
     * One-based row number used as the column header row, or 0 for no frozen row.
     */
    public int fixedRow = ZERO;
    /**
     * One-based column number used as the row header column, or 0 for no frozen column.
     */
    public int fixedCol = ZERO;
    /**
     * Multiplier for the default 100dp column width; columns listed in wideColumns ignore it.
     */
    public float scale = 1.0f;
    // 键为从 1 开始的列号，值为该列宽度（dp）
    public final HashMap<Integer, Integer> wideColumns = new HashMap<>();

    /**
     * Passes the name under the "fileName" extra, which onCreate reads back as a path relative to
     * the files directory.
     */
    public static void start(Activity context, String titleName) {
        UiHelper.startActivityWithExtra(context, ExcelPreviewActivity.class, "fileName", titleName);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()))
                .init();
        // Each required view is looked up under the inflated root, and a missing one stops
        // creation with a NullPointerException that names its resource.
        View root = getLayoutInflater().inflate(R.layout.activity_excel_preview, null, false);
        FrameLayout flTitle = (FrameLayout) g_2.findDescendantById(root, R.id.fl_title);
        if (flTitle == null) {
            throw missingViewException(root, R.id.fl_title);
        }
        ImageView ivClose = (ImageView) g_2.findDescendantById(root, R.id.iv_close);
        if (ivClose == null) {
            throw missingViewException(root, R.id.iv_close);
        }
        ImageView ivMore = (ImageView) g_2.findDescendantById(root, R.id.iv_more);
        if (ivMore == null) {
            throw missingViewException(root, R.id.iv_more);
        }
        LinearLayout rootLayout = (LinearLayout) root;
        TableView tableView = (TableView) g_2.findDescendantById(root, R.id.table_view);
        if (tableView == null) {
            throw missingViewException(root, R.id.table_view);
        }
        TextView tvTitle = (TextView) g_2.findDescendantById(root, R.id.tv_title);
        if (tvTitle == null) {
            throw missingViewException(root, R.id.tv_title);
        }
        binding = new SixViewBinding(rootLayout, flTitle, ivClose, ivMore, rootLayout, tableView, tvTitle, 13);
        setContentView(binding.getRoot());
        // In landscape orientation one of the binding's views is hidden.
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                ((FrameLayout) binding.c).setVisibility(View.GONE);
                break;
            default:
        }
        // Starts with the corner view hidden and a zero-width row header, which matches the layout
        // with no frozen column that refreshTable uses when fixedCol is 0.
        adapter = new ExcelTableAdapter(this);
        ((TableView) binding.g).setAdapter(adapter);
        ((TableView) binding.g).setUnSelectedColor(getColor(R.color.color_bg_2));
        ((TableView) binding.g).setShowCornerView(false);
        ((TableView) binding.g).setRowHeaderWidth(0);
        ((TableView) binding.g).setHasFixedWidth(true);
        fileName = getIntent().getStringExtra("fileName");
        ((TextView) binding.h).setText(android.text.TextUtils.isEmpty(fileName) ? "预览" : fileName);
        // A missing name, missing file or failed parse each shows a toast and calls finish, but
        // execution continues, so the two click subscriptions at the end are still attached.
        if (android.text.TextUtils.isEmpty(fileName)) {
            AppDataUtils.showLongToast(getApplicationContext(), "文件不存在");
            finish();
        } else {
            File file = app.data2.AppDataUtils.getFileInFilesDir(getApplicationContext(), fileName);
            if (!file.exists()) {
                AppDataUtils.showLongToast(getApplicationContext(), "文件不存在");
                finish();
            } else {
                ExcelSheet parsed = null;
                // try-with-resources closes the archive on every path. Any exception during the
                // sheet lookup, shared strings, theme colours or cell reading leaves parsed null.
                try (ZipFile zipFile = new ZipFile(file)) {
                    String sheetName = AppUtils.readWorkbookFirstSheetId(zipFile);
                    if (sheetName != null) {
                        String sheetPath = AppUtils.resolveRelationshipTarget(zipFile, sheetName);
                        if (sheetPath != null) {
                            parsed = AppUtils.readSheetCells(zipFile, sheetPath, AppUtils.readSharedStrings(zipFile),
                                    AppUtils.readCellFillColors(zipFile, AppUtils.readThemeColors(zipFile)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A sheet with no rows is treated the same way as a parse failure.
                if (parsed == null || parsed.a.isEmpty()) {
                    AppDataUtils.showLongToast(getApplicationContext(), "文件解析失败");
                    finish();
                } else {
                    cellRows = parsed.a;
                    columnCount = cellRows.get(0).size();

                    // Only the first row matching path_name is used, and a failed query is treated
                    // as no match, which leaves fileId at -1.
                    SQLiteOpenHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    Cursor cursor = null;
                    FileItemBean bean;
                    try {
                        cursor = db.query("android_file",
                                new String[]{"id", "name", "folder_id", "path_name", "description", "tags",
                                        "favorite", "created_time", "modified_time", "actual_time", "favorite"},
                                "path_name = ?", new String[]{fileName}, null, null, null);
                        if (cursor.moveToFirst()) {
                            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            long folderId = cursor.getLong(cursor.getColumnIndexOrThrow("folder_id"));
                            String pathName = cursor.getString(cursor.getColumnIndexOrThrow("path_name"));
                            String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                            // tags 列被读取但未使用
                            cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                            // Only a stored value of 1 counts as favorite. Any other integer is
                            // false.
                            boolean favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) == 1;
                            String createdTime = cursor.getString(cursor.getColumnIndexOrThrow("created_time"));
                            String modifiedTime = cursor.getString(cursor.getColumnIndexOrThrow("modified_time"));
                            String actualTime = cursor.getString(cursor.getColumnIndexOrThrow("actual_time"));
                            bean = new FileItemBean(id, name, folderId, pathName, description, favorite,
                                    createdTime, modifiedTime, actualTime);
                        } else {
                            bean = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean = null;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        dbHelper.close();
                    }

                    if (bean != null) {
                        fileId = bean.id;
                        // The note is extracted separately from the layout settings so that
                        // saveDescription can write it back next to them.
                        note = AppDataUtils.parseNote(bean.description);
                        // Keys are applied in order and a bad value stops the rest. For example, a
                        // non-numeric "scale" keeps fixedRow and fixedCol already set but skips
                        // wideCols.
                        try {
                            JsonObject descJson = AppDataUtils.parseJsonObject(bean.description);
                            if (descJson.has("fixedRow"))
                                fixedRow = descJson.get("fixedRow").getAsInt();
                            if (descJson.has("fixedCol"))
                                fixedCol = descJson.get("fixedCol").getAsInt();
                            if (descJson.has("scale"))
                                scale = descJson.get("scale").getAsFloat();
                            if (descJson.has("wideCols")) {
                                JsonObject wideObj = descJson.getAsJsonObject("wideCols");
                                for (Map.Entry<String, JsonElement> wentry : wideObj.entrySet()) {
                                    // JSON keys are one-based column numbers as strings, the same
                                    // form saveDescription writes, so "3":200 becomes wideColumns
                                    // entry 3 → 200.
                                    wideColumns.put(Integer.parseInt(wentry.getKey()), wentry.getValue().getAsInt());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs only after cellRows and every stored setting are in place, so the first
                    // render already uses the frozen row, frozen column and widths.
                    refreshTable();
                }
            }
        }
        // Clicks within 300 ms of the previous accepted click are dropped. The two handlers differ
        // only by their index argument.
        HabitUtils.clicksOf((ImageView) binding.d)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ExcelPreviewClickHandler(this, 0));
        HabitUtils.clicksOf((ImageView) binding.e)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ExcelPreviewClickHandler(this, 1));
    }

    /**
     * Builds the exception message from the full resource name of the missing view id.
     */
    private static NullPointerException missingViewException(View root, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * The menu labels flip between set and cancel wording from the current fixedRow, fixedCol and
     * wideColumns state. Each of the four buttons passes the shared updater an action index from 0
     * to 3.
     */
    public static void showCellMenu(ExcelPreviewActivity activity, View view, int row, int col) {
        boolean isFixedRow = activity.fixedRow > 0;
        boolean isFixedCol = activity.fixedCol > 0;
        // wideColumns keys are one-based, so this check matches only if col uses the same
        // numbering.
        boolean isWide = activity.wideColumns.containsKey(col);

        Context context = activity.getApplicationContext();
        ExcelPreviewStateUpdater excelCellMenuStateUpdater = new ExcelPreviewStateUpdater(activity, isFixedRow, row, isFixedCol, col, isWide);

        // 2. 生成 PopupWindow
        ExcelCellMenuPop popup = new ExcelCellMenuPop(context);

        // 3. 切换布局
        popup.setContentView(R.layout.pop_excel_cell_menu);

        // 4. 自定义按钮状态
        TextView tvFixedRow = (TextView) popup.findViewById(R.id.tv_fixed_row);
        tvFixedRow.setText(isFixedRow ? "取消固定行" : "固定行");
        TextView tvFixedCol = (TextView) popup.findViewById(R.id.tv_fixed_col);
        tvFixedCol.setText(isFixedCol ? "取消固定列" : "固定列");

        TextView tvFixedRC = (TextView) popup.findViewById(R.id.tv_fixed_row_col);
        tvFixedRC.setText((isFixedRow && isFixedCol) ? "取消固定行列" : "固定行和列");

        TextView tvWide = (TextView) popup.findViewById(R.id.tv_wide);
        tvWide.setText(isWide ? "还原" : "放大");

        HabitUtils.clicksOf(popup.findViewById(R.id.tv_fixed_row))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ExcelCellMenuListener(popup, excelCellMenuStateUpdater, 0));
        HabitUtils.clicksOf(popup.findViewById(R.id.tv_fixed_col))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ExcelCellMenuListener(popup, excelCellMenuStateUpdater, 1));

        HabitUtils.clicksOf(popup.findViewById(R.id.tv_fixed_row_col))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ExcelCellMenuListener(popup, excelCellMenuStateUpdater, 2));

        HabitUtils.clicksOf(popup.findViewById(R.id.tv_wide))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ExcelCellMenuListener(popup, excelCellMenuStateUpdater, 3));
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // The popup's placement depends on the vertical centre of the cell on screen. For example,
        // with a 2000px screen the threshold is 1200, so a cell at y=1150 that is 120px tall has
        // its centre at 1210 and gets the menu above it.
        int centerY = loc[1] + view.getHeight() / 2;
        int screenH = activity.getResources().getDisplayMetrics().heightPixels;

        // 单元格靠下时菜单显示在上方，否则显示在下方
        if (centerY > screenH * 0.6) {
            popup.setPopupGravity(Gravity.TOP);
        } else {
            popup.setPopupGravity(Gravity.BOTTOM);
        }
        popup.showPopupWindow(view);
    }

    /**
     * Does nothing when no cells are loaded, and otherwise replaces all headers, cells and column
     * widths in the adapter in one call.
     */
    public final void refreshTable() {
        if (cellRows.isEmpty())
            return;

        // Clamps the body start to the grid size. For example, fixedRow=1 and fixedCol=2 on a 5×4
        // grid give rowStart=1 and columnStart=2.
        rowStart = (fixedRow > 0) ? Math.min(fixedRow, cellRows.size()) : ZERO;
        columnStart = (fixedCol > 0) ? Math.min(fixedCol, columnCount) : ZERO;

        // With a frozen row, the column headers are the cells of row fixedRow-1 from columnStart
        // onward, so in the 5×4 example they are cells 2 and 3 of row 0. Without one, they are
        // generated column names for each index.
        List<KeyColorPair> newColumns = new ArrayList<>();
        for (int c = columnStart; c < columnCount; c++) {
            if (fixedRow > 0) {
                newColumns.add(cellRows.get(fixedRow - 1).get(c));
            } else {
                newColumns.add(new KeyColorPair(AppUtils.columnIndexToName(c), null));
            }
        }

        List<KeyColorPair> newRows = new ArrayList<>();
        List<List<KeyColorPair>> newCells = new ArrayList<>();
        // Row header cells come from column fixedCol-1, or are blank when no column is frozen.
        // Each body row is that row's cells from columnStart to its own length.
        for (int r = rowStart; r < cellRows.size(); r++) {
            List<KeyColorPair> row = cellRows.get(r);
            if (fixedCol > 0) {
                newRows.add(row.get(fixedCol - 1));
            } else {
                newRows.add(new KeyColorPair("", null));
            }
            List<KeyColorPair> dataRow = new ArrayList<>(row.subList(columnStart, row.size()));
            newCells.add(dataRow);
        }
        java.util.List<Integer> widths = new java.util.ArrayList<>();
        // Widths are computed for every column from 0, including frozen ones, and looked up by c+1
        // because wideColumns is one-based.
        for (int c = 0; c < columnCount; c++) {
            Integer w = wideColumns.get(c + 1);
            // With scale 1.5 an unlisted column gets 150dp, while a wideColumns entry 3 → 220
            // makes index 2 exactly 220dp whatever the scale.
            int basePx = w != null ? w : Math.round(100f * scale);
            widths.add(app.net.AppUtils.dpToPx(getApplicationContext(), basePx));
        }
        adapter.columnWidths.clear();
        adapter.columnWidths.addAll(widths);
        // A frozen column gets a fixed 100dp row header and the corner view. Without one, both are
        // removed again so that unfreezing restores the earlier layout.
        if (fixedCol > 0) {
            ((TableView) binding.g).setRowHeaderWidth(app.net.AppUtils.dpToPx(getApplicationContext(), 100.0f));
            ((TableView) binding.g).setShowCornerView(true);
        } else {
            ((TableView) binding.g).setShowCornerView(false);
            ((TableView) binding.g).setRowHeaderWidth(0);
        }
        adapter.setAllItems(newColumns, newRows, newCells);
        // The corner is filled only when a corner view exists. With both row and column frozen it
        // copies the intersecting cell, using black when that cell has no colour.
        if (fixedCol > 0 && cornerTextView != null) {
            if (fixedRow > 0 && fixedCol > 0) {
                KeyColorPair cornerCell = cellRows.get(fixedRow - 1).get(fixedCol - 1);
                cornerTextView.setText(cornerCell.key);
                cornerTextView.setBackgroundColor(cornerCell.color != null ? cornerCell.color : Color.BLACK);
            } else if (fixedCol > 0) {
                cornerTextView.setText(AppUtils.columnIndexToName(fixedCol - 1));
                cornerTextView.setBackgroundColor(Color.BLACK);
            }
        }
        ((TableView) binding.g).post(new DelayedRunnable(this, 5));
    }

    /**
     * Only non-default settings are written, and an all-default state stores an empty string. For
     * example, fixedRow=1 with wideColumns {3=200} stores {"fixedRow":1,"wideCols":{"3":200}}.
     */
    public static void saveDescription(ExcelPreviewActivity activity) {
        if (activity.fileId == -1) {
            return;
        }
        JsonObject root = new JsonObject();
        if (!android.text.TextUtils.isEmpty(activity.note)) {
            root.addProperty("note", activity.note);
        }
        if (activity.fixedRow > 0) {
            root.addProperty("fixedRow", activity.fixedRow);
        }
        if (activity.fixedCol > 0) {
            root.addProperty("fixedCol", activity.fixedCol);
        }
        // A scale of exactly 1.0 is left out, which onCreate reads back as the default 1.0.
        if (activity.scale != 1.0f) {
            root.addProperty("scale", activity.scale);
        }
        if (!activity.wideColumns.isEmpty()) {
            JsonObject wideObj = new JsonObject();
            for (Map.Entry<Integer, Integer> entry : activity.wideColumns.entrySet()) {
                wideObj.addProperty(String.valueOf(entry.getKey()), entry.getValue());
            }
            root.add("wideCols", wideObj);
        }
        String descriptionJson = root.size() == 0 ? "" : root.toString();

        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("description", descriptionJson);
        // The record is matched by the id loaded in onCreate rather than by file name, and only
        // the description column changes.
        db.update("android_file", values, "id = ?", new String[]{String.valueOf(activity.fileId)});
        dbHelper.close();
    }
}
