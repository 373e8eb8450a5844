/*
 * Shows a screen for choosing and adding bill classes, built from a layout whose required views
 * are all checked before anything else runs. onCreate binds the views, sets up two
 * flexbox-laid-out lists and subscribes throttled click handlers. It then starts a fetch through
 * presenter. The fetch result returns through a callback to refreshClassList, which replaces beans
 * and rebuilds the deduplicated classItems shown by roleAdapter. The newClass* fields are shared
 * state read during that rebuild, so a class added locally stays listed even if the fetched data
 * lacks it.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.SelectionState;

import app.adapter.MultiTypeAdapter5;
import app.bill.cloud.BillClassApi;
import app.dispatch.UiHelper;
import org.slf4j.helpers.g_2;
import app.disposal.HabitUtils;
import app.holder.RowHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Its list state is public and mutable, and refreshClassList swaps in new list objects on every
 * load, so a reference taken earlier to beans or classItems stops matching what the adapter shows.
 */
public class BillClassChangeActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public RowHolder binding;
    public BillClassApi presenter;

    public MultiTypeAdapter5 roleAdapter;
    public MultiTypeAdapter5 taskAdapter;


    /**
     * Starts empty so it can be read before the first fetch completes, whereas classItems stays
     * null until refreshClassList has run once.
     */
    public ArrayList<BillClassBean> beans = new ArrayList<>();
    public ArrayList<SelectionState> classItems;// 左侧展示用的类别项（根据 beans 去重生成）

    // 新增后的类别名
    public String newClassName = "";
    // 新增后的类别代码
    public int newClassCode = 0;
    // 新增后的类别标签（可能为空）
    public String newClassLabel = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 状态栏字体颜色跟随深色模式
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        // Inflated without a parent, then each required child is looked up in a fixed order.
        // missingId is updated just before every lookup, so when one returns null control falls
        // out of the nesting to the throw below with the id of the first missing view.
        View view = getLayoutInflater().inflate(R.layout.activity_bill_class_change, null, false);
        // 记录当前查找的控件 id，找不到时用于报错
        int missingId = R.id.et_new_name;
        EditText etNewName = (EditText) g_2.findDescendantById(view, R.id.et_new_name);
        if (etNewName != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.iv_save;
                ImageView ivSave = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
                if (ivSave != null) {
                    missingId = R.id.recycler_role;
                    RecyclerView recyclerRole = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_role);
                    if (recyclerRole != null) {
                        missingId = R.id.recycler_task;
                        RecyclerView recyclerTask = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_task);
                        if (recyclerTask != null) {
                            missingId = R.id.tv_del;
                            TextView tvDel = (TextView) g_2.findDescendantById(view, R.id.tv_del);
                            if (tvDel != null) {
                                missingId = R.id.tv_expenditure;
                                TextView tvExpenditure = (TextView) g_2.findDescendantById(view, R.id.tv_expenditure);
                                if (tvExpenditure != null) {
                                    missingId = R.id.tv_income;
                                    TextView tvIncome = (TextView) g_2.findDescendantById(view, R.id.tv_income);
                                    if (tvIncome != null) {
                                        // Reached only when all eight lookups succeeded; from here
                                        // the views are reached through binding's fields rather
                                        // than these locals.
                                        binding = new RowHolder((LinearLayout) view, etNewName, ivClose, ivSave,
                                                recyclerRole, recyclerTask, tvDel, tvExpenditure, tvIncome, 2);
                                        setContentView(binding.getLinearRoot());

                                        // Must be set before loadClasses below, which calls
                                        // presenter.fetchClasses at once.
                                        presenter = g_2.createDataSource(this);

                                        FlexboxLayoutManager linearLayoutManager = new FlexboxLayoutManager(this);
                                        linearLayoutManager.setFlexDirection(0);
                                        linearLayoutManager.setFlexWrap(1);
                                        linearLayoutManager.setJustifyContent(0);
                                        MultiTypeAdapter5 adapter = UiHelper.setFlexLayoutAndCreate(
                                                (RecyclerView) binding.secondary,
                                                linearLayoutManager,
                                                15);

                                        // Assigned before loadClasses runs because
                                        // refreshClassList writes straight into act.roleAdapter
                                        // when results arrive.
                                        roleAdapter = adapter;

                                        adapter.setOnItemClickListener(new UiCallback(this, 9));

                                        ((RecyclerView) binding.secondary).setAdapter(adapter);

                                        // add is true, but newClassName is still empty at
                                        // creation, so this first load never appends a local node.
                                        loadClasses(true);

                                        FlexboxLayoutManager sub = new FlexboxLayoutManager(this);
                                        // The second list's manager is configured through the
                                        // helper with named row, wrap and flex-start settings.
                                        UiHelper.applyFlexSettings(sub, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START);

                                        MultiTypeAdapter5 subAdapter = UiHelper.setFlexLayoutAndCreate(
                                                (RecyclerView) binding.tertiary,
                                                sub,
                                                15
                                        );
                                        taskAdapter = subAdapter;

                                        subAdapter.setOnItemClickListener(new com.google.android.material.internal.b_2(this, 14));

                                        ((RecyclerView) binding.tertiary).setAdapter(subAdapter);

                                        // 各按钮点击（300ms 防抖）
                                        HabitUtils.clicks((ImageView) binding.leadingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(new BillClassChangeConsumer(this, 0));
                                        // throttleFirst lets the first click through and drops the
                                        // rest inside each 300 ms window, so a double tap fires
                                        // the consumer once. The second constructor argument (0 to
                                        // 4 across these five subscriptions) tells the shared
                                        // consumer class which view was tapped.
                                        HabitUtils.clicks((TextView) binding.detail).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(new BillClassChangeConsumer(this, 1));
                                        HabitUtils.clicks((TextView) binding.extra).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(new BillClassChangeConsumer(this, 2));
                                        HabitUtils.clicks((ImageView) binding.trailingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(new BillClassChangeConsumer(this, 3));
                                        HabitUtils.clicks((TextView) binding.label).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(new BillClassChangeConsumer(this, 4));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its full resource name, so the exception names the
        // missing view rather than a bare integer.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // 加载类别列表，回调后刷新左侧列表；add 为 true 时保留本地新增的类别
    public final void loadClasses(boolean add) {
        // The current newClassCode goes along as a string. The result comes back only through the
        // callback: onSuccess casts the response to List<BillClassBean> without a check, and
        // onError3 just logs, leaving beans and the shown list as they were.
        presenter.fetchClasses(new app.bill.cloud.BillClassCallback() {
            // The add flag captured from loadClasses is passed through unchanged.
            @Override public void onSuccess(Object response) { refreshClassList(BillClassChangeActivity.this, (List<BillClassBean>) response, add); }
            @Override public void onError3(String msg) { HabitUtils.logError(msg); }
        }, String.valueOf(newClassCode));
    }

    // 统一刷新左侧类别列表
    public static void refreshClassList(BillClassChangeActivity act, List<BillClassBean> items, boolean add) {
        // 更新 beans
        act.beans = new ArrayList<>(items);
        // 接口返回中没有新增的类别时，在本地补一个节点
        if (add && !act.newClassName.isEmpty() && !act.beans.stream().anyMatch(bb -> TextUtils.equals(bb.getMyClass(), act.newClassName))) {// 添加新增的节点
            // 构造一个“虚拟” BillClassBean 用于 UI 显示
            BillClassBean virtual = new BillClassBean(
                    act.newClassName,
                    act.newClassLabel.isEmpty() ? act.newClassName : act.newClassLabel,
                    String.valueOf(act.newClassCode)// 记录新增的代码
            );
            // For example, with newClassName "Food" and an empty newClassLabel, the appended bean
            // gets "Food" for both its name and label and the new code as a string.
            act.beans.add(virtual);
        }

        // 根据 beans 构建 classItems 用于左侧展示（去重）
        act.classItems = new ArrayList<>();
        // Deduplicates by getMyClass while keeping first-appearance order. Each check is a linear
        // ArrayList.contains, so classes [A, B, A, C] become three unselected items A, B, C.
        ArrayList<String> seen = new ArrayList<>();
        for (BillClassBean b : act.beans) {
            if (!seen.contains(b.getMyClass())) {
                seen.add(b.getMyClass());
                act.classItems.add(new SelectionState(b.getMyClass(), false));
            }
        }

        // 更新左侧 adapter 展示
        act.roleAdapter.setList(act.classItems);
    }
}
