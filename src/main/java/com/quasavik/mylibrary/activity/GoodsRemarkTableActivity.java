/*
 * Shows a table of the goods in one class and subclass, both taken from the intent. Column headers
 * come from the remark stored for that class pair. Each non-blank remark line contributes the text
 * before its first ASCII or full-width colon. Duplicate keys are dropped and first-seen order is
 * kept. The header names and the activity are handed to a callback passed into the goods query,
 * and the back button is wired with a throttled click handler.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.tableview.TableView;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;

import app.disposal.HabitUtils;
import app.store.ControllerRegistry;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GoodsRemarkTableActivity extends AppCompatActivity {

    public ControllerRegistry binding;

    public TableViewAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 查找必需的子视图，缺失时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_goods_remark_table, null, false);
        // missingId tracks the id being looked up, so the exception at the end names the view that
        // was not found.
        int missingId = R.id.iv_back;
        ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
        if (ivBack != null) {
            // The root LinearLayout is passed to the binding twice, once as the root and once as a
            // separate layout slot.
            LinearLayout layout = (LinearLayout) view;
            missingId = R.id.table_view;
            TableView tableView = (TableView) g_2.findDescendantById(view, R.id.table_view);
            if (tableView != null) {
                binding = new ControllerRegistry(layout, ivBack, layout, tableView, 22);
                setContentView(binding.getRoot());

                adapter = new TableViewAdapter(this, 1);

                ((TableView) binding.fourth).setAdapter(adapter);
                ((TableView) binding.fourth).setUnSelectedColor(getColor(R.color.color_bg_2));

                String goodsClass = getIntent().getStringExtra("class");
                String goodsSubClass = getIntent().getStringExtra("subclass");

                CalendarRoleInfo calendarRoleInfo = g_2.findGoodsRemark(getApplicationContext(), goodsClass, goodsSubClass);
                // 表头名称
                String remark = "";
                if (calendarRoleInfo != null) {
                    // The remark text is stored in the startTime field. A null value is treated as
                    // empty, which yields no headers.
                    remark = calendarRoleInfo.startTime != null ? calendarRoleInfo.startTime : "";
                }
                // 解析remark：取每行第一个冒号前的内容作为表头
                Set<String> header = new LinkedHashSet<String>();
                ArrayList<String> headerNames = new ArrayList<String>();

                if (!remark.isEmpty()) {
                    // The pattern splits on both \n and \r\n, so the trailing \r from
                    // Windows-style text never ends up in a key.
                    String[] lines = remark.split("\\r?\\n");
                    for (String line : lines) {
                        line = line.trim();
                        if (line.isEmpty()) {
                            continue;
                        }
                        // 查找第一个中文或英文冒号的位置
                        int colonIndex = -1;
                        // The scan stops at the first colon of either kind, so later colons remain
                        // part of the value.
                        for (int i = 0; i < line.length(); i++) {
                            char c = line.charAt(i);
                            if (c == ':' || c == '：') {
                                colonIndex = i;
                                break;
                            }
                        }
                        // colonIndex is -1 when there is no colon and 0 when the line starts with
                        // one, and both cases are skipped. Example: the lines "Color: red",
                        // "Size：L", ":x" and "Color: blue" yield the headers Color and Size.
                        if (colonIndex > 0) {
                            // Trimming turns "Color :" into "Color", so spacing before the colon
                            // does not create a separate header.
                            String key = line.substring(0, colonIndex).trim();
                            if (!key.isEmpty()) {
                                header.add(key);
                            }
                        }
                    }
                    headerNames.addAll(header);
                }

                // headerNames is passed into the callback so the query result can be paired with
                // these column names.
                g_2.getGoodsByClass(getApplicationContext(), goodsClass, goodsSubClass, new MultiActionCallback2(this, headerNames, 25));

                // Only the first click in each 300 ms window passes, so a double tap runs the
                // action once.
                HabitUtils.clicks((ImageView) binding.second).throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new ActivityActionCallback(this, 22));
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
