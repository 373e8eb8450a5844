/*
 * Lets the user edit the bill categories of one book as plain text and turns that text into
 * category selections. On creation it builds the view holder and lays out two RecyclerViews,
 * either as one horizontal row or as wrapping rows, depending on a stored preference. It then
 * fills the edit box from the stored categories through refreshSummaryText and wires throttled
 * click streams. The text format is one line per main class, written as class:sub1,sub2.
 * refreshSummaryText writes that format and parseClassesFromEdit reads it back, so the two must
 * stay in step. reloadClasses parses the text, clears both selections and gives the distinct main
 * classes to roleAdapter while resetting taskAdapter.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import app.holder.DashboardHolder;
import app.store.StringUtils;
import app.disposal.HabitUtils;

public class BillSettingActivity extends AppCompatActivity {
    /**
     * Starts at 0 and is turned into a string both when loading stored classes and when tagging
     * newly parsed records, so both sides use the same book key.
     */
    public int bookId = 0;//账本id
    public static final int DEFAULT_INT = 0;
    public DashboardHolder binding;
    /**
     * Both selections are reset to empty by reloadClasses each time the class list is rebuilt from
     * the text.
     */
    public String selectedClass = "";//选择的大分类
    public String selectedSubclass = "";//选择的子分类

    /**
     * Raw list holding one SelectionState per distinct main class, in first-seen order and all
     * unselected when built; reloadClasses hands it to roleAdapter.
     */
    public ArrayList classBeans;//大分类
    public MultiTypeAdapter5 roleAdapter, taskAdapter;

    /**
     * switchToViewMode sets this false together with its view changes.
     */
    public boolean editMode = false;//编辑模式

    /**
     * Replaced wholesale, never appended to, each time reloadClasses parses the edit box.
     */
    public ArrayList<com.quasavik.mylibrary.bean.BillClassBean>billClasses = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The dark status bar font is requested only when the app is not in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 绑定布局中的控件，缺少任何一个都会抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_bill_setting, null, false);
        // missingId is advanced before each lookup, so when a lookup returns null it still holds
        // that view's id, and the exception below reports the first view that is missing.
        int missingId = R.id.et_data;
        EditText etData = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_data);
        if (etData != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.iv_save;
                ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                if (ivSave != null) {
                    missingId = R.id.ll_edit;
                    LinearLayout llEdit = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_edit);
                    if (llEdit != null) {
                        missingId = R.id.ll_view;
                        LinearLayout llView = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_view);
                        if (llView != null) {
                            missingId = R.id.recycler_role;
                            RecyclerView recyclerRole = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_role);
                            if (recyclerRole != null) {
                                missingId = R.id.recycler_task;
                                RecyclerView recyclerTask = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_task);
                                if (recyclerTask != null) {
                                    missingId = R.id.tv_activity_title;
                                    TextView tvActivityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                                    if (tvActivityTitle != null) {
                                        missingId = R.id.tv_edit;
                                        TextView tvEdit = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_edit);
                                        if (tvEdit != null) {
                                            missingId = R.id.tv_expenditure;
                                            TextView tvExpenditure = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_expenditure);
                                            if (tvExpenditure != null) {
                                                missingId = R.id.tv_income;
                                                TextView tvIncome = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_income);
                                                if (tvIncome != null) {
                                                    missingId = R.id.tv_view;
                                                    TextView tvView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_view);
                                                    if (tvView != null) {
                                                        // The holder is built only when every lookup above
                                                        // succeeded; on any failure binding stays null.
                                                        binding = new DashboardHolder((FrameLayout) view, etData, ivClose,
                                                                ivSave, llEdit, llView, recyclerRole, recyclerTask,
                                                                tvActivityTitle, tvEdit, tvExpenditure, tvIncome, tvView, 2);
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
        }
        // A null binding means one of the nested checks failed; the message carries the resource
        // name taken from missingId.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        setContentView(binding.getRoot());
        // The preference is read for each list: true gives a single horizontally scrolling row,
        // false gives a FlexboxLayoutManager that lays items out in a row, wraps them onto new
        // rows and packs them toward the start.
        if (AppPreferences.isHorizontalScroll(getApplicationContext())) {
            LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this);
            linearLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);//设置item为水平排列
            ((RecyclerView) binding.section).setLayoutManager(linearLayoutManage);
        }else {
            FlexboxLayoutManager linearLayoutManage = new FlexboxLayoutManager(this);
            linearLayoutManage.setFlexDirection(FlexDirection.ROW);
            linearLayoutManage.setFlexWrap(FlexWrap.WRAP);
            linearLayoutManage.setJustifyContent(JustifyContent.FLEX_START);
            ((RecyclerView) binding.section).setLayoutManager(linearLayoutManage);
        }

        // Both adapters are created with the same argument 15; their listener objects differ by
        // class and by the integer passed with each.
        roleAdapter = new MultiTypeAdapter5(15);
        roleAdapter.setOnItemClickListener(new com.quasavik.mylibrary.activity.UiCallback(this, 15));
        roleAdapter.setOnItemLongClickListener(new com.google.android.material.internal.b_2(this, 18));
        ((RecyclerView)binding.section).setAdapter(roleAdapter);



        // Same choice as for the first list, so both lists either scroll sideways or wrap alike.
        if (AppPreferences.isHorizontalScroll(getApplicationContext())) {
            LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this);
            linearLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);//设置item为水平排列
            ((RecyclerView)binding.item).setLayoutManager(linearLayoutManage);
        }else {
            FlexboxLayoutManager linearLayoutManage = new FlexboxLayoutManager(this);
            linearLayoutManage.setFlexDirection(FlexDirection.ROW);
            linearLayoutManage.setFlexWrap(FlexWrap.WRAP);
            linearLayoutManage.setJustifyContent(JustifyContent.FLEX_START);
            ((RecyclerView)binding.item).setLayoutManager(linearLayoutManage);
        }
        taskAdapter = new MultiTypeAdapter5(15);
        taskAdapter.setOnItemClickListener(new CallbackDispatcher7(this, 19));
        taskAdapter.setOnItemLongClickListener(new DispatchListener(this, 13));
        ((RecyclerView)binding.item).setAdapter(taskAdapter);

        // Fills the edit box from stored data before any click stream is subscribed, so the
        // handlers below start from text that matches the stored classes.
        refreshSummaryText();

        // throttleFirst passes the first click and drops further clicks for the next 300 ms, so a
        // double tap runs the handler once; the integer from 0 to 5 is all that tells the shared
        // handler class which of the six views fired.
        HabitUtils.clicks((ImageView)binding.field).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingSaveHandler(this, 0));
        HabitUtils.clicks((ImageView)binding.image).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingSaveHandler(this, 1));
        HabitUtils.clicks((TextView)binding.entry).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingSaveHandler(this, 2));
        HabitUtils.clicks((TextView)binding.detail).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingSaveHandler(this, 3));
        HabitUtils.clicks((TextView)binding.footer).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingSaveHandler(this, 4));
        HabitUtils.clicks((TextView)binding.subtitle).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSettingSaveHandler(this, 5));
    }

    /**
     * 切换到预览模式
     */
    public final void switchToViewMode() {
        // Along with clearing editMode, the footer view gets the blue background and the subtitle
        // view the translucent color, the list container is shown and the panel container hidden.
        editMode = false;
        ((TextView) binding.footer).setBackgroundColor(getColor(R.color.color_blue));
        ((TextView) binding.subtitle).setBackgroundColor(getColor(R.color.color_translate));
        ((LinearLayout) binding.list).setVisibility(View.VISIBLE);
        ((LinearLayout) binding.panel).setVisibility(View.GONE);
    }



    /**
     * 刷新摘要文本
     */
    public final void refreshSummaryText() {
        // Stored records for the current bookId; each record contributes one class and one
        // subclass.
        ArrayList collection1 = kotlin.reflect.w_2.getBillClasses(getApplicationContext(), bookId+"");
        // Groups subclasses under their class. HashMap has no fixed iteration order, so class
        // lines may come out in any order, while the subclasses within a line keep the order of
        // the stored list, duplicates included.
        HashMap<String, java.util.List<String>> collection = new HashMap<>();
        for (com.quasavik.mylibrary.bean.BillClassBean record : (ArrayList<com.quasavik.mylibrary.bean.BillClassBean>) collection1) {
            if (!collection.containsKey(record.getMyClass())) {
                collection.put(record.getMyClass(), new ArrayList<>());
            }
            collection.get(record.getMyClass()).add(record.getSubclass());
        }
        // Example: records (餐饮,早餐), (餐饮,午餐) and (交通,地铁) produce the lines 餐饮:早餐,午餐 and 交通:地铁, each
        // ended by the platform line separator; with no records the box is set to empty text.
        StringBuilder summaryText = new StringBuilder();
        for (Map.Entry<String, java.util.List<String>> entry : collection.entrySet()) {
            summaryText.append(entry.getKey()).append(":")
                    .append(String.join(",", entry.getValue())).append(System.lineSeparator());
        }
        ((EditText) binding.body).setText(summaryText.toString());
    }

    /**
     * 重新加载大分类,同时清空子分类
     */
    public final void reloadClasses() {
        // Selections are cleared first so no stale choice remains pointing at a class that the
        // edited text may have removed.
        selectedClass = "";
        selectedSubclass = "";
        billClasses = parseClassesFromEdit();
        classBeans = new ArrayList();
        ArrayList<String> categoryList = new ArrayList<>();
        // ArrayList.contains keeps only the first appearance of each class and its position; for
        // example, classes 餐饮, 交通, 餐饮 give two entries, 餐饮 then 交通.
        for (BillClassBean record : (List<BillClassBean>) billClasses) {
            String category = record.getMyClass();
            if (categoryList.contains(category)) continue;
            categoryList.add(category);
            classBeans.add(new SelectionState(category, false));
        }
        roleAdapter.setList(classBeans);
        // The second adapter is reset here, in the same step that clears selectedSubclass.
        CommonHelper.resetList(taskAdapter);
    }

    /**
     * 从编辑框解析分类数据
     */
    public final ArrayList parseClassesFromEdit() {
        ArrayList billClasses2 = new ArrayList();
        // Full-width colons and commas are turned into ASCII ones, so text typed with a Chinese
        // input method parses the same way as ASCII text.
        String classes = ((EditText) binding.body).getText()
                .toString().replace('：', ':').replace('，', ',');
        // Splits on either \n or \r\n, so the line separator written by refreshSummaryText and
        // typed newlines both work.
        String[] lines = classes.split("\\r?\\n");
        for (String line : lines) {
            String[] parts = line.split(":");
            // Only lines that split into exactly two parts are kept. A line with no colon, or
            // a:b:c with three parts, is dropped silently. A line such as a: also yields one part,
            // because String.split removes trailing empty strings.
            if (parts.length == 2) {
                String main = parts[0];
                String mid = parts[1];
                // Inner empty pieces survive, so x,,y gives x, an empty subclass and y, while a
                // trailing comma adds nothing; nothing is trimmed, so spaces around names are
                // kept.
                String[] subs = mid.split(",");
                for (String sub : subs) {
                    // Each subclass becomes its own record, and every record is tagged with the
                    // current bookId.
                    billClasses2.add(new BillClassBean(main, sub, StringUtils.concat(new StringBuilder(), bookId, "")));
                }
            }
        }
        // Empty or fully malformed text returns an empty list rather than null.
        return billClasses2;
    }

}
