/*
 * Handles clicks on the fitness plan screen, with the action number given at construction choosing
 * the branch. Actions 1 to 4 set the activity's sex and goal flags and move the highlight between
 * paired labels; the later branches read those flags. Action 5 checks the weight and then either
 * opens the aerobic exercise screen or shows a popup listing the stored aerobic entries. Action 6
 * parses every input, computes energy and gram targets, shows them, saves the whole plan as JSON
 * in preferences and posts an event. Any other action picks a proportion table for the activity to
 * apply.
 */
package com.quasavik.mylibrary.activity;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FitnessAllPlanBean;
import com.quasavik.mylibrary.bean.message.FitnessPlanEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AerobicExerciseListAction;
import com.quasavik.mylibrary.pop.AerobicExerciseListListener;
import com.quasavik.mylibrary.pop.AerobicExerciseListPop;
import com.quasavik.mylibrary.utils.PrefsStore;

import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import androidx.core.content.ContextCompat;
import app.dispatch.UiHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

import function.ObjectConsumer;

public final class FitnessPlanActivityHandler implements ObjectConsumer {
    public final int action;
    public final FitnessPlanActivity activity;

    public FitnessPlanActivityHandler(FitnessPlanActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        switch (action){
            case 0:
                activity.finish();
                return;
            case 1:
                // maleSelected 0 goes with the male label and 1 with the female one; action 6 uses
                // it for the BMR constant and the 9-weighted gram amount, and the default branch
                // uses it to choose a table.
                activity.maleSelected = 0;
                activity.binding.tvMale.setBackgroundColor(activity.getColor(R.color.color_blue));
                activity.binding.tvFemale.setBackgroundColor(activity.getColor(R.color.color_translate));
                return;
            case 2:
                activity.maleSelected = 1;
                activity.binding.tvMale.setBackgroundColor(activity.getColor(R.color.color_translate));
                activity.binding.tvFemale.setBackgroundColor(activity.getColor(R.color.color_blue));
                return;
            case 3:
                // typeSelected 0 goes with the weight-loss label and 1 with the build-muscle
                // label; action 6 and the default branch both read it.
                activity.typeSelected = 0;
                activity.binding.tvWeightLoss.setBackgroundColor(activity.getColor(R.color.color_blue));
                activity.binding.tvBuildMuscles.setBackgroundColor(activity.getColor(R.color.color_translate));
                return;
            case 4:
                activity.typeSelected = 1;
                activity.binding.tvWeightLoss.setBackgroundColor(activity.getColor(R.color.color_translate));
                activity.binding.tvBuildMuscles.setBackgroundColor(activity.getColor(R.color.color_blue));
                return;
            case 5:
                FitnessPlanActivity activity = this.activity;
                // 获取输入法管理器并隐藏键盘
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can return null when no view has focus, so the keyboard is
                // hidden only when both the manager and a focused view exist.
                if (imm != null && activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }

                // An empty field gets its own toast before parsing; any other text that
                // Double.parseDouble rejects gets the second toast, and both cases stop here.
                if (activity.binding.etWeight.getText().toString().isEmpty()){
                    AppDataUtils.showLongToast(activity.getApplicationContext(),"请输入体重");
                    return;
                }

                double weight;
                try {
                    weight = Double.parseDouble(activity.binding.etWeight.getText().toString());
                }catch (Exception e){
                    AppDataUtils.showLongToast(activity.getApplicationContext(),"请输入正确的体重");
                    return;
                }


                // With no aerobic entries stored, the user goes straight to the add screen with
                // the parsed weight as an extra; otherwise the list popup is built.
                if (activity.aerobicBeans.isEmpty()){
                    Intent intent = new Intent(activity, AerobicExerciseActivity.class);
                    intent.putExtra("weight", weight);
                    activity.startActivity(intent);
                }else {
                    AerobicExerciseListPop pop = new AerobicExerciseListPop(activity.getApplicationContext());
                    pop.setContentView(R.layout.pop_aerobic_exercise_list);
                    // Each icon's clicks are throttled to the first tap in any 300 ms window, and
                    // the second argument tells the shared action class which icon fired.
                    HabitUtils.clicks(pop.findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AerobicExerciseListAction(pop,0));
                    HabitUtils.clicks(pop.findViewById(R.id.iv_custom)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AerobicExerciseListAction(pop,1));
                    HabitUtils.clicks(pop.findViewById(R.id.iv_add)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AerobicExerciseListAction(pop,2));



                    RecyclerView recyclerView = (RecyclerView) pop.findViewById(R.id.recycler_view);
                    // The adapter is kept on the popup and filled directly from the activity's
                    // aerobic list.
                    pop.adapter = new MultiItemAdapter(5);

                    UiHelper.setLinearLayout(1, recyclerView);
                    pop.adapter.setList(activity.aerobicBeans);
                    BaseQuickAdapter listAdapter = pop.adapter;
                    listAdapter.setOnItemClickListener(new AerobicExerciseListListener(pop));
                    // With this adapter library, delete icons must be registered as child click
                    // views, or the child click listener never fires for them.
                    listAdapter.addChildClickViewIds(R.id.iv_delete);
                    pop.adapter.setOnItemChildClickListener(new AerobicExerciseListListener(pop));

                    DividerItemDecoration itemDecoration = new DividerItemDecoration(pop.getContext(), DividerItemDecoration.VERTICAL);
                    itemDecoration.setDrawable(ContextCompat.getDrawable(pop.getContext(), R.drawable.bg_divider));
                    recyclerView.addItemDecoration(itemDecoration);

                    recyclerView.setAdapter(pop.adapter);
                    // The callback carries the activity and the parsed weight, and it is set
                    // before the popup is shown.
                    pop.callback = new GoodsCountCallback(activity,weight);
                    pop.showPopupWindow();
                }
                break;
            case 6:
                activity = this.activity;
                // 获取输入法管理器并隐藏键盘
                imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }

                // 校验并获取输入值
                String trainingDayCarbo = activity.binding.etProportion1.getText().toString();
                String restDayCarbo = activity.binding.etProportion2.getText().toString();
                String chequalrProportion = activity.binding.etProportion3.getText().toString();

                // 获取身高体重年龄
                float heightCm;
                // An empty field also throws NumberFormatException, so it gets the same toast and
                // stops the save.
                try {
                    heightCm = Float.parseFloat(activity.binding.etHeight.getText().toString());
                } catch (NumberFormatException e) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入有效的身高（cm）");
                    return;
                }

                float weightKg;
                try {
                    // Weight is parsed again here as a float, separately from action 5, and it
                    // feeds both the BMR and every per-kilogram gram figure.
                    weightKg = Float.parseFloat(activity.binding.etWeight.getText().toString());
                } catch (NumberFormatException e) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入有效的体重（kg）");
                    return;
                }

                int age;
                try {
                    age = Integer.parseInt(activity.binding.etAge.getText().toString());
                } catch (NumberFormatException e) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入有效的年龄");
                    return;
                }

                // 获取无氧和有氧运动量
                int anaerobicExercise = 0;
                int anaerobicExercise2 = 0;
                // The anaerobic amount is optional: an empty field leaves 0 and only non-numeric
                // text aborts.
                if (!TextUtils.isEmpty(activity.binding.etAnaerobicExercise.getText())) {
                    try {
                        anaerobicExercise = Integer.parseInt(activity.binding.etAnaerobicExercise.getText().toString());
                    } catch (NumberFormatException e) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入有效的无氧");
                        return;
                    }
                }
                // The aerobic value is divided by 7 and rounded, for example 1000 becomes 143; an
                // empty view leaves 0.
                if (!UiHelper.isTextEmpty(activity.binding.tvAerobicExercise)) {
                    try {
                        anaerobicExercise2 = Integer.parseInt(activity.binding.tvAerobicExercise.getText().toString());
                        anaerobicExercise2 = (int) Math.round(anaerobicExercise2 / 7.0);
                    } catch (NumberFormatException e) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入有效的有氧");
                        return;
                    }
                }

                // 提取其他输入值并校验
                double inputTrainingDayCarbo, inputRestDayCarbo, inputChequalrProportion;

                try {
                    inputTrainingDayCarbo = Double.parseDouble(trainingDayCarbo);
                } catch (NumberFormatException e) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入有效的训练日碳水系数");
                    return;
                }

                try {
                    inputRestDayCarbo = Double.parseDouble(restDayCarbo);
                } catch (NumberFormatException e) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入有效的休息日碳水系数");
                    return;
                }

                try {
                    inputChequalrProportion = Double.parseDouble(chequalrProportion);
                } catch (NumberFormatException e) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入有效的蛋白质系数");
                    return;
                }

                // 使用 BigDecimal 进行计算
                BigDecimal heightCmBD = BigDecimal.valueOf(heightCm);
                BigDecimal weightKgBD =BigDecimal.valueOf(weightKg);
                BigDecimal ageBD = BigDecimal.valueOf(age);

                // BMR 公式
                BigDecimal weightMultiplier = weightKgBD.multiply(new BigDecimal("9.99"));
                BigDecimal heightMultiplier = heightCmBD.multiply(new BigDecimal("6.25"));
                BigDecimal ageMultiplier = ageBD.multiply(new BigDecimal("4.92"));

                BigDecimal bmr = activity.maleSelected == 0 ?
                        weightMultiplier.add(heightMultiplier).subtract(ageMultiplier).add(new BigDecimal("5")) :
                        weightMultiplier.add(heightMultiplier).subtract(ageMultiplier).subtract(new BigDecimal("161"));

                bmr = bmr.setScale(2, RoundingMode.HALF_UP);
                // intValue drops the fraction, so 1650.45 becomes 1650.
                int intbmr = bmr.intValue();

                // The second result divides by 0.7 and rounds: 1650 / 0.7 = 2357.14, giving 2357.
                int firstResult = Math.round(intbmr / 0.7f);

                // 更新文本视图
                UiHelper.setIntPrefixText(intbmr, "", activity.binding.tvResultA);
                UiHelper.setIntPrefixText(firstResult, "", activity.binding.tvResultB);

                // The aerobic figure, already divided by 7, is divided by 4, rounded, and added to
                // both carbohydrate totals; e.g. 143 gives 36, and a 2.0 training coefficient at
                // 70 kg gives 140 + 36 = 176 g.
                double b = anaerobicExercise2;
                int firstResult2 = (int) Math.round(b / 4);
                b = inputTrainingDayCarbo * weightKg;
                int carboConsumptionGram = (int) Math.round(b) + firstResult2;

                b =  inputRestDayCarbo * weightKg;
                int result2 = (int) Math.round(b) + firstResult2;

                // 蛋白质消耗量
                b = inputChequalrProportion * weightKg;
                int result3 = (int) Math.round(b);

                // The gram amount weighted by 9 below is 60 for male and 50 otherwise when
                // typeSelected is 0, plus 10 above 120 kg; for the other goal it is 80 or 60.
                int finalResult1 = 0;
                if (activity.typeSelected == 0) {
                    finalResult1 = activity.maleSelected == 0 ? 60 : 50;
                    if (weightKg > 120) {
                        finalResult1 += 10;
                    }

                } else {

                    finalResult1 = activity.maleSelected == 0 ? 80 : 60;
                }

                // Training-day total = protein·4 + that amount·9 + training carbohydrates·4; e.g.
                // protein 1.5·70 = 105, male weight loss 60, carbohydrates 176: 420 + 540 + 704 =
                // 1664.
                finalResult1 = result3*4 + finalResult1 * 9 + carboConsumptionGram * 4;

                // The same amount is worked out again for the rest-day total, which differs only
                // by using the rest-day carbohydrate grams.
                int finalResult2 = 0;
                if (activity.typeSelected == 0) {

                    finalResult2 = activity.maleSelected == 0 ? 60 : 50;
                    if (weightKg > 120) {
                        finalResult2 += 10;
                    }
                } else {

                    finalResult2 = activity.maleSelected == 0 ? 80 : 60;
                }
                finalResult2 = result3*4 + finalResult2 * 9 + result2 * 4;

                // 显示最终结果
                UiHelper.setIntPrefixText(finalResult1, "", activity.binding.tvResultF1);
                UiHelper.setIntPrefixText(finalResult2, "", activity.binding.tvResultF2);
                UiHelper.setIntPrefixText(carboConsumptionGram, "", activity.binding.tvResultG1);
                UiHelper.setIntPrefixText(result3, "", activity.binding.tvResultG2);
                UiHelper.setIntPrefixText(result2, "", activity.binding.tvResultH1);
                // Protein goes to both G2 and H2 because the training day and the rest day share
                // one protein value.
                UiHelper.setIntPrefixText(result3, "", activity.binding.tvResultH2);

                // A missing plan is created so the first save works; an existing plan keeps its
                // other fields and gets a new type-1 part.
                if (activity.planBean == null){
                    activity.planBean = new FitnessAllPlanBean();
                }

                // nowType 0 marks this calculator's plan as the active one; nowPlanType is set
                // only when the activity's nowType is not already 0.
                activity.planBean.setNowType(0);

                FitnessAllPlanBean.FitnessPlanType1Bean type1Bean = new FitnessAllPlanBean.FitnessPlanType1Bean();
                activity.planBean.setType1Bean(type1Bean);

                type1Bean.setSex(activity.maleSelected);
                // Height is stored cut to whole centimetres, for example 175.8 becomes 175.
                type1Bean.setHeight((int) heightCm);
                type1Bean.setWeight(weightKg);
                type1Bean.setAge(age);
                type1Bean.setType(activity.typeSelected);
                type1Bean.setAnaerobicExercise(anaerobicExercise);
                type1Bean.setProportion1(inputTrainingDayCarbo);
                type1Bean.setProportion2(inputRestDayCarbo);
                type1Bean.setProportion3(inputChequalrProportion);
                type1Bean.setResultA(intbmr);
                type1Bean.setResultB(firstResult);
                type1Bean.setResultF1(finalResult1);
                type1Bean.setResultF2(finalResult2);
                type1Bean.setResultG1(carboConsumptionGram);
                type1Bean.setResultG2(result3);
                type1Bean.setResultH1(result2);
                type1Bean.setResultH2(result3);
                // The aerobic entries are attached so that they are saved inside the same JSON.
                type1Bean.setAerobicExerciseEventBeans(activity.aerobicBeans);

                if (activity.nowType != 0){
                    activity.planBean.setNowPlanType(0);
                }

                // The plan is serialized with Gson and stored under fitnessPlanAllData, and the
                // event is posted only after the store call.
                String json = new Gson().toJson(activity.planBean);
                PrefsStore.getInstance(activity.getApplicationContext()).putString("fitnessPlanAllData", json);

                // 发送消息
                EventBus.getDefault().post(new FitnessPlanEventBean());
                AppDataUtils.showLongToast(activity.getApplicationContext(), "保存成功");
                break;
            default:
                activity = this.activity;
                // Empty, non-numeric or non-positive anaerobic input falls back to table 5 for
                // male and table 6 otherwise, without looking at the goal.
                if (TextUtils.isEmpty(activity.binding.etAnaerobicExercise.getText())) {
                    // 默认处理
                    if (activity.maleSelected == 0) {
                        activity.calculateProportions(activity.proportionTable5);
                    } else {
                        activity.calculateProportions(activity.proportionTable6);
                    }
                    return;
                }

                try {
                    int value = Integer.parseInt(activity.binding.etAnaerobicExercise.getText().toString());
                    if (value <= 0) {
                        // 默认处理
                        if (activity.maleSelected == 0) {
                            activity.calculateProportions(activity.proportionTable5);
                        } else {
                            activity.calculateProportions(activity.proportionTable6);
                        }
                        return;
                    }
                } catch (NumberFormatException e) {
                    // 默认处理
                    if (activity.maleSelected == 0) {
                        activity.calculateProportions(activity.proportionTable5);
                    } else {
                        activity.calculateProportions(activity.proportionTable6);
                    }
                    return;
                }

                // A positive anaerobic value chooses by sex and goal: tables 1 and 2 for male
                // weight loss or muscle, and tables 3 and 4 for female.
                if (activity.maleSelected == 0) { // 男性
                    if (activity.typeSelected == 0) {
                        activity.calculateProportions(activity.proportionTable1);
                    } else {
                        activity.calculateProportions(activity.proportionTable2);
                    }
                } else { // 女性
                    if (activity.typeSelected == 0) {
                        activity.calculateProportions(activity.proportionTable3);
                    } else {
                        activity.calculateProportions(activity.proportionTable4);
                    }
                }
                break;
        }
    }


}
