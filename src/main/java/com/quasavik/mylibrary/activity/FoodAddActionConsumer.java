/*
 * Turns a click on the food-adding screen into one of four jobs. It can save the eaten foods and
 * close, open a form pop for a new food, seed the food table with fixed rows, or open a pop that
 * assigns classes to foods. caseIndex is fixed at construction and picks the branch on every
 * accept call, so one instance always does the same job. The seeding and class branches both read
 * the activity's allFoods list. Seeding replaces that list after writing, so later calls to either
 * branch work from the reloaded list.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.store.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FoodClassBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.FoodAddLayoutListener;
import com.quasavik.mylibrary.pop.FoodAddPop;
import com.quasavik.mylibrary.pop.FoodTypePop;
import com.quasavik.mylibrary.pop.FoodTypePopClickListener;
import com.quasavik.mylibrary.pop.FoodTypePopListener;
import com.quasavik.mylibrary.pop.PopActionListener2;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import text.IntentBuilder;
import function.ObjectConsumer;
import model.FlagState;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Dispatches one of four actions chosen by caseIndex: 0 saves and closes, 1 opens the add-food
 * pop, 2 fills an empty food table with defaults, and any other value opens the type pop. Every
 * case casts obj to kotlin.Unit, so any other argument type throws ClassCastException.
 */
public final class FoodAddActionConsumer implements ObjectConsumer {
    /**
     * Activity that every branch reads or drives: its foods, its save method and its class
     * loading. The pops opened here are built on its application context, not on the activity
     * itself.
     */
    public final FoodAddActivity activity;

    /**
     * caseIndex is stored as given, with no range check. Only 0, 1 and 2 have their own branches;
     * every other value, negative ones included, falls to the default branch.
     */
    public FoodAddActionConsumer(FoodAddActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    /**
     * Branch selector; being final, it keeps one instance on one job for its whole life.
     */
    public final int caseIndex;

    @Override
    public final void accept(Object obj) {
        switch (caseIndex) {
            case 0: {
                // The cast value is never read. Because the cast runs first, a wrong argument
                // fails before anything is saved or finished.
                kotlin.Unit clickEvent = (kotlin.Unit) obj;

                FoodAddActivity foodAddActivity = this.activity;
                // The save comes first, so the eaten foods are stored by the time finish asks the
                // system to close the screen.
                foodAddActivity.saveEatenFoods();
                foodAddActivity.finish();
                return;
            }
            case 1: {
                kotlin.Unit clickEvent = (kotlin.Unit) obj;

                FoodAddActivity foodAddActivity = this.activity;
                Context applicationContext = foodAddActivity.getApplicationContext();
                FoodAddPop foodAddPop = new FoodAddPop(applicationContext);
                // Search text, class names and selected class are set blank before the layout is
                // set, so the pop opens with no carried-over search or selection.
                foodAddPop.searchText = "";
                foodAddPop.classNames = new ArrayList<>();
                foodAddPop.selectedClass = "";
                foodAddPop.setContentView(R.layout.pop_food_add);
                // These lookups come after setContentView, so they search the inflated
                // pop_food_add layout. All seven view fields are assigned before anything else
                // uses the pop.
                foodAddPop.nameEdit = (EditText) foodAddPop.findViewById(R.id.et_name);
                foodAddPop.gramsEdit = (EditText) foodAddPop.findViewById(R.id.et_grams);
                foodAddPop.carbEdit = (EditText) foodAddPop.findViewById(R.id.et_carbon_water);
                foodAddPop.proteinEdit = (EditText) foodAddPop.findViewById(R.id.et_protein);
                foodAddPop.fatEdit = (EditText) foodAddPop.findViewById(R.id.et_fat);
                foodAddPop.closeIcon = (ImageView) foodAddPop.findViewById(R.id.iv_cover);
                foodAddPop.foodRecycler = (RecyclerView) foodAddPop.findViewById(R.id.recycler_view);

                // The keyboard listener gets the pop, the application context and 0 as its third
                // argument. It is attached before the pop shows, so it is in place when the
                // keyboard opens for the name field below.
                FoodAddLayoutListener layoutListener = new FoodAddLayoutListener(foodAddPop, applicationContext, 0);
                foodAddPop.setOnKeyboardChangeListener(layoutListener);

                EditText focusView = foodAddPop.nameEdit;
                // Asks for the keyboard to open on the name field when the pop shows, so typing
                // starts in the name box.
                foodAddPop.setAutoShowKeyboard(focusView, true);

                foodAddPop.setOutSideDismiss(true);

                // initViews is called only after every view field above is bound and before the
                // result callback is set.
                foodAddPop.initViews();
                // The callback is built on this activity, so whatever the pop reports through
                // selectListener lands back on the food-adding screen.
                foodAddPop.selectListener = new FoodAddCallback(foodAddActivity);

                // Showing comes last, once every field, listener and callback is in place.
                foodAddPop.showPopupWindow();
                return;
            }
            case 2: {
                kotlin.Unit clickEvent = (kotlin.Unit) obj;

                FoodAddActivity foodAddActivity = this.activity;
                // XOR with true negates isEmpty, so isNotEmpty is true as soon as allFoods holds
                // one food. With 3 foods, for example, the branch shows the toast and writes no
                // rows at all.
                boolean isNotEmpty = foodAddActivity.allFoods.isEmpty() ^ true;
                if (isNotEmpty) {
                    // The toast tells the user that the defaults can only be loaded when there is
                    // no data yet.
                    AppDataUtils.showLongToast(foodAddActivity.getApplicationContext(), "仅能在无数据时使用，后续会支持链接导入功能");
                    return;
                }
                // 无数据时写入默认食物数据
                Context applicationContext = foodAddActivity.getApplicationContext();
                // A fresh helper is opened just for this batch of writes and closed once every row
                // is in.
                SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();

                // Every default row has the same shape: an id set through IntentBuilder.setIdValue
                // under the key "id", a name, grams of 100, a carbon_water and a protein amount,
                // and a blank type and cover. Because the type is blank, each seeded food is one
                // the default branch below will offer for class assignment.
                ContentValues contentValues = new ContentValues();
                IntentBuilder.setIdValue("-", "", contentValues, "id");
                contentValues.put("name", "米（生）");
                contentValues.put("grams", 100);
                contentValues.put("carbon_water", 75);
                contentValues.put("protein", 0);
                contentValues.put("type", "");
                contentValues.put("cover", "");
                // insertRow gets the database, the table name, a null third argument and the
                // values. The ContentValues it returns is the object the next row is filled into,
                // and the chain runs this way for 28 rows.
                ContentValues contentValues2 = StringUtils.insertRow(writableDatabase, "food", null, contentValues);

                IntentBuilder.setIdValue("-", "", contentValues2, "id");
                contentValues2.put("name", "米饭（偏软）");
                contentValues2.put("grams", 100);
                // The cooked-rice rows raise carbon_water as the rice gets drier: 25 for soft, 30
                // for normal and 35 for dry, each stated against grams of 100.
                contentValues2.put("carbon_water", 25);
                contentValues2.put("protein", 0);
                contentValues2.put("type", "");
                contentValues2.put("cover", "");
                ContentValues contentValues3 = StringUtils.insertRow(writableDatabase, "food", null, contentValues2);

                IntentBuilder.setIdValue("-", "", contentValues3, "id");
                contentValues3.put("name", "米饭（一般）");
                contentValues3.put("grams", 100);
                contentValues3.put("carbon_water", 30);
                contentValues3.put("protein", 0);
                contentValues3.put("type", "");
                contentValues3.put("cover", "");
                ContentValues contentValues4 = StringUtils.insertRow(writableDatabase, "food", null, contentValues3);

                IntentBuilder.setIdValue("-", "", contentValues4, "id");
                contentValues4.put("name", "米饭（偏干）");
                contentValues4.put("grams", 100);
                contentValues4.put("carbon_water", 35);
                contentValues4.put("protein", 0);
                contentValues4.put("type", "");
                contentValues4.put("cover", "");
                ContentValues contentValues5 = StringUtils.insertRow(writableDatabase, "food", null, contentValues4);

                IntentBuilder.setIdValue("-", "", contentValues5, "id");
                contentValues5.put("name", "米粥");
                contentValues5.put("grams", 100);
                // Rice porridge gets 15, the lowest carbon_water of the rice rows; raw rice above
                // it has 75.
                contentValues5.put("carbon_water", 15);
                contentValues5.put("protein", 0);
                contentValues5.put("type", "");
                contentValues5.put("cover", "");
                ContentValues contentValues6 = StringUtils.insertRow(writableDatabase, "food", null, contentValues5);

                IntentBuilder.setIdValue("-", "", contentValues6, "id");
                contentValues6.put("name", "米线（湿）");
                contentValues6.put("grams", 100);
                contentValues6.put("carbon_water", 33);
                contentValues6.put("protein", 0);
                contentValues6.put("type", "");
                contentValues6.put("cover", "");
                ContentValues contentValues7 = StringUtils.insertRow(writableDatabase, "food", null, contentValues6);

                IntentBuilder.setIdValue("-", "", contentValues7, "id");
                contentValues7.put("name", "米线（干）");
                contentValues7.put("grams", 100);
                contentValues7.put("carbon_water", 75);
                contentValues7.put("protein", 0);
                contentValues7.put("type", "");
                contentValues7.put("cover", "");
                ContentValues contentValues8 = StringUtils.insertRow(writableDatabase, "food", null, contentValues7);

                IntentBuilder.setIdValue("-", "", contentValues8, "id");
                contentValues8.put("name", "肠粉");
                contentValues8.put("grams", 100);
                contentValues8.put("carbon_water", 20);
                contentValues8.put("protein", 0);
                contentValues8.put("type", "");
                contentValues8.put("cover", "");
                ContentValues contentValues9 = StringUtils.insertRow(writableDatabase, "food", null, contentValues8);

                IntentBuilder.setIdValue("-", "", contentValues9, "id");
                contentValues9.put("name", "吐司面包");
                contentValues9.put("grams", 100);
                contentValues9.put("carbon_water", 50);
                contentValues9.put("protein", 0);
                contentValues9.put("type", "");
                contentValues9.put("cover", "");
                ContentValues contentValues10 = StringUtils.insertRow(writableDatabase, "food", null, contentValues9);

                IntentBuilder.setIdValue("-", "", contentValues10, "id");
                contentValues10.put("name", "馒头花卷");
                contentValues10.put("grams", 100);
                contentValues10.put("carbon_water", 50);
                contentValues10.put("protein", 0);
                contentValues10.put("type", "");
                contentValues10.put("cover", "");
                ContentValues contentValues11 = StringUtils.insertRow(writableDatabase, "food", null, contentValues10);

                IntentBuilder.setIdValue("-", "", contentValues11, "id");
                contentValues11.put("name", "挂面（生）");
                contentValues11.put("grams", 100);
                contentValues11.put("carbon_water", 70);
                contentValues11.put("protein", 0);
                contentValues11.put("type", "");
                contentValues11.put("cover", "");
                ContentValues contentValues12 = StringUtils.insertRow(writableDatabase, "food", null, contentValues11);

                IntentBuilder.setIdValue("-", "", contentValues12, "id");
                contentValues12.put("name", "意面（生）");
                contentValues12.put("grams", 100);
                contentValues12.put("carbon_water", 70);
                contentValues12.put("protein", 0);
                contentValues12.put("type", "");
                contentValues12.put("cover", "");
                ContentValues contentValues13 = StringUtils.insertRow(writableDatabase, "food", null, contentValues12);

                IntentBuilder.setIdValue("-", "", contentValues13, "id");
                contentValues13.put("name", "鲜面（生）");
                contentValues13.put("grams", 100);
                contentValues13.put("carbon_water", 70);
                contentValues13.put("protein", 0);
                contentValues13.put("type", "");
                contentValues13.put("cover", "");
                ContentValues contentValues14 = StringUtils.insertRow(writableDatabase, "food", null, contentValues13);

                IntentBuilder.setIdValue("-", "", contentValues14, "id");
                contentValues14.put("name", "面条（熟）");
                contentValues14.put("grams", 100);
                // Cooked noodles drop to 23, against 70 for each of the three raw noodle rows
                // above.
                contentValues14.put("carbon_water", 23);
                contentValues14.put("protein", 0);
                contentValues14.put("type", "");
                contentValues14.put("cover", "");
                ContentValues contentValues15 = StringUtils.insertRow(writableDatabase, "food", null, contentValues14);

                IntentBuilder.setIdValue("-", "", contentValues15, "id");
                contentValues15.put("name", "燕麦片（干）");
                contentValues15.put("grams", 100);
                contentValues15.put("carbon_water", 60);
                contentValues15.put("protein", 0);
                contentValues15.put("type", "");
                contentValues15.put("cover", "");
                ContentValues contentValues16 = StringUtils.insertRow(writableDatabase, "food", null, contentValues15);

                IntentBuilder.setIdValue("-", "", contentValues16, "id");
                contentValues16.put("name", "燕麦麸皮（干）");
                contentValues16.put("grams", 100);
                contentValues16.put("carbon_water", 45);
                contentValues16.put("protein", 0);
                contentValues16.put("type", "");
                contentValues16.put("cover", "");
                ContentValues contentValues17 = StringUtils.insertRow(writableDatabase, "food", null, contentValues16);

                IntentBuilder.setIdValue("-", "", contentValues17, "id");
                contentValues17.put("name", "藕粉（干）");
                contentValues17.put("grams", 100);
                contentValues17.put("carbon_water", 90);
                contentValues17.put("protein", 0);
                contentValues17.put("type", "");
                contentValues17.put("cover", "");
                ContentValues contentValues18 = StringUtils.insertRow(writableDatabase, "food", null, contentValues17);

                IntentBuilder.setIdValue("-", "", contentValues18, "id");
                contentValues18.put("name", "糯玉米");
                contentValues18.put("grams", 100);
                contentValues18.put("carbon_water", 33);
                contentValues18.put("protein", 0);
                contentValues18.put("type", "");
                contentValues18.put("cover", "");
                ContentValues contentValues19 = StringUtils.insertRow(writableDatabase, "food", null, contentValues18);

                IntentBuilder.setIdValue("-", "", contentValues19, "id");
                contentValues19.put("name", "甜玉米");
                contentValues19.put("grams", 100);
                contentValues19.put("carbon_water", 18);
                contentValues19.put("protein", 0);
                contentValues19.put("type", "");
                contentValues19.put("cover", "");
                ContentValues contentValues20 = StringUtils.insertRow(writableDatabase, "food", null, contentValues19);

                IntentBuilder.setIdValue("-", "", contentValues20, "id");
                contentValues20.put("name", "土豆");
                contentValues20.put("grams", 100);
                contentValues20.put("carbon_water", 18);
                contentValues20.put("protein", 0);
                contentValues20.put("type", "");
                contentValues20.put("cover", "");
                ContentValues contentValues21 = StringUtils.insertRow(writableDatabase, "food", null, contentValues20);

                IntentBuilder.setIdValue("-", "", contentValues21, "id");
                contentValues21.put("name", "红薯");
                contentValues21.put("grams", 100);
                contentValues21.put("carbon_water", 20);
                contentValues21.put("protein", 0);
                contentValues21.put("type", "");
                contentValues21.put("cover", "");
                ContentValues contentValues22 = StringUtils.insertRow(writableDatabase, "food", null, contentValues21);

                IntentBuilder.setIdValue("-", "", contentValues22, "id");
                // Each fruit row groups several fruits under one name. carbon_water rises across
                // the four groups: 7, 10, 14, then 28.
                contentValues22.put("name", "草莓/西瓜/圣女果");
                contentValues22.put("grams", 100);
                contentValues22.put("carbon_water", 7);
                contentValues22.put("protein", 0);
                contentValues22.put("type", "");
                contentValues22.put("cover", "");
                ContentValues contentValues23 = StringUtils.insertRow(writableDatabase, "food", null, contentValues22);

                IntentBuilder.setIdValue("-", "", contentValues23, "id");
                contentValues23.put("name", "橙/柚/桃/葡萄/菠萝");
                contentValues23.put("grams", 100);
                contentValues23.put("carbon_water", 10);
                contentValues23.put("protein", 0);
                contentValues23.put("type", "");
                contentValues23.put("cover", "");
                ContentValues contentValues24 = StringUtils.insertRow(writableDatabase, "food", null, contentValues23);

                IntentBuilder.setIdValue("-", "", contentValues24, "id");
                contentValues24.put("name", "梨/蓝莓/猕猴桃");
                contentValues24.put("grams", 100);
                contentValues24.put("carbon_water", 14);
                contentValues24.put("protein", 0);
                contentValues24.put("type", "");
                contentValues24.put("cover", "");
                ContentValues contentValues25 = StringUtils.insertRow(writableDatabase, "food", null, contentValues24);

                IntentBuilder.setIdValue("-", "", contentValues25, "id");
                contentValues25.put("name", "榴莲/香蕉/菠萝蜜");
                contentValues25.put("grams", 100);
                contentValues25.put("carbon_water", 28);
                contentValues25.put("protein", 0);
                contentValues25.put("type", "");
                contentValues25.put("cover", "");
                ContentValues contentValues26 = StringUtils.insertRow(writableDatabase, "food", null, contentValues25);

                IntentBuilder.setIdValue("-", "", contentValues26, "id");
                contentValues26.put("name", "瘦肉（生）");
                contentValues26.put("grams", 100);
                // From this row on, the foods are protein sources. carbon_water is 0 and protein
                // carries the value: 20 for raw lean meat, 25 for cooked lean meat, 20 for cooked
                // offal and 75 for protein powder.
                contentValues26.put("carbon_water", 0);
                contentValues26.put("protein", 20);
                contentValues26.put("type", "");
                contentValues26.put("cover", "");
                ContentValues contentValues27 = StringUtils.insertRow(writableDatabase, "food", null, contentValues26);

                IntentBuilder.setIdValue("-", "", contentValues27, "id");
                contentValues27.put("name", "瘦肉（熟）");
                contentValues27.put("grams", 100);
                contentValues27.put("carbon_water", 0);
                contentValues27.put("protein", 25);
                contentValues27.put("type", "");
                contentValues27.put("cover", "");
                ContentValues contentValues28 = StringUtils.insertRow(writableDatabase, "food", null, contentValues27);

                IntentBuilder.setIdValue("-", "", contentValues28, "id");
                contentValues28.put("name", "肝肾肚血（熟）");
                contentValues28.put("grams", 100);
                contentValues28.put("carbon_water", 0);
                contentValues28.put("protein", 20);
                contentValues28.put("type", "");
                contentValues28.put("cover", "");
                ContentValues contentValues29 = StringUtils.insertRow(writableDatabase, "food", null, contentValues28);

                IntentBuilder.setIdValue("-", "", contentValues29, "id");
                contentValues29.put("name", "蛋白粉");
                contentValues29.put("grams", 100);
                contentValues29.put("carbon_water", 0);
                contentValues29.put("protein", 75);
                contentValues29.put("type", "");
                contentValues29.put("cover", "");
                // The 29th and last row goes straight to SQLiteDatabase.insert instead of through
                // insertRow, and its return value is not kept.
                writableDatabase.insert("food", null, contentValues29);

                // Closing the helper also closes writableDatabase; nothing below uses the
                // database.
                appDatabaseHelper.close();
                // A new FlagState is posted on the default EventBus once the rows are written, so
                // any subscriber registered for that type is told about it.
                EventBus.getDefault().post(new FlagState());
                // allFoods is replaced once the inserts are done. The guard above reads only this
                // list, so while it stayed empty, another call would write the defaults a second
                // time.
                foodAddActivity.allFoods = app.data2.AppDataUtils.getFoodTypes(foodAddActivity.getApplicationContext());
                // loadClasses runs only after allFoods has been replaced.
                foodAddActivity.loadClasses();
                return;
            }
            default: {
                kotlin.Unit clickEvent = (kotlin.Unit) obj;
                // The loop only looks for a food with no class. On the first match, the pop
                // is built and the method returns, so at most one pop opens.
                for (FoodTypeBean foodType : this.activity.allFoods) {
                    // A food whose type is already set is skipped; only an empty type marks a food
                    // that still needs a class.
                    if (!foodType.getType().isEmpty()) {
                        continue;
                    }
                    Context applicationContext = this.activity.getApplicationContext();
                    // Alias of the list the outer loop is walking. The filter below only reads it,
                    // so the outer iteration is not disturbed.
                    ArrayList<FoodTypeBean> arrayList3 = this.activity.allFoods;

                    // 创建 Pop
                    FoodTypePop foodTypePop = new FoodTypePop(applicationContext);

                    // 初始化变量
                    foodTypePop.typeList = new ArrayList<>();
                    // Pop state starts from scratch on each call: an empty type list, no selected
                    // id and an empty pending list.
                    foodTypePop.selectedId = "";
                    foodTypePop.pendingList = new ArrayList<>();

                    // 使用 layout 资源
                    foodTypePop.setContentView(R.layout.pop_food_type);

                    // 过滤 typeList，只添加 getType() 为空的 FoodTypeBean
                    for (FoodTypeBean type : arrayList3) {
                        // Copies every untyped food, in allFoods order, into the pop's queue. For
                        // foods A with type "x", B with "" and C with "", the outer loop stops at
                        // B and typeList becomes [B, C].
                        if (type.getType().isEmpty()) {
                            foodTypePop.typeList.add(type);
                        }
                    }

                    // 获取并赋值控件
                    foodTypePop.coverView = (ImageView) foodTypePop.findViewById(R.id.iv_cover);
                    // The add icon is not kept as a field; it is only wired to the throttled click
                    // stream below.
                    ImageView addView = (ImageView) foodTypePop.findViewById(R.id.iv_add);
                    foodTypePop.nameView = (TextView) foodTypePop.findViewById(R.id.tv_name);

                    // throttleFirst lets the first click through and drops the others in the 300
                    // ms that follow. Taps at 0 ms and 150 ms run the add action once, and a third
                    // tap at 350 ms runs it again.
                    HabitUtils.clicksOf(addView)
                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new PopActionListener2(foodTypePop, 18));

                    // 处理点击事件
                    foodTypePop.findViewById(R.id.iv_close).setOnClickListener(new FoodTypePopClickListener(foodTypePop, 0));

                    // Close and next use the same listener class; the second argument, 0 or 1,
                    // picks which action it takes.
                    foodTypePop.findViewById(R.id.iv_next).setOnClickListener(new FoodTypePopClickListener(foodTypePop, 1));

                    // 查询 FoodClassBean 列表
                    ArrayList<FoodClassBean> foodClasses = app.data2.AppDataUtils.getFoodClasses(foodTypePop.getContext());

                    // 初始化 RecyclerView
                    RecyclerView typeRecycler = (RecyclerView) foodTypePop.findViewById(R.id.recycler_view_type);

                    // 创建适配器
                    foodTypePop.typeAdapter = new MultiTypeAdapter5(R.layout.item_text_font_size_22, 15);

                    // 设置布局管理器
                    FlexboxLayoutManager layoutManager5 = new FlexboxLayoutManager(foodTypePop.getContext());
                    // The flex settings are applied before the manager is attached to the list.
                    UiHelper.applyFlexSettings(layoutManager5, 0, 1, 0);
                    typeRecycler.setLayoutManager(layoutManager5);

                    BaseQuickAdapter typeAdapter = foodTypePop.typeAdapter;
                    // Item clicks on the class list go to FoodTypePopListener, which is given the
                    // whole pop.
                    typeAdapter.setOnItemClickListener(new FoodTypePopListener(foodTypePop));

                    // 设置适配器
                    typeRecycler.setAdapter(typeAdapter);

                    // 准备数据
                    ArrayList<SelectionState> selectionItems = new ArrayList<>();
                    // For each class, pendingList and selectionItems get the same name at the same
                    // index, so entry i of one matches entry i of the other. Classes [P, Q] give
                    // pendingList [P, Q] and items [(P, false), (Q, false)], with every item
                    // unselected at first.
                    for (FoodClassBean foodClassBean : foodClasses) {
                        String myClass = foodClassBean.getMyClass();
                        foodTypePop.pendingList.add(myClass);
                        String myClass2 = foodClassBean.getMyClass();
                        selectionItems.add(new SelectionState(myClass2, false));
                    }

                    // 设置数据
                    foodTypePop.typeAdapter.setList(selectionItems);

                    // The outer loop already found a food with no class, and the filter above adds
                    // that same type. The first entry is shown at once.
                    if (!foodTypePop.typeList.isEmpty()) {
                        FoodTypeBean first = (FoodTypeBean) foodTypePop.typeList.get(0);
                        foodTypePop.showType(first);
                    }

                    foodTypePop.setOutSideDismiss(true);

                    // DismissAction gets this activity and 6, and runs when the pop closes,
                    // whether by close or by an outside touch.
                    DismissAction dismissAction = new DismissAction(this.activity, 6);
                    foodTypePop.setOnDismissListener(dismissAction);

                    foodTypePop.showPopupWindow();
                    // Returning inside the loop ends the scan at the first untyped food, after its
                    // pop is shown.
                    return;
                }
                // Reached only when no food in allFoods has an empty type, which includes an empty
                // allFoods. The toast says there is nothing to set.
                AppDataUtils.showLongToast(this.activity.getApplicationContext(), "没有需要设置的数据");
                return;
            }
        }
    }
}
