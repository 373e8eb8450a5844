/*
 * Sets up a table-export screen: it inflates the layout, checks that five required views exist and
 * wraps them in a binding. It then attaches a TableViewAdapter, sets the colour for unselected
 * cells and loads the list of table names from local data. Each of the three clickable views gets
 * an ExcelExportConsumer built from this activity and a code from 0 to 2. The public fields hold
 * table, row, column and selection state for the screen; onCreate fills only tables.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.tableview.TableView;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;

public class ExcelExportActivity extends AppCompatActivity {
    public androidx.appcompat.widget.SixViewBinding binding;
    /**
     * Used both as the adapter's code and as the first click handler's code.
     */
    public static final int DEFAULT_INDEX = 0;
    public TableViewAdapter adapter;
    /**
     * Starts empty and is replaced in onCreate by the result of queryTableNames.
     */
    public ArrayList<String> tables = new ArrayList<>();
    public String tableName;
    /**
     * rows, columns, selectedItems and tableName are created here but not filled in onCreate.
     */
    public ArrayList rows = new ArrayList<>();
    public ArrayList columns = new ArrayList<>();
    public ArrayList selectedItems = new ArrayList<>();
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        
        View view = getLayoutInflater().inflate(R.layout.activity_excel_export, null, false);
        // Look up every required view; the id of the first missing one is reported below
        int missingId = R.id.iv_back;
        ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
        if (ivBack != null) {
            // The layout's root must be a LinearLayout, or this cast throws a ClassCastException.
            LinearLayout root = (LinearLayout) view;
            // missingId is set before each lookup, so if, say, table_view is missing the exception
            // names table_view rather than ll_select_table.
            missingId = R.id.ll_select_table;
            LinearLayout llSelectTable = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_select_table);
            if (llSelectTable != null) {
                missingId = R.id.table_view;
                TableView tableView = (TableView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.table_view);
                if (tableView != null) {
                    missingId = R.id.tv_export;
                    TextView tvExport = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_export);
                    if (tvExport != null) {
                        missingId = R.id.tv_table_name;
                        TextView tvTableName = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_table_name);
                        if (tvTableName != null) {
                            // root is passed twice, and the final argument 12 is passed as given.
                            binding = new androidx.appcompat.widget.SixViewBinding(root, ivBack, root, llSelectTable,
                                    tableView, tvExport, tvTableName, 12);
                            
                            setContentView(binding.getRoot());
                            adapter = new TableViewAdapter(this, DEFAULT_INDEX);
                            ((TableView) binding.f).setAdapter(adapter);
                            ((TableView) binding.f).setUnSelectedColor(getColor(R.color.color_bg_2));
                            tables = LocalDataUtils.queryTableNames(getApplicationContext());
                            
                            // throttleFirst lets the first click through and drops any more within
                            // 300 ms, so a rapid double tap reaches the consumer once.
                            HabitUtils.clicksOf((ImageView) binding.c).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(
                                    new ExcelExportConsumer(this, DEFAULT_INDEX));
                            HabitUtils.clicksOf((LinearLayout) binding.e).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(
                                    new ExcelExportConsumer(this, 1));
                            HabitUtils.clicksOf((TextView) binding.g).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(
                                    new ExcelExportConsumer(this, 2));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; missingId then holds that
        // view's id.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
