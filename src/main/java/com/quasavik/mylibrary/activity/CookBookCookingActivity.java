/*
 * Shows one recipe while it is being cooked. The CookingBean from the "bean" extra supplies the
 * recipe, a serving multiple and the current step. onCreate checks every required view and keeps
 * the screen on. It fills in the name, the cover and an ingredient line scaled by the multiple,
 * then lists the steps with the saved one selected. selectStep updates the adapter and the bean,
 * saves the bean as JSON under "cookingData" and posts an IndexHolder, which CookBookActivity
 * subscribes to. onDestroy cancels any pending hintRunnable on handler.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.CookingBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import app.adapter.CookStepAdapter;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.data.AppDataUtils;
import org.greenrobot.eventbus.EventBus;
import app.holder.RowHolder;
import model.IndexHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class CookBookCookingActivity extends AppCompatActivity {

    /**
     * Set in onCreate; its fields are cast back to the view types found there.
     */
    public RowHolder holder;
    /**
     * Cooking state from the intent; selectStep writes it back to preferences.
     */
    public CookingBean cookingBean;
    public CookBookBean cookBook;
    public CookStepAdapter stepAdapter;
    public boolean isActive = false;

    public static final int DEFAULT_CODE = 0;

    /**
     * Created with the activity and paired with hintRunnable: onDestroy removes any pending post
     * of it.
     */
    public final Handler handler = new Handler();

    public final androidx.activity.d_2 hintRunnable = new androidx.activity.d_2(this, 27);


    /**
     * Order matters: highlight the row, update the bean, persist, then post. Preferences therefore
     * already hold the new step when the event goes out.
     */
    public final void selectStep(int position) {

        CookStepAdapter adapter = stepAdapter;
        // Setting the field alone does not redraw. notifyDataSetChanged rebinds every row, so both
        // the old and the new selection update.
        adapter.selectedPosition = position;

        adapter.notifyDataSetChanged();

        cookingBean.setNowStep(position);

        // Only fields marked @Expose are written, and the result replaces the whole "cookingData"
        // entry that CookBookActivity reads.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        Context applicationContext = getApplicationContext();
        String json = gson.toJson(cookingBean);
        int[] preferenceValues = AppPreferences.lightTypeColors;
        PrefsStore.getInstance(applicationContext).putString("cookingData", json);

        // The constructor argument is overwritten by the position. CookBookActivity reads -1 as a
        // reload request, so any position of 0 or more is taken as a step.
        IndexHolder event = new IndexHolder(0);
        event.selectedIndex = position;
        EventBus.getDefault().post(event);

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immBar = ImmersionBar.with(this);
        immBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        // Black status bar behind the cooking screen.
        immBar.statusBarColor(R.color.black);
        immBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_cook_book_cooking, null, false);
        // id holds the view currently being looked up, so the exception below names the one that
        // is missing.
        int id = R.id.iv_close;
        ImageView closeIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeIcon != null) {
            id = R.id.iv_cover;
            ImageView coverImage = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_cover);
            if (coverImage != null) {
                id = R.id.iv_finish;
                ImageView finishIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_finish);
                if (finishIcon != null) {
                    id = R.id.iv_link;
                    ImageView linkIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_link);
                    if (linkIcon != null) {
                        id = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            id = R.id.tv_food_ingredient;
                            TextView foodIngredientView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_food_ingredient);
                            if (foodIngredientView != null) {
                                id = R.id.tv_hint;
                                TextView hintView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_hint);
                                if (hintView != null) {
                                    id = R.id.tv_name;
                                    TextView nameView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_name);
                                    if (nameView != null) {
                                        LinearLayout layout = (LinearLayout) view;
                                        holder = new RowHolder(layout, closeIcon, coverImage, finishIcon, linkIcon,
                                                recyclerView, foodIngredientView, hintView, nameView);
                                        setContentView(holder.getRoot());

                                        // The screen stays on while this window is shown.
                                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                        // The extra is required: without it bean is null and
                                        // getCookBookBean throws.
                                        CookingBean bean = (CookingBean) getIntent().getSerializableExtra("bean");

                                        cookingBean = bean;
                                        cookBook = bean.getCookBookBean();

                                        // The link icon is shown only when the link is neither
                                        // null nor empty.
                                        if (!TextUtils.isEmpty(cookBook.getLink())) {

                                            ((ImageView) holder.secondary).setVisibility(View.VISIBLE);

                                        }

                                        ((RecyclerView) holder.tertiary).setItemAnimator(null);
                                        getApplicationContext();
                                        ((RecyclerView) holder.tertiary).setLayoutManager(new LinearLayoutManager(this));

                                        // 创建适配器
                                        int checkedItemPosition = cookingBean.getNowStep();
                                        // Created with no data; the step list is set at the end of
                                        // onCreate. The selection starts at the saved step, so
                                        // resuming highlights where cooking left off.
                                        CookStepAdapter adapter1 = new CookStepAdapter(R.layout.item_cook_book_step_2, null);
                                        adapter1.selectedPosition = checkedItemPosition;
                                        stepAdapter = adapter1;
                                        // Taps on a row and taps on a row's ll_start view go to
                                        // separate listeners on this activity.
                                        adapter1.setOnItemClickListener(new ActivityCallback2(this, 2));

                                        adapter1.addChildClickViewIds(R.id.ll_start);
                                        BaseQuickAdapter g2 = stepAdapter;
                                        g2.setOnItemChildClickListener(new MultiCallback(this, 3));

                                        ((RecyclerView) holder.tertiary).setAdapter(g2);


                                        ((TextView) holder.extra).setText(cookBook.getName());

                                        if (cookBook.getCover().startsWith("android://")) {
                                            File cover = AppDataUtils.getFileInFilesDir(getApplicationContext(), cookBook.getCover().substring(10));
                                            Glide.with(getApplicationContext()).load(cover.getAbsolutePath()).into((ImageView) findViewById(R.id.iv_cover));
                                        }


                                        StringBuilder stringBuilder = new StringBuilder();

                                        // Without ingredients, both the ingredient line and the
                                        // multiple hint stay unset.
                                        if (cookBook.getFoodIngredients() != null) {

                                            stringBuilder.append("食材：");

                                            // Builds entries such as "name(amount unit)", joined
                                            // by "、".
                                            for (int i = 0; i < cookBook.getFoodIngredients().size(); i++) {

                                                stringBuilder.append(cookBook.getFoodIngredients().get(i).getName());

                                                // Amounts of zero or less print "(若干)" and are not
                                                // scaled.
                                                if (cookBook.getFoodIngredients().get(i).getUnitValue() <= 0) {

                                                    stringBuilder.append("(若干)");

                                                } else {

                                                    // "#.##" keeps at most two decimals and drops
                                                    // trailing zeros. For example, 250 × multiple 0.5
                                                    // gives 125.0, printed "125", and 0.333 × 1 prints
                                                    // "0.33".
                                                    DecimalFormat decimalFormat = new DecimalFormat("#.##");

                                                    double unitValue = cookBook.getFoodIngredients().get(i).getUnitValue() * cookingBean.getMultiple();

                                                    String multipleString = decimalFormat.format(unitValue);

                                                    stringBuilder.append("(").append(multipleString).append(cookBook.getFoodIngredients().get(i).getUnitName()).append(")");
                                                }

                                                // The separator goes only between entries, never
                                                // after the last one.
                                                if (i != cookBook.getFoodIngredients().size() - 1) {
                                                    stringBuilder.append("、");
                                                }

                                            }

                                            ((TextView) holder.label).setText(stringBuilder.toString());

                                            // The hint appears only when the multiple differs from
                                            // exactly 1.
                                            if (cookingBean.getMultiple() != 1f) {
                                                ((TextView) holder.detail).setVisibility(View.VISIBLE);
                                            }

                                        }



                                        // The last step is flagged as the end, which changes the
                                        // recipe bean itself; an empty step list skips this.
                                        if (!cookBook.getStep().isEmpty()) {
                                            CookBookBean.StepBean stepBean = cookBook.getStep().get(cookBook.getStep().size() - 1);
                                            stepBean.setEnd(true);
                                        }

                                        // Steps reach the adapter only now, after the end flag is
                                        // set.
                                        stepAdapter.setList(cookBook.getStep());

                                        // Same 300 ms throttle as elsewhere; the second argument
                                        // tells the three handlers apart.
                                        HabitUtils.clicks((ImageView) holder.leadingIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookingClickListener(this, 0));
                                        HabitUtils.clicks((ImageView) holder.primary).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookingClickListener(this, 1));
                                        // 链接
                                        HabitUtils.clicks((ImageView) holder.secondary).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookingClickListener(this, 2));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        String s = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(s);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Removes any pending hintRunnable so it does not run after the activity is gone.
        handler.removeCallbacks(hintRunnable);
    }

}
