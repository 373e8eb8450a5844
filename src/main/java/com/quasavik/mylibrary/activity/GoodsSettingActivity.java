/*
 * Edits the goods class-subclass pairs. The state is categoryList, a flat list of
 * GoodsCategoryBean rows. refreshClasses derives the distinct classes from it for categoryAdapter,
 * and subclassAdapter starts empty until a class is picked (selectedClass). refresh asks
 * LocalDataUtils for the saved classes with a GoodsSettingCallback2. showCategories turns a class
 * map into rows and redraws, and refreshSubclasses applies a class deletion. The header buttons
 * are GoodsSettingHandler kinds 0 to 5, and getCategoryList hands out a copy of the rows.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.SelectionState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

/**
 * The goods classes and subclasses (table goods_category): the first tab edits them (a long press
 * deletes one), the second takes over the classes the goods already use; save writes the list.
 */
public class GoodsSettingActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_VALUE = 0;
    public Binding binding;
    public MultiTypeAdapter5 categoryAdapter;
    public MultiTypeAdapter5 subclassAdapter;
    /** The class-subclass rows being edited (GoodsCategoryBean). */
    public List categoryList = new ArrayList<>();
    /**
     * Empty means no class is picked; both refresh methods reset it when the class list changes or
     * the picked class is deleted.
     */
    public String selectedClass = "";
    public String selectedTitle = "";
    /**
     * refresh skips reloading the saved classes while this is true.
     */
    public boolean secondTabSelected = false;

    /** The views the handlers read. */
    public static final class Binding {
        public View helpIcon;
        public View firstTab;
        public View secondTab;
        public View firstPanel;
        public View secondPanel;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_goods_setting, null, false);
        setContentView(root);
        binding = new Binding();
        binding.helpIcon = root.findViewById(R.id.iv_help);
        binding.firstTab = root.findViewById(R.id.tv_first_tab);
        binding.secondTab = root.findViewById(R.id.tv_second_tab);
        binding.firstPanel = root.findViewById(R.id.ll_first);
        binding.secondPanel = root.findViewById(R.id.ll_second);

        RecyclerView classList = root.findViewById(R.id.recycler_view_class);
        classList.setLayoutManager(new LinearLayoutManager(this));
        // Both lists use item type 15 of MultiTypeAdapter5; only their click and long-click
        // handlers differ.
        categoryAdapter = new MultiTypeAdapter5(15);
        categoryAdapter.setOnItemClickListener(new GoodsSettingCallback2(this));
        categoryAdapter.setOnItemLongClickListener(new GoodsCategoryListener(this));
        classList.setAdapter(categoryAdapter);
        RecyclerView subclassList = root.findViewById(R.id.recycler_view_subclass);
        subclassList.setLayoutManager(new LinearLayoutManager(this));
        subclassAdapter = new MultiTypeAdapter5(15);
        subclassAdapter.setOnItemClickListener(new ListenerAdapter(this, 0));
        subclassAdapter.setOnItemLongClickListener(new GoodsSettingCallback(this));
        subclassList.setAdapter(subclassAdapter);

        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsSettingHandler(this, 0));
        HabitUtils.clicks(binding.helpIcon).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsSettingHandler(this, 1));
        HabitUtils.clicks(root.findViewById(R.id.iv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsSettingHandler(this, 2));
        HabitUtils.clicks(binding.firstTab).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsSettingHandler(this, 3));
        HabitUtils.clicks(binding.secondTab).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsSettingHandler(this, 4));
        HabitUtils.clicks(root.findViewById(R.id.tv_import)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsSettingHandler(this, 5));
        // First load; secondTabSelected is still false here, so the saved classes are requested.
        refresh();
    }

    /** The first tab reloads the saved classes; the second waits for its import button. */
    public final void refresh() {
        if (!secondTabSelected) {
            LocalDataUtils.loadGoodsCategories(getApplicationContext(), new GoodsSettingCallback2(this));
        }
    }

    /** class -> subclasses becomes the edited rows. */
    public static void setClassMap(GoodsSettingActivity activity, LinkedHashMap map) {
        // Each subclass gives one row, so a class with an empty subclass list yields no row and
        // disappears. E.g. {Food: [Fruit, Milk], Tools: []} gives rows Food-Fruit and Food-Milk
        // only.
        ArrayList rows = new ArrayList<>();
        // The cast is unchecked: a map holding values other than string lists fails here with
        // ClassCastException.
        for (Map.Entry<String, List<String>> entry : ((LinkedHashMap<String, List<String>>) map).entrySet()) {
            for (String subclass : entry.getValue()) {
                rows.add(new GoodsCategoryBean(entry.getKey(), subclass));
            }
        }
        activity.categoryList = rows;
    }

    public static void showCategories(GoodsSettingActivity activity, LinkedHashMap map) {
        setClassMap(activity, map);
        // Order matters: refreshClasses reads the categoryList that setClassMap has just set.
        activity.refreshClasses();
    }

    /** Lists the classes of the edited rows; the subclasses show once a class is picked. */
    public final void refreshClasses() {
        ArrayList classes = new ArrayList<>();
        // names keeps first-seen order and drops repeats, so rows Food-Fruit, Tools-Saw, Food-Milk
        // give the classes Food, Tools.
        ArrayList<String> names = new ArrayList<>();
        for (GoodsCategoryBean bean : (List<GoodsCategoryBean>) categoryList) {
            if (!names.contains(bean.getMyClass())) {
                names.add(bean.getMyClass());
                classes.add(new SelectionState(bean.getMyClass(), false));
            }
        }
        // Every class starts unselected and the subclass list is cleared, so no stale pick
        // survives a reload.
        selectedClass = "";
        categoryAdapter.setList(classes);
        subclassAdapter.setList(new ArrayList<>());
    }

    /** After a class was deleted: the reloaded rows replace the edited ones and its row goes, with its subclasses if it was picked. */
    public final void refreshSubclasses(String name, int unused, int position, List rows) {
        // rows replaces the edited list as a whole; position must be the deleted class's index in
        // categoryAdapter, and the int before it is not read.
        categoryList = rows;
        categoryAdapter.removeAt(position);
        // The subclasses are cleared only when the deleted class was the picked one; any other
        // pick stays shown.
        if (name.equals(selectedClass)) {
            selectedClass = "";
            subclassAdapter.setList(new ArrayList<>());
        }
    }

    public final ArrayList getCategoryList() {
        // A shallow copy: later changes to categoryList do not reach the caller's list, but the
        // beans are shared.
        return new ArrayList<>(categoryList);
    }
}
