/*
 * Lets the user pick foods from a category list and a filtered food list, collect them in an
 * "eaten" list, and write them to the database on leaving. onCreate checks that all nine required
 * views exist and wraps them in a RowHolder. setupContent then creates three adapters, loads every
 * food type into allFoods and builds the category list. loadClasses and filterFoods share allFoods
 * and selectedClass; allFoods must be loaded first, because both read it. Pressing back calls
 * saveEatenFoods, which inserts one food_eat row per collected item and posts a completion event.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FoodClassBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.FitnessFoodAddFinishEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.disposal.HabitUtils;
import app.adapter.MultiTypeAdapter5;
import app.adapter.MultiTypeItemAdapter;
import app.holder.RowHolder;
import app.data2.AppDataUtils;
import org.greenrobot.eventbus.EventBus;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class FoodAddActivity extends AppCompatActivity {

    /**
     * The views are stored in generically named fields (primary, detail, label, trailingIcon and
     * so on), which are cast to their widget types at each use.
     */
    public RowHolder binding;


    /**
     * classAdapter shows categories; eatAdapter holds the foods that saveEatenFoods writes;
     * searchAdapter shows the foods of the selected category.
     */
    public MultiTypeAdapter5 classAdapter;
    public MultiTypeItemAdapter eatAdapter, searchAdapter;

    /**
     * Replaced in setupContent; loadClasses and filterFoods only read it.
     */
    public ArrayList<FoodTypeBean> allFoods = new ArrayList<>();


    public static final int DEFAULT_INDEX = 0;

    /**
     * Both "" and "未分类" select foods whose type is empty.
     */
    public String selectedClass = "";
    /**
     * Resets the selection, rebuilds the category rows, checks the first row, then refilters the
     * food list.
     */
    public final void loadClasses() {
        selectedClass = "";
        ArrayList classList = AppDataUtils.getFoodClasses(getApplicationContext());
        ArrayList data=new ArrayList();
        for(FoodClassBean classBean:(ArrayList<FoodClassBean>)classList){
            data.add(new SelectionState(classBean.getMyClass(),false));
        }

        // Scans every food; if any has an empty type, an extra "未分类" row is added after the stored
        // categories.
        boolean isAdd=false;
        for(FoodTypeBean foodTypeBean:allFoods){
            if(foodTypeBean.getType().isEmpty()){
                isAdd=true;
            }
        }
        if(isAdd){
            CommonHelper.addHabitBean("未分类", false, data);
        }

        // The first row becomes the selection. If there are no rows, selectedClass stays "" and
        // filterFoods treats that like "未分类".
        if(!data.isEmpty()){
            ((SelectionState)data.get(0)).checked=true;
            selectedClass=((SelectionState)data.get(0)).title;

            // The quick-classify label is made visible only when the first selected row is "未分类";
            // nothing here hides it again.
            if(selectedClass.equals("未分类")){
                ((TextView) binding.label).setVisibility(View.VISIBLE);
            }
        }
        classAdapter.setList(data);

        filterFoods();
    }

    /**
     * Rebuilds the search list from allFoods for the current selectedClass; it is called again
     * whenever the selection changes.
     */
    public final void filterFoods() {
        ArrayList filteredFoods = new ArrayList<>();

        // With selectedClass "" or "未分类", only foods whose type string is empty are kept.
        if(selectedClass.equals("未分类")||selectedClass.isEmpty()){
            for(FoodTypeBean foodTypeBean:allFoods){
                if(foodTypeBean.getType().isEmpty()){
                    filteredFoods.add(foodTypeBean);
                }
            }
        } else {
            // Otherwise a food is kept only when its type equals the category title exactly.
            for(FoodTypeBean foodTypeBean:allFoods){
                if(foodTypeBean.getType().equals(selectedClass)){
                    filteredFoods.add(foodTypeBean);
                }
            }
        }

        searchAdapter.setList(filteredFoods);
    }

    /**
     * Does nothing, and posts no event, when the eaten list is empty.
     */
    public final void saveEatenFoods() {
        if (eatAdapter.getItemCount() > 0) {
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (FoodEatBean item : (List<FoodEatBean>) eatAdapter.getData()) {
                ContentValues values = new ContentValues();
                // Each row gets a fresh random UUID with its hyphens removed, which leaves 32 hex
                // characters.
                values.put("id", UUID.randomUUID().toString().replace("-", ""));
                values.put("food_id", item.getFoodId());
                values.put("grams", item.getGrams());
                values.put("create_time", item.getCreateTime());

                // One row per collected item: food id, grams and creation time, all copied from
                // the item.
                db.insert("food_eat", null, values);
            }

            dbHelper.close();
            // Posted only after all inserts and the close, so receivers can read the new rows.
            EventBus.getDefault().post(new FitnessFoodAddFinishEventBean());
        }
    }

    @Override
    public final void onBackPressed() {
        // Saving happens before super.onBackPressed finishes the screen.
        saveEatenFoods();
        super.onBackPressed();
    }


    /**
     * Same sequence as other screens: inflate, look up each view, build the binding, set the
     * content, then set up lists and listeners.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_food_add, null, false);
        // 记录当前查找的控件 ID，缺失时用于报错
        int missingId = R.id.et_search;
        EditText searchEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_search);
        if (searchEdit != null) {
            missingId = R.id.iv_add;
            ImageView addIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
            if (addIcon != null) {
                missingId = R.id.iv_close;
                ImageView closeIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                if (closeIcon != null) {
                    missingId = R.id.iv_import;
                    ImageView importIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_import);
                    if (importIcon != null) {
                        missingId = R.id.recycler_view;
                        RecyclerView foodRecyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                        if (foodRecyclerView != null) {
                            missingId = R.id.recycler_view_eat;
                            RecyclerView eatRecyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_eat);
                            if (eatRecyclerView != null) {
                                missingId = R.id.recycler_view_type;
                                RecyclerView typeRecyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_type);
                                if (typeRecyclerView != null) {
                                    missingId = R.id.tv_quick_classify;
                                    TextView quickClassifyView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_quick_classify);
                                    if (quickClassifyView != null) {
                                        LinearLayout layout = (LinearLayout) view;
                                        binding = new RowHolder(layout, searchEdit, addIcon, closeIcon, importIcon,
                                                foodRecyclerView, eatRecyclerView, typeRecyclerView, quickClassifyView);
                                        // Must come before setupContent, whose findViewById calls
                                        // find views only after the content is set.
                                        setContentView(binding.getLinearRoot());
                                        setupContent();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the first view that was not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    //初始化列表、数据和监听
    private void setupContent() {
        // The eaten list uses a vertical linear layout.
        androidx.recyclerview.widget.LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        layoutManager1.setOrientation(androidx.recyclerview.widget.LinearLayoutManager.VERTICAL);
        ((RecyclerView) binding.detail).setLayoutManager(layoutManager1);

        eatAdapter = new MultiTypeItemAdapter(22);
        ((RecyclerView) binding.detail).setAdapter(eatAdapter);



        // Looked up again by id; this is the same view held in the binding.
        RecyclerView recyclerViewType = (RecyclerView) findViewById(R.id.recycler_view_type);
        classAdapter = new MultiTypeAdapter5(16);
        recyclerViewType.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Category row clicks and long clicks are handled by the callback objects given the
        // activity.
        classAdapter.setOnItemClickListener(new CallbackDispatcher4(this, 28));
        classAdapter.setOnItemLongClickListener(new MultiCallback(this, 23));
        recyclerViewType.setAdapter(classAdapter);


        RecyclerView searchFoodRecyclerView = findViewById(R.id.recycler_view);
        searchAdapter = new MultiTypeItemAdapter(21);
        searchFoodRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        searchAdapter.setOnItemClickListener(new CallbackDispatcher4(this, 19));
        searchAdapter.setOnItemLongClickListener(new FoodAddCallback(this));

        // 添加 ItemDecoration
        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        // The search list's dividers use the bg_divider drawable instead of the default one.
        divider.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_divider));

        searchFoodRecyclerView.addItemDecoration(divider);
        searchFoodRecyclerView.setAdapter(searchAdapter);

        // allFoods must be set before loadClasses, which checks it for uncategorized foods.
        // loadClasses already ends with filterFoods, so the next call produces the same list
        // again.
        allFoods = AppDataUtils.getFoodTypes(getApplicationContext());
        loadClasses();
        filterFoods();




        // Each icon's click passes through a 300 ms throttle, and a code from 0 to 3 tells
        // FoodAddActionConsumer which view was tapped.
        HabitUtils.clicksOf((ImageView) binding.trailingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FoodAddActionConsumer(this, 0));

        HabitUtils.clicksOf((ImageView) binding.leadingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FoodAddActionConsumer(this, 1));


        HabitUtils.clicksOf((ImageView) binding.secondary).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FoodAddActionConsumer(this, 2));

        HabitUtils.clicksOf((TextView) binding.label).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FoodAddActionConsumer(this, 3));



        ((EditText) binding.primary).setOnEditorActionListener(new androidx.appcompat.widget.KeyboardActionListener(this, 8));

        ((EditText) binding.primary).addTextChangedListener(new androidx.appcompat.widget.FilterTextWatcher(this, 6));

    }

}
