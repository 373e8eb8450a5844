/*
 * Runs a nutrition-plan screen: it inflates the layout, checks that all twenty required views
 * exist and wraps them in a BillShareBinding, then restores a saved plan from preferences. Body
 * weight plus carbon-water, fat and protein factors typed into four fields are turned into nine
 * per-meal figures by calculate. The figures are grouped as three meals of carbon, fat and
 * protein. The fields binding, planBean, nowType and bodyTypeSelected are shared with the click
 * listeners and text watchers set up in setupContent. binding must be assigned before setupContent
 * or calculate runs, because both read every view through it.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FitnessAllPlanBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.BillShareBinding;

import java.util.concurrent.TimeUnit;

/**
 * Screen for plan type 2; views are reached only through binding, never through findViewById.
 */
public class FitnessPlanActivity2 extends AppCompatActivity {


    /**
     * Assigned once in onCreate after every view lookup succeeds; all other methods dereference it
     * without a null check.
     */
    public BillShareBinding binding;

    /**
     * Initial value of bodyTypeSelected, meaning the first body-type option.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Filled from the stored JSON in setupContent; it stays null when nothing has been saved.
     */
    public FitnessAllPlanBean planBean;

    //当前显示那种计划 type2
    public int nowType = -1;


    //当前选择了那种身体
    public int bodyTypeSelected = DEFAULT_INDEX;


    //清除所有结果
    public final void clearResults() {
        // Blanks all nine result views; calculate calls it whenever the inputs are incomplete or
        // cannot be parsed, so stale numbers never remain on screen.
        binding.result1.setText("");
        binding.result2.setText("");
        binding.result3.setText("");
        binding.result4.setText("");
        binding.result5.setText("");
        binding.result6.setText("");
        binding.result7.setText("");
        binding.result8.setText("");
        binding.result9.setText("");
    }

    //隐藏输入键盘
    public final void hideKeyboard() {
        // The window token comes from the focused view, so the keyboard is hidden only when some
        // view has focus; the weight field loses focus in either case.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // 清除焦点
        binding.weightEdit.clearFocus();
    }


    /**
     * Builds the screen by hand: inflate, look up each view, build the binding, then set it as
     * content and wire it up.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dark status-bar text in day mode, light text in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();


        // Inflated without a parent; the root is later cast to LinearLayout and passed to
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_fitness_plan_2, null, false);
        // 记录当前查找的控件 ID，缺失时用于报错
        int missingId = R.id.et_carbon_water;
        // Each lookup is nested in the previous one's null check, and missingId is updated just
        // before it, so a failure reports the first view that was not found.
        EditText carbonWaterEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_carbon_water);
        if (carbonWaterEdit != null) {
            missingId = R.id.et_fat;
            EditText fatEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_fat);
            if (fatEdit != null) {
                missingId = R.id.et_protein;
                EditText proteinEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_protein);
                if (proteinEdit != null) {
                    missingId = R.id.et_weight;
                    EditText weightEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_weight);
                    if (weightEdit != null) {
                        missingId = R.id.iv_calc;
                        ImageView calcIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_calc);
                        if (calcIcon != null) {
                            missingId = R.id.iv_close;
                            ImageView closeIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                            if (closeIcon != null) {
                                missingId = R.id.iv_save;
                                ImageView saveIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                                if (saveIcon != null) {
                                    missingId = R.id.tv_activity_title;
                                    TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                                    if (titleView != null) {
                                        missingId = R.id.tv_body_type_1;
                                        TextView bodyType1View = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_body_type_1);
                                        if (bodyType1View != null) {
                                            missingId = R.id.tv_body_type_2;
                                            TextView bodyType2View = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_body_type_2);
                                            if (bodyType2View != null) {
                                                missingId = R.id.tv_result_1;
                                                TextView result1 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_result_1);
                                                if (result1 != null) {
                                                    missingId = R.id.tv_result_2;
                                                    TextView result2 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_result_2);
                                                    if (result2 != null) {
                                                        missingId = R.id.tv_result_3;
                                                        TextView result3 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_result_3);
                                                        if (result3 != null) {
                                                            missingId = R.id.tv_result_4;
                                                            TextView result4 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_result_4);
                                                            if (result4 != null) {
                                                                missingId = R.id.tv_result_5;
                                                                TextView result5 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_result_5);
                                                                if (result5 != null) {
                                                                    missingId = R.id.tv_result_6;
                                                                    TextView result6 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_result_6);
                                                                    if (result6 != null) {
                                                                        missingId = R.id.tv_result_7;
                                                                        TextView result7 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_result_7);
                                                                        if (result7 != null) {
                                                                            missingId = R.id.tv_result_8;
                                                                            TextView result8 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_result_8);
                                                                            if (result8 != null) {
                                                                                missingId = R.id.tv_result_9;
                                                                                TextView result9 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_result_9);
                                                                                if (result9 != null) {
                                                                                    // The layout's root must be a LinearLayout,
                                                                                    // otherwise this cast throws ClassCastException.
                                                                                    LinearLayout layout = (LinearLayout) view;
                                                                                    // Constructor arguments follow a fixed order: root,
                                                                                    // four edit fields, three icons, title, two
                                                                                    // body-type views, then the nine results in order.
                                                                                    binding = new BillShareBinding(layout, carbonWaterEdit, fatEdit,
                                                                                            proteinEdit, weightEdit, calcIcon, closeIcon, saveIcon,
                                                                                            titleView, bodyType1View, bodyType2View, result1, result2,
                                                                                            result3, result4, result5, result6, result7, result8,
                                                                                            result9);
                                                                                    // setupContent must come after binding is assigned,
                                                                                    // since it restores data into the bound views and
                                                                                    // attaches listeners to them.
                                                                                    setContentView(layout);
                                                                                    setupContent();
                                                                                    // Returning here is the only way to avoid the
                                                                                    // exception below.
                                                                                    return;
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its
        // "package:id/name" form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    //回显已保存的数据并设置监听
    private void setupContent() {
        // Stored plan JSON; a null or empty string skips the restore, leaving nowType at -1,
        // bodyTypeSelected at 0 and all fields blank.
        String json = AppPreferences.getFitnessPlanAllData(getApplicationContext());
        if (!TextUtils.isEmpty(json)) {
            // Gson maps the whole stored object into FitnessAllPlanBean.
            planBean = new Gson().fromJson(json, FitnessAllPlanBean.class);
            nowType = planBean.getNowType();


            // Only the type-2 section is restored here; nowType is copied even when that section
            // is absent.
            if (planBean != null && planBean.getType2Bean() != null) {
                FitnessAllPlanBean.FitnessPlanType2Bean type = planBean.getType2Bean();

                // 设置身体类型
                if (type.getBodyType() == 1) {
                    // Only bodyType 1 changes the default: it selects the second option and swaps
                    // the highlight onto it. Any other stored value keeps index 0 and the layout's
                    // initial backgrounds.
                    bodyTypeSelected = 1;
                    binding.bodyType1View.setBackgroundResource(R.color.color_translate);
                    binding.bodyType2View.setBackgroundResource(R.color.color_blue);
                }

                // 回显输入数据
                binding.weightEdit.setText("" + type.getWeight());
                // Puts the caret after the restored text, so further typing appends to it.
                UiHelper.moveCursorToEnd(binding.weightEdit);

                binding.carbonWaterEdit.setText("" + type.getCarbonWater());
                UiHelper.moveCursorToEnd(binding.carbonWaterEdit);

                binding.fatEdit.setText("" + type.getFat());
                UiHelper.moveCursorToEnd(binding.fatEdit);

                binding.proteinEdit.setText("" + type.getProtein());
                UiHelper.moveCursorToEnd(binding.proteinEdit);

                // 回显计算结果
                binding.result1.setText("" + type.getResult1());
                // Results are shown as they were stored, not recomputed from the restored inputs.
                binding.result2.setText("" + type.getResult2());
                binding.result3.setText("" + type.getResult3());
                binding.result4.setText("" + type.getResult4());
                binding.result5.setText("" + type.getResult5());
                binding.result6.setText("" + type.getResult6());
                binding.result7.setText("" + type.getResult7());
                binding.result8.setText("" + type.getResult8());
                binding.result9.setText("" + type.getResult9());
            }

        }


        // The text watchers are added only after the restore above, so the setText calls there do
        // not trigger calculate. throttleFirst passes the first click in each 300 ms window and
        // drops the rest, so a quick double tap acts once. The integer code tells
        // FitnessPlanClickListener which view was tapped: 2 for calculate, 0 close, 1 save.
        HabitUtils.clicksOf(binding.calcIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FitnessPlanClickListener(this, 2));

        // 关闭
        HabitUtils.clicksOf(binding.closeIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FitnessPlanClickListener(this, 0));

        // 保存
        HabitUtils.clicksOf(binding.saveIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FitnessPlanClickListener(this, 1));

        // Codes 3 and 4 identify the first and second body-type views.
        HabitUtils.clicksOf(binding.bodyType1View).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FitnessPlanClickListener(this, 3));
        // 身体类型
        HabitUtils.clicksOf(binding.bodyType2View).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FitnessPlanClickListener(this, 4));

        // 自动计算
        binding.weightEdit.addTextChangedListener(new FitnessPlanTextWatcher(this, 0));

        // Each watcher is given its field's index: 0 weight, 1 carbon-water, 2 fat, 3 protein.
        binding.carbonWaterEdit.addTextChangedListener(new FitnessPlanTextWatcher(this, 1));

        binding.fatEdit.addTextChangedListener(new FitnessPlanTextWatcher(this, 2));

        binding.proteinEdit.addTextChangedListener(new FitnessPlanTextWatcher(this, 3));
    }

    /**
     * 自动计算各餐热量（结果取整）
     */
    public static void calculate(FitnessPlanActivity2 activity) {
        // Static and reading only through activity.binding, so any watcher holding the activity
        // can trigger it.
        String weightStr = activity.binding.weightEdit.getText().toString();
        String carbonStr = activity.binding.carbonWaterEdit.getText().toString();
        String fatStr = activity.binding.fatEdit.getText().toString();
        String proteinStr = activity.binding.proteinEdit.getText().toString();


        // All four fields are required; if even one is empty, the results are cleared instead of
        // being computed from partial data.
        if (TextUtils.isEmpty(weightStr) || TextUtils.isEmpty(carbonStr) ||
                TextUtils.isEmpty(fatStr) || TextUtils.isEmpty(proteinStr)) {
            activity.clearResults();
            return;
        }

        // parseDouble throws on text such as "." or "-", which lands in the catch and clears the
        // results.
        try {
            double weight = Double.parseDouble(weightStr);
            double carbon = Double.parseDouble(carbonStr);
            double fat = Double.parseDouble(fatStr);
            double protein = Double.parseDouble(proteinStr);

            // 总碳水热量 & 总脂肪热量（先计算，不取整）
            double totalCarbonKcal = carbon * weight * 7;
            // Fat uses the same factor 7 as carbon. Example: weight 60, carbon 4, fat 1, protein 2
            // gives totalCarbonKcal 4*60*7=1680, totalFatKcal 1*60*7=420 and totalProtein 120.
            double totalFatKcal = fat * weight * 7;
            // Protein is only multiplied by weight and truncated, with no factor 7; the same value
            // fills the protein slot of all three meals.
            int totalProtein = (int) (protein * weight);

            // The carbon shares over the meals are 0.5, 0.35 and 0.15, which add up to 1; with the
            // example, 1680*0.5/2 = 420.
            int round0 = (int) (totalCarbonKcal * .5 / 2);
            double round1 = totalFatKcal * 0.15;
            // Fat shares are 0.15, 0.35 and 0.5; the example gives 420*0.15 = 63, and 63/2 = 31.5
            // truncates to 31.
            int round1_2 = (int) (round1 / 2);
            int round2 = totalProtein;


            // Example: 1680*0.35/3 = 196.
            int round3 = (int) (totalCarbonKcal * .35 / 3);
            // Example: 420*0.35/3 = 49.
            int round4 = (int) (totalFatKcal * .35 / 3);
            int round5 = totalProtein;


            // Example: 1680*0.15/2 = 126.
            int round6 = (int) (totalCarbonKcal * .15 / 2);
            // Example: 420*0.5/2 = 105.
            int round7 = (int) (totalFatKcal * .5 / 2);
            int round8 = totalProtein;


            // Results run meal by meal in the order carbon, fat, protein; the example fills 420,
            // 31, 120, 196, 49, 120, 126, 105, 120.
            activity.binding.result1.setText(round0 + "");
            activity.binding.result2.setText(round1_2 + "");
            activity.binding.result3.setText(round2 + "");
            activity.binding.result4.setText(round3 + "");
            activity.binding.result5.setText(round4 + "");
            activity.binding.result6.setText(round5 + "");
            activity.binding.result7.setText(round6 + "");
            activity.binding.result8.setText(round7 + "");
            activity.binding.result9.setText(round8 + "");

        } catch (Exception e) {
            // Any exception, including a parse failure, leaves all results blank rather than half
            // filled.
            activity.clearResults();
        }
    }


}
