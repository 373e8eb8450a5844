/*
 * Slide-up panel for adding a food. The show and dismiss animations move the window in from below
 * its own height, and back out, over 500 ms. `initViews` wires the close and save taps and the
 * throttled add and close icons. It then builds a wrapping chip grid of the food classes loaded
 * from app data, with `selectedClass` marked. `initViews` reads `closeIcon`, `foodRecycler`,
 * `classNames` and `selectedClass` without a check and never assigns them, so callers must set all
 * four first.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FoodClassBean;
import com.quasavik.mylibrary.bean.SelectionState;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;
import app.data2.AppDataUtils;
import app.dispatch.MultiTaskHandler;
import app.dispatch.UiHelper;

public class FoodAddPop extends BasePopupWindow {

    public static final int DEFAULT_STATE = 0;
    public PickResultListener selectListener;
    public EditText nameEdit, gramsEdit, carbEdit, proteinEdit, fatEdit;
    public ArrayList classNames;
    public ImageView closeIcon, addIcon;
    public MultiTaskHandler foodClassSelector;
    public MultiTypeAdapter5 foodAdapter;
    public RecyclerView foodRecycler;
    public String selectedClass, searchText;

    public FoodAddPop(Context context) {
        super(context);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // The Y delta goes from 0 to 1 of the view's own height, so the window slides down by
        // exactly its height. `setFillAfter` keeps it at that position until the window is
        // removed.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
        );

        ta.setDuration(500);
        ta.setFillAfter(true);
        return ta;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // The reverse of the dismiss animation: it starts one full height below and ends in place.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );

        ta.setDuration(500);
        ta.setFillAfter(true);
        return ta;
    }

    public final void initViews() {
        addIcon = findViewById(R.id.iv_add);

        // 关闭面板
        findViewById(R.id.iv_close).setOnClickListener(new FoodAddClickListener(this, 0));

        // Save uses handler code 1 and close uses code 0 on the same listener class; the throttled
        // icon streams below use their own codes 0 and 1.
        findViewById(R.id.iv_save).setOnClickListener(new FoodAddClickListener(this, 1));
        HabitUtils.clicksOf(addIcon)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new FoodAddPopListener(this, 0));    // 添加类别
        HabitUtils.clicksOf(closeIcon)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new FoodAddPopListener(this, 1));

        // 2.初始化列表数据
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        // Row direction with wrapping lets the class chips flow onto new lines when a row fills.
        UiHelper.applyFlexSettings(layoutManager, FlexDirection.ROW, FlexWrap.WRAP, 0);
        foodAdapter = UiHelper.setFlexLayoutAndCreate(foodRecycler, layoutManager, 15);

        foodAdapter.setOnItemClickListener(new FoodAddPopHandler(this));
        foodRecycler.setAdapter(foodAdapter);

        // `classNames` is appended to, never cleared. Calling `initViews` twice would list every
        // class twice in it, while `items` starts fresh on each call.
        ArrayList types = AppDataUtils.getFoodClasses(getContext());
        ArrayList items = new ArrayList<>();

        for (Object foodClassBean : types) {
            String type = ((FoodClassBean) foodClassBean).getMyClass();
            classNames.add(type);
            // Each class becomes a chip that is checked only when its name equals `selectedClass`.
            // For example, with `selectedClass` "Fruit", only the "Fruit" chip starts selected.
            // `selectedClass` must be non-null, or `equals` throws.
            items.add(new SelectionState(((FoodClassBean) foodClassBean).getMyClass(),
                    selectedClass.equals(((FoodClassBean) foodClassBean).getMyClass())));
        }

        foodAdapter.setList(items);
    }



}
