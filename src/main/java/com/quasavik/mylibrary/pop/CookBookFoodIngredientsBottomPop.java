/*
 * Shows a recipe's ingredients in a bottom sheet, with a slider and either an edit button or a
 * start-cooking button. onCreate builds the adapter and picks the footer from editMode and from
 * whether a cooking callback exists. It then looks up goods by ingredient name, through the
 * repository when a cloud config exists and locally otherwise, and sends the result to
 * FoodIngredientsCallback. That callback and the click listeners are given this popup and read its
 * public fields, which is why the adapter and the listener are each kept under two names.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CallbackDispatcher;
import app.adapter.FoodIngredientAdapter;
import com.google.android.material.slider.Slider;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActivityCallback2;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.lxj.xpopup.core.BottomPopupView;
import app.net.AppUtils;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * 菜谱详情底部食材列表
 */
public class CookBookFoodIngredientsBottomPop extends BottomPopupView {
    public static final int NONE;
    public CookBookBean cookBook;
    public RecyclerView recyclerView;
    public FoodIngredientAdapter ingredientAdapter;
    /** The same adapter, as FoodIngredientsCallback reads it. */
    public FoodIngredientAdapter ingredientsAdapter;

    //是否是编辑模式
    public boolean editMode = false;
    public ActivityCallback2 cookListener;
    /** The same start-cooking callback, as PopActionListener case 15 reads it. */
    public ActivityCallback2 startListener;

    static {
        NONE = 0;
    }

    /**
     * Both listener fields receive the same callback. A non-null one switches the footer to the
     * start-cooking row.
     */
    public CookBookFoodIngredientsBottomPop(@NonNull Context context, CookBookBean cookBook, ActivityCallback2 listener) {
        super(context);
        this.cookBook = cookBook;
        this.cookListener = listener;
        this.startListener = listener;
    }

    /**
     * Leaves cookBook null, but onCreate reads cookBook.getFoodIngredients(), so cookBook must be
     * assigned before the popup is shown.
     */
    public CookBookFoodIngredientsBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_cook_book_detail_bottom;
    }

    @Override
    public final void onCreate() {
        //滑块
        Slider slider = findViewById(R.id.slider);
        //食材列表
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the opposite of editMode: normal viewing passes true and edit mode
        // passes false. editMode must be set before onCreate runs, because it is read only here
        // and below.
        ingredientAdapter = new FoodIngredientAdapter(!editMode);
        ingredientsAdapter = ingredientAdapter;
        ingredientAdapter.setOnItemClickListener(new CookBookIngredientClickListener(this));
        recyclerView.setAdapter(ingredientAdapter);

        //开始做菜按钮
        if (cookListener == null) {
            // With no cooking callback, edit mode hides the edit button. Viewing mode instead
            // binds the edit button to PopActionListener2 with code 13.
            if (editMode) {
                //编辑模式下隐藏底部按钮
                findViewById(R.id.rcf_edit).setVisibility(View.GONE);
            } else {
                //编辑按钮
                clicksOf(findViewById(R.id.rcf_edit)).throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new PopActionListener2(this, 13));
            }
        } else {
            //有回调时显示做菜按钮
            findViewById(R.id.ll_cook).setVisibility(View.VISIBLE);
            // When a callback exists, the cook row is shown and the edit button is hidden,
            // whatever editMode is.
            findViewById(R.id.rcf_edit).setVisibility(View.GONE);
            //开始做菜
            clicksOf(findViewById(R.id.rcf_start)).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new PopActionListener(this, slider, 15));
        }

        //按名称查询食材
        List<String> ingredientNames = new ArrayList<>();
        // Names are gathered in ingredient order. Only the first 50 are queried, so a recipe with
        // 60 ingredients sends the first 50 names.
        for (CookBookBean.FoodIngredientBean bean : cookBook.getFoodIngredients()) {
            ingredientNames.add(bean.getName());
        }
        //最多取前50个
        List<String> ingredientNames50 = ingredientNames.stream().limit(50).collect(Collectors.toList());
        // With no names there is nothing to look up, so the raw ingredient list goes straight to
        // the adapter.
        if (ingredientNames50.isEmpty()) {
            ingredientAdapter.setList(cookBook.getFoodIngredients());
        } else {
            Context context = getContext();
            FoodIngredientsCallback callback = new FoodIngredientsCallback(this);
            if (ingredientNames50.isEmpty()) {
                callback.onSuccess(new ArrayList<>());
            } else if (g_2.hasCloudConfig(context)) {
                AppUtils.createGoodsRepository(context, false)
                        .queryGoods(new CallbackDispatcher(ingredientNames50, callback, 19, 0));
            } else {
                try {
                    callback.onSuccess(g_2.searchGoodsByNames(context, ingredientNames50));
                } catch (Exception e) {
                    callback.onError3(e.getMessage());
                }
            }
        }

        //食材数值滑块
        TextView tvSliderValue = findViewById(R.id.tv_slider_value);
        // The slider listener is attached last and writes the slider's values into tvSliderValue.
        slider.addOnChangeListener(new FoodIngredientSliderListener(this, tvSliderValue));
    }
}
