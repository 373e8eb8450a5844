/*
 * Handles two popup flows on the food add screen: saving a new food from the add popup, and
 * opening an edit popup on a long-pressed search result. A save writes a row to the food table
 * under a fresh id and appends a matching bean to the activity's allFoods. It then makes the class
 * list highlight the food's class, adding a 未分类 entry when the food has no class and the list does
 * not already end with one. Finally it sets selectedClass, calls filterFoods and posts a flag
 * event on the default EventBus. The long press fills a FoodAddPop with the item's values and
 * cover, shows its delete icon and wires the class selection handlers before showing the popup.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.FoodAddLayoutListener;
import com.quasavik.mylibrary.pop.FoodAddPop;
import com.quasavik.mylibrary.pop.FoodAddPopListener;
import com.quasavik.mylibrary.pop.PickResultListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.dispatch.MultiTaskHandler;
import app.dispatch.UiHelper;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import app.disposal.HabitUtils;
import com.bumptech.glide.load.Transformation;

/**
 * 食物添加页：添加弹窗的保存回调(PickResultListener) + 列表长按编辑(OnItemLongClickListener)
 */
public final class FoodAddCallback implements PickResultListener, OnItemLongClickListener {

    /**
     * Host screen whose allFoods, classAdapter, selectedClass, searchAdapter and filterFoods both
     * callbacks read and change.
     */
    public final FoodAddActivity activity;

    /**
     * 食物添加页：添加弹窗的保存回调(PickResultListener) + 列表长按编辑(OnItemLongClickListener)
     */
    public FoodAddCallback(FoodAddActivity activity) {
        this.activity = activity;
    }

    /**
     * Receives the values entered in the add popup; unit is the food's class name, stored in the
     * type column and used below to pick the highlighted class.
     */
    @Override
    public final void onPicked(String name, String unit, int cal, int carbon, int protein, String img, int fat) {
        // 插入新添加的数据 保存到数据库
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
        // A new helper and writable handle are opened for each save and closed right after the
        // single insert.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // 生成唯一UUID
        String id = UUID.randomUUID().toString().replace("-", ""); // 去除-符号
        // The id is the UUID text with its four hyphens removed, so 36 characters become 32 hex
        // characters; the same id goes into the in-memory bean, so the row and the list item share
        // it.
        values.put("id", id);
        values.put("name", name);
        values.put("grams", cal);
        values.put("carbon_water", carbon);
        values.put("protein", protein);
        values.put("type", unit);
        values.put("cover", img);
        values.put("fat", fat);

        db.insert("food", null, values);

        dbHelper.close();

        // 新添加的数据
        activity.allFoods.add(new FoodTypeBean(id, name, cal, carbon, protein, unit, img, fat));
        // 没有分类
        if (TextUtils.isEmpty(unit)) {
            // 最后一个分类不是未分类
            if (activity.classAdapter.getItemCount() == 0 || !((SelectionState) activity.classAdapter.getData().get(activity.classAdapter.getItemCount() - 1)).title.equals("未分类")) {
                // 遍历 取消高亮
                for (int i = 0; i < activity.classAdapter.getItemCount(); i++) {
                    // The loop stops at the first checked entry, so only that one is cleared and
                    // redrawn.
                    if (((SelectionState) activity.classAdapter.getData().get(i)).checked) {
                        ((SelectionState) activity.classAdapter.getData().get(i)).checked = false;
                        activity.classAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                // 新增未分类并选中
                activity.classAdapter.addData(new SelectionState("未分类", true));
                activity.selectedClass = "未分类";
                activity.filterFoods();
                UiHelper.postFlagState(EventBus.getDefault());
                return;
            }
        }
        // Reached when a class was given, or when the class list already ends with 未分类. If the new
        // food falls in the class already selected, only a refilter is needed for it to appear.
        if (TextUtils.isEmpty(unit) && activity.selectedClass.equals("未分类")) {
            activity.filterFoods();
        } else if (unit.equals(activity.selectedClass)) {
            activity.filterFoods();
        } else {
            // Example: unit 水果 while 蔬菜 is selected: the loop unchecks 蔬菜, checks 水果,
            // selectedClass becomes 水果 and the list is filtered to it. An empty unit maps to 未分类.
            String target = TextUtils.isEmpty(unit) ? "未分类" : unit;
            // 选中相同的分类 其余取消高亮
            for (int i = 0; i < activity.classAdapter.getItemCount(); i++) {
                // Every entry is notified, leaving exactly the entries titled target checked.
                if (!((SelectionState) activity.classAdapter.getData().get(i)).title.equals(target)) {
                    ((SelectionState) activity.classAdapter.getData().get(i)).checked = false;
                    activity.classAdapter.notifyItemChanged(i);
                } else {
                    ((SelectionState) activity.classAdapter.getData().get(i)).checked = true;
                    activity.classAdapter.notifyItemChanged(i);
                }
            }
            activity.selectedClass = target;
            activity.filterFoods();
        }
        // Posted on every path that reaches the end; the early return posts the same event itself.
        UiHelper.postFlagState(EventBus.getDefault());
    }

    /**
     * Opens the food popup in edit mode for the long-pressed item. The bean is read from
     * searchAdapter at the given position, while the adapter passed in goes to the class selector
     * handler. Returning true consumes the long press.
     */
    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        FoodAddActivity activity = this.activity;
        Context d = activity.getApplicationContext();
        FoodTypeBean foodTypeBean = (FoodTypeBean) activity.searchAdapter.getData().get(position);

        FoodAddPop pop = new FoodAddPop(d);
        pop.searchText = "";
        pop.classNames = new ArrayList<>();
        pop.selectedClass = "";
        pop.setContentView(R.layout.pop_food_add);
        EditText nameEdit = (EditText) pop.findViewById(R.id.et_name);
        pop.nameEdit = nameEdit;
        EditText gramsEdit = (EditText) pop.findViewById(R.id.et_grams);
        pop.gramsEdit = gramsEdit;
        EditText carbonWaterEdit = (EditText) pop.findViewById(R.id.et_carbon_water);
        pop.carbEdit = carbonWaterEdit;
        EditText proteinEdit = (EditText) pop.findViewById(R.id.et_protein);
        pop.proteinEdit = proteinEdit;
        EditText fatEdit = (EditText) pop.findViewById(R.id.et_fat);
        pop.fatEdit = fatEdit;
        ImageView coverImage = pop.closeIcon = (ImageView) pop.findViewById(R.id.iv_cover);
        // 数据由选中项赋值到弹窗内
        nameEdit.setText(foodTypeBean.name);
        // Each setSelection puts the cursor after the text just set; the numbers become text by
        // being joined to an empty string.
        nameEdit.setSelection(nameEdit.getText().toString().length());
        gramsEdit.setText("" + foodTypeBean.grams);
        gramsEdit.setSelection(gramsEdit.getText().toString().length());
        carbonWaterEdit.setText("" + foodTypeBean.carbonWater);
        carbonWaterEdit.setSelection(carbonWaterEdit.getText().toString().length());
        proteinEdit.setText("" + foodTypeBean.protein);
        proteinEdit.setSelection(proteinEdit.getText().toString().length());
        fatEdit.setText("" + foodTypeBean.fat);
        fatEdit.setSelection(fatEdit.getText().toString().length());
        pop.foodRecycler = (RecyclerView) pop.findViewById(R.id.recycler_view);
        pop.selectedClass = foodTypeBean.getType();
        if (!TextUtils.isEmpty(foodTypeBean.cover)) {
            // searchText holds the cover name only when a cover exists; otherwise it keeps the
            // empty string set above.
            pop.searchText = foodTypeBean.cover;
            BaseRequestOptions options = new RequestOptions();
            Transformation[] transformations = new Transformation[2];
            transformations[0] = new CenterCrop();
            // Glide applies the transformations in array order: center-crop first, then corners
            // rounded by 5 dp converted to pixels.
            int radius = app.net.AppUtils.dpToPx(pop.getContext(), 5.0F);
            transformations[1] = new RoundedCorners(radius);
            RequestOptions requestOptions = (RequestOptions) options.transform(transformations);
            // The stored cover is a name passed to getFileInFilesDir, which resolves it to the
            // file Glide loads.
            Glide.with(pop.getContext()).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(pop.getContext(), foodTypeBean.cover).getAbsolutePath()).apply(requestOptions).into(coverImage);
        }

        var btnDel = (ImageView) pop.findViewById(R.id.iv_del);
        // The delete icon is hidden by default in the edit flow until made visible here;
        // throttleFirst lets only the first click in any 300 ms window reach the listener.
        btnDel.setVisibility(View.VISIBLE);
        HabitUtils.clicks(btnDel).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FoodAddPopListener(pop, 3));

        pop.setOutSideDismiss(true);

        pop.initViews();

        FoodAddLayoutListener layoutListener = new FoodAddLayoutListener(pop, d, 1);
        pop.setOnKeyboardChangeListener(layoutListener);
        // Both handlers are given the long-pressed position; the class selector also receives the
        // adapter.
        pop.selectListener = new CallbackDispatcher(this, position, 0);
        pop.foodClassSelector = new MultiTaskHandler(this, position, adapter, 13);
        pop.showPopupWindow();
        return true;
    }
}
