/*
 * Shows the day's diet plan and intake. It loads a stored fitness plan, turns it into carb,
 * protein and fat targets, sums today's logged foods against those targets, and draws four arc
 * progress views with remaining-gram captions. onViewCreated registers with EventBus, builds a
 * single JSON plan from separately stored comma lists when needed, normalises the plan type and
 * calls refreshPlanData, which sets the targets and then calls updateProgress. EventBus messages
 * re-run parts of the same path: a plan refresh reloads everything, while food events only recount
 * intake. Targets, eaten totals, adapter and binding are fields shared by these methods, so the
 * view must be created before any of them runs.
 */
package com.quasavik.mylibrary.fragment.health;

import java.util.Date;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.FilterPredicate;
import com.quasavik.mylibrary.bean.FitnessAllPlanBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.NutritionBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;
import com.quasavik.mylibrary.bean.message.FitnessFoodAddFinishEventBean;
import com.quasavik.mylibrary.bean.message.FitnessFoodEventBean;
import com.quasavik.mylibrary.bean.message.FitnessHomeFragmentEventBean;
import com.quasavik.mylibrary.bean.message.FitnessPlanEventBean;
import com.quasavik.mylibrary.pop.FitnessHintActions;
import com.quasavik.mylibrary.pop.FitnessHintPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.ArchTextView;
import com.quasavik.mylibrary.widget.DynamicArcProgressView;

import app.adapter.MultiTypeItemAdapter;
import app.contact.CallbackDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.family.CallbackDispatcher2;
import callback.TaggedCallback;
import app.holder.ItemCardBinding;
import app.store.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment whose working state is kept in public fields; several click and callback objects are
 * constructed with this instance.
 */
public class DietFragment extends Fragment {


    /**
     * Holds the views found in onCreateView and is null until then; later methods cast its generic
     * fields to the concrete view types they need.
     */
    public ItemCardBinding binding;
    /**
     * Plan decoded from the fitnessPlanAllData preference JSON, or null when that preference is
     * empty.
     */
    public FitnessAllPlanBean allPlan;
    /**
     * Lists today's FoodEatBean entries; it is created in onViewCreated, so updateProgress and the
     * food event handler only work once the view exists.
     */
    public MultiTypeItemAdapter adapter;

    /**
     * -1 when there is no plan, otherwise the plan's getNowType(): 0 selects the type1Bean branch
     * of refreshPlanData and 1 the type2Bean branch.
     */
    public int nowType = 0;
    /**
     * Sub-plan index, clamped to 0..7 for type 0 and 0..2 for type 1 before refreshPlanData reads
     * it; when the plan is null it keeps its previous value.
     */
    public int nowPlanType = 0;

    /**
     * Daily targets, null until refreshPlanData first sets them; updateProgress treats them as
     * energy values, dividing carb and protein by 4 and fat by 9 to get grams.
     */
    public BigDecimal carbTarget;
    public BigDecimal proteinTarget;
    /**
     * Always 0 for type 0 plans, which updateProgress handles by drawing the fat arc full.
     */
    public BigDecimal fatTarget;
    /**
     * Gram totals for today, reset and re-summed on every updateProgress call.
     */
    public int carbEaten = 0;
    public int proteinEaten = 0;
    public int fatEaten = 0;
    /**
     * Raw list of NutritionBean rows, one per meal, rebuilt by refreshPlanData for type 0 plans
     * only.
     */
    public ArrayList mealList;

    /**
     * Binds the layout by hand: each required view is looked up in turn, and the binding is built
     * only when all fourteen are present.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_health_diet, container, false);
        // missingId is advanced just before each lookup, so when the chain stops it still names
        // the view that was not found.
        int missingId = R.id.atv_all;
        ArchTextView atvAll = (ArchTextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.atv_all);
        if (atvAll != null) {
            missingId = R.id.atv_carbon_water;
            ArchTextView atvCarbonWater = (ArchTextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.atv_carbon_water);
            if (atvCarbonWater != null) {
                missingId = R.id.atv_fat;
                ArchTextView atvFat = (ArchTextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.atv_fat);
                if (atvFat != null) {
                    missingId = R.id.atv_protein;
                    ArchTextView atvProtein = (ArchTextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.atv_protein);
                    if (atvProtein != null) {
                        missingId = R.id.dynamic_arc_progress_all;
                        DynamicArcProgressView progressAll = (DynamicArcProgressView) org.slf4j.helpers.g_2.findDescendantById(root,
                                R.id.dynamic_arc_progress_all);
                        if (progressAll != null) {
                            missingId = R.id.dynamic_arc_progress_carbon_water;
                            DynamicArcProgressView progressCarbonWater = (DynamicArcProgressView) org.slf4j.helpers.g_2.findDescendantById(root,
                                    R.id.dynamic_arc_progress_carbon_water);
                            if (progressCarbonWater != null) {
                                missingId = R.id.dynamic_arc_progress_fat;
                                DynamicArcProgressView progressFat = (DynamicArcProgressView) org.slf4j.helpers.g_2.findDescendantById(root,
                                        R.id.dynamic_arc_progress_fat);
                                if (progressFat != null) {
                                    missingId = R.id.dynamic_arc_progress_protein;
                                    DynamicArcProgressView progressProtein = (DynamicArcProgressView) org.slf4j.helpers.g_2.findDescendantById(root,
                                            R.id.dynamic_arc_progress_protein);
                                    if (progressProtein != null) {
                                        missingId = R.id.iv_add;
                                        ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_add);
                                        if (ivAdd != null) {
                                            missingId = R.id.iv_month;
                                            ImageView ivMonth = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_month);
                                            if (ivMonth != null) {
                                                missingId = R.id.iv_plan;
                                                ImageView ivPlan = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_plan);
                                                if (ivPlan != null) {
                                                    missingId = R.id.iv_weight;
                                                    ImageView ivWeight = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_weight);
                                                    if (ivWeight != null) {
                                                        missingId = R.id.recycler_view_food;
                                                        RecyclerView recyclerViewFood = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                R.id.recycler_view_food);
                                                        if (recyclerViewFood != null) {
                                                            missingId = R.id.tv_plan;
                                                            TextView tvPlan = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_plan);
                                                            if (tvPlan != null) {
                                                                // Reached only when every lookup succeeded; the
                                                                // argument order decides which binding field each
                                                                // view lands in, and later methods rely on those
                                                                // fields' types when they cast.
                                                                binding = new ItemCardBinding((LinearLayout) root, atvAll,
                                                                        atvCarbonWater, atvFat, atvProtein, progressAll,
                                                                        progressCarbonWater, progressFat, progressProtein,
                                                                        ivAdd, ivMonth, ivPlan, ivWeight, recyclerViewFood, tvPlan);
                                                                return binding.getRootLayout();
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
        // Any lookup that returned null falls through to here, and the exception message carries
        // the full resource name of that first missing ID.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Runs on the main thread because it edits views. Only the "refresh" message reloads the plan
     * from preferences, repeating the normalisation done in onViewCreated; getMessage() must be
     * non-null because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FitnessPlanEventBean message) {
        if (message.getMessage().equals("refresh")) {
            String allData = AppPreferences.getFitnessPlanAllData(requireContext());
            if (!TextUtils.isEmpty(allData)) {
                allPlan = new Gson().fromJson(allData, FitnessAllPlanBean.class);
            } else allPlan = null;
            nowType = allPlan == null ? -1 : allPlan.getNowType();
            if (allPlan != null) {
                nowPlanType = allPlan.getNowPlanType();
                // Out-of-range sub-plan indices fall back to 0; for example, a stored 9 on a type
                // 0 plan becomes 0, while any nowType other than 0 or 1 leaves the value
                // unchanged.
                if (allPlan.getNowType() == 0) {
                    if (nowPlanType < 0 || nowPlanType > 7)
                        nowPlanType = 0;
                } else if (allPlan.getNowType() == 1) {
                    if (nowPlanType < 0 || nowPlanType > 2)
                        nowPlanType = 0;
                }
            }
            // Targets and progress are recomputed before FitnessHomeFragmentEventBean is posted.
            refreshPlanData();
            EventBus.getDefault().post(new FitnessHomeFragmentEventBean());
        }
    }

    /**
     * Recounts intake only when the refresh concerns an entry currently in the list, as decided by
     * the FilterPredicate built from the message; other food refreshes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FitnessFoodEventBean message) {
        if (message.getMessage().equals("refresh")) {
            if (adapter.getData().stream().anyMatch(new FilterPredicate(message, 10))) {
                updateProgress(true);
                EventBus.getDefault().post(new FitnessHomeFragmentEventBean());
            }
        }
    }

    /**
     * Any finished food addition reloads today's entries from the database; unlike the food
     * refresh, it does not post the home event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FitnessFoodAddFinishEventBean message) {
        updateProgress(true);
    }

    /**
     * Unregistering here pairs with the register call in onViewCreated; EventBus rejects a second
     * registration of the same subscriber, so a recreated view would otherwise fail to register.
     */
    @Override
    public final void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        EventBus.getDefault().register(this);

        // The underline flag is added to the paint's existing flags.
        binding.actionView.getPaint().setFlags(binding.actionView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The binding's extraView is the food RecyclerView; a vertical LinearLayoutManager stacks
        // today's entries.
        RecyclerView recyclerView = (RecyclerView) binding.extraView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter and its click and long-click dispatchers are set up before the plan is
        // loaded, because refreshPlanData ends in updateProgress, which fills this adapter.
        adapter = new MultiTypeItemAdapter(23);
        adapter.setOnItemClickListener(new CallbackDispatcher(this, 18));
        adapter.setOnItemLongClickListener(new CallbackDispatcher2(this, 9));
        recyclerView.setAdapter(adapter);

        // 设置进度条颜色
        ((DynamicArcProgressView) binding.footerView).setProgressColor(requireContext().getColor(R.color.color_red));
        ((DynamicArcProgressView) binding.footerView).setBackgroundColor(requireContext().getColor(R.color.color_red));
        ((DynamicArcProgressView) binding.footerView).setStrokeWidthDp(30);
        ((DynamicArcProgressView) binding.footerView).setArcHeightRatio(0.75f);

        ((DynamicArcProgressView) binding.buttonView).setProgressColor(requireContext().getColor(R.color.color_yellow));
        ((DynamicArcProgressView) binding.buttonView).setBackgroundColor(requireContext().getColor(R.color.color_yellow));
        ((DynamicArcProgressView) binding.buttonView).setStrokeWidthDp(30);
        ((DynamicArcProgressView) binding.buttonView).setArcHeightRatio(0.75f);

        ((DynamicArcProgressView) binding.switchView).setProgressColor(requireContext().getColor(R.color.color_green));
        ((DynamicArcProgressView) binding.switchView).setBackgroundColor(requireContext().getColor(R.color.color_green));
        ((DynamicArcProgressView) binding.switchView).setStrokeWidthDp(30);
        ((DynamicArcProgressView) binding.switchView).setArcHeightRatio(0.75f);

        ((DynamicArcProgressView) binding.rightView).setProgressColor(requireContext().getColor(R.color.color_blue));
        ((DynamicArcProgressView) binding.rightView).setBackgroundColor(requireContext().getColor(R.color.color_blue));
        ((DynamicArcProgressView) binding.rightView).setStrokeWidthDp(30);
        ((DynamicArcProgressView) binding.rightView).setArcHeightRatio(0.75f);

        // Runs when no combined JSON plan exists yet but fitnessPlanData3 is set: a type 0 plan is
        // assembled from the separate preference keys and then saved as JSON.
        if (TextUtils.isEmpty(AppPreferences.getFitnessPlanAllData(requireContext())) && !TextUtils.isEmpty(AppPreferences.getFitnessPlanData3(requireContext()))) {
            allPlan = new FitnessAllPlanBean();
            allPlan.setNowType(0);

            FitnessAllPlanBean.FitnessPlanType1Bean type1Bean = new FitnessAllPlanBean.FitnessPlanType1Bean();
            allPlan.setType1Bean(type1Bean);

            String planData1Str = PrefsStore.getInstance(requireContext()).prefs.getString("fitnessPlanData1", "");
            String planData2Str = PrefsStore.getInstance(requireContext()).prefs.getString("fitnessPlanData2", "");
            String planData3Str = AppPreferences.getFitnessPlanData3(requireContext());
            int planData4 = PrefsStore.getInstance(requireContext()).prefs.getInt("fitnessPlanData4", 0);
            String planData5Str = PrefsStore.getInstance(requireContext()).prefs.getString("fitnessPlanData5", "");

            // The three comma lists are parsed only when all are non-empty; otherwise type1Bean
            // keeps its defaults, but nowPlanType and the exercise records below are still read.
            if (!planData1Str.isEmpty() && !planData2Str.isEmpty() && !planData3Str.isEmpty()) {

                String[] planData1 = planData1Str.split(",");
                String[] planData2 = planData2Str.split(",");
                String[] planData3 = planData3Str.split(",");

                // Expects exactly four fields: sex, height, weight and age, so "1,175,70.5,30"
                // gives sex 1, height 175, weight 70.5 and age 30. Any sex text other than "1"
                // becomes 0, and each bad number is skipped on its own, leaving that field at its
                // default.
                if (planData1.length == 4) {
                    type1Bean.setSex(planData1[0].equals("1") ? 1 : 0);
                    try {
                        type1Bean.setHeight(Integer.parseInt(planData1[1]));
                    } catch (Exception ignored) {
                    }
                    try {
                        type1Bean.setWeight(Double.parseDouble(planData1[2]));
                    } catch (Exception ignored) {
                    }
                    try {
                        type1Bean.setAge(Integer.parseInt(planData1[3]));
                    } catch (Exception ignored) {
                    }
                }

                // Five fields: type, anaerobic exercise and three proportions; a wrong field count
                // skips the whole group.
                if (planData2.length == 5) {
                    type1Bean.setType(planData2[0].equals("1") ? 1 : 0);
                    try {
                        // Unlike the other fields, an unparsable anaerobic value is set explicitly
                        // to 0 rather than left as it was.
                        type1Bean.setAnaerobicExercise(Integer.parseInt(planData2[1]));
                    } catch (Exception e) {
                        type1Bean.setAnaerobicExercise(0);
                    }
                    try {
                        type1Bean.setProportion1(Double.parseDouble(planData2[2]));
                    } catch (Exception ignored) {
                    }
                    try {
                        type1Bean.setProportion2(Double.parseDouble(planData2[3]));
                    } catch (Exception ignored) {
                    }
                    try {
                        type1Bean.setProportion3(Double.parseDouble(planData2[4]));
                    } catch (Exception ignored) {
                    }
                }

                // All eight results share one try block, so a bad value stops parsing at that
                // point; with "1,2,x,4,5,6,7,8" only resultA and resultB are set. G1/G2 and H1/H2
                // are the results refreshPlanData later uses as targets.
                if (planData3.length == 8) {
                    try {
                        type1Bean.setResultA(Integer.parseInt(planData3[0]));
                        type1Bean.setResultB(Integer.parseInt(planData3[1]));
                        type1Bean.setResultF1(Integer.parseInt(planData3[2]));
                        type1Bean.setResultF2(Integer.parseInt(planData3[3]));
                        type1Bean.setResultG1(Integer.parseInt(planData3[4]));
                        type1Bean.setResultG2(Integer.parseInt(planData3[5]));
                        type1Bean.setResultH1(Integer.parseInt(planData3[6]));
                        type1Bean.setResultH2(Integer.parseInt(planData3[7]));
                    } catch (Exception ignored) {
                    }
                }
            }

            // Copied without a range check even when the lists above were skipped; a missing key
            // gives 0, and the normalisation further down resets out-of-range values to 0.
            allPlan.setNowPlanType(planData4);

            // Records are separated by ';' and each has four comma fields whose first is an int
            // type, so "0,a,b,c;1,d,e,f" adds two exercise events. An empty preference splits into
            // one empty string and adds nothing, and malformed records are dropped one by one.
            String[] planDataList = planData5Str.split(";");
            for (String str : planDataList) {
                String[] planData5 = str.split(",");
                if (planData5.length == 4) {
                    try {
                        int type = Integer.parseInt(planData5[0]);
                        // Each event gets a fresh random id: the UUID string with its dashes
                        // removed, which leaves 32 hex characters.
                        type1Bean.getAerobicExerciseEventBeans().add(new AerobicExerciseEventBean(UUID.randomUUID().toString().replace("-", ""), type, planData5[1], planData5[2], planData5[3]));
                    } catch (Exception ignored) {
                    }
                }
            }

            // Saving the combined JSON makes the first condition false on later runs, so this
            // conversion happens once and the else branch takes over.
            String allDataStr = new Gson().toJson(allPlan);
            PrefsStore.getInstance(requireContext()).putString("fitnessPlanAllData", allDataStr);
        } else {
            // Decodes the stored plan, or uses null when nothing is stored; on a fresh fragment
            // that leaves the targets null and the progress views blank.
            String allData = AppPreferences.getFitnessPlanAllData(requireContext());
            if (!TextUtils.isEmpty(allData)) {
                allPlan = new Gson().fromJson(allData, FitnessAllPlanBean.class);
            } else allPlan = null;
        }

        // Same normalisation as the plan refresh handler; both copies must stay in step if the
        // allowed ranges change.
        nowType = allPlan == null ? -1 : allPlan.getNowType();
        if (allPlan != null) {
            nowPlanType = allPlan.getNowPlanType();
            if (allPlan.getNowType() == 0) {
                if (nowPlanType < 0 || nowPlanType > 7)
                    nowPlanType = 0;
            } else if (allPlan.getNowType() == 1) {
                if (nowPlanType < 0 || nowPlanType > 2)
                    nowPlanType = 0;
            }
        }
        refreshPlanData();

        // throttleFirst passes the first click and drops further clicks within the next 300 ms, so
        // a double tap triggers the action once; each consumer is built with a distinct index from
        // 0 to 4.
        HabitUtils.clicks((ImageView) binding.iconView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DietClickConsumer(this, 0));
        HabitUtils.clicks((ImageView) binding.subtitleView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DietClickConsumer(this, 1));
        HabitUtils.clicks((ImageView) binding.valueView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DietClickConsumer(this, 2));
        HabitUtils.clicks(binding.actionView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DietClickConsumer(this, 3));
        HabitUtils.clicks((ImageView) binding.titleView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DietClickConsumer(this, 4));

        ((ImageView) binding.iconView).setOnLongClickListener(new PlanLongClickListener(this, 0));
        ((ImageView) binding.titleView).setOnLongClickListener(new PlanLongClickListener(this, 1));
    }

    /**
     * Turns the current plan into targets (plus a per-meal split for type 0) and then always
     * recounts progress. With no plan, or a type 1 plan without type2Bean, the previous targets
     * stay in place.
     */
    public final void refreshPlanData() {
        if (allPlan == null) {
            // 没有计划时保留原有目标
        } else if (allPlan.getNowType() == 0) {
            FitnessAllPlanBean.FitnessPlanType1Bean type1Bean = allPlan.getType1Bean();

            // Type 0 targets come straight from the stored results: H1/H2 for sub-plan 7 and G1/G2
            // for every other sub-plan.
            carbTarget = BigDecimal.valueOf(nowPlanType == 7 ? type1Bean.getResultH1() : type1Bean.getResultG1());
            proteinTarget = BigDecimal.valueOf(nowPlanType == 7 ? type1Bean.getResultH2() : type1Bean.getResultG2());
            fatTarget = BigDecimal.valueOf(0);

            if (carbTarget != null && proteinTarget != null) {
                // Each sub-plan splits the targets across meals with fixed shares, and in every
                // case the carb shares add up to 1.0 and so do the protein shares; plan 0 uses
                // 0.15+0.35+0.20+0.20+0.10 for carbs. In plans 2 to 5, the row labelled as the
                // pre-workout meal gets 0 protein, and the text set on actionView names the chosen
                // schedule.
                mealList = new ArrayList();
                if (nowPlanType == 0) {
                    final String rate = "0.2";

                    // Plan 0 gives every meal the same protein amount, 0.2 of the target, computed
                    // once; five rows at 0.2 cover the full target.
                    int snackEat = CommonHelper.multiplyToInt(rate, proteinTarget);

                    binding.actionView.setText("早饭后练（早起版）");
                    mealList.add((new NutritionBean("早饭（练前餐）", CommonHelper.multiplyToInt("0.15", carbTarget), snackEat)));
                    mealList.add((new NutritionBean("练后餐", CommonHelper.multiplyToInt("0.35", carbTarget), snackEat)));
                    mealList.add((new NutritionBean("午饭（其他餐）", CommonHelper.multiplyToInt("0.20", carbTarget), snackEat)));
                    mealList.add((new NutritionBean("晚饭（其他餐）", CommonHelper.multiplyToInt("0.20", carbTarget), snackEat)));
                    mealList.add((new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbTarget), snackEat)));
                } else if (nowPlanType == 1) {
                    binding.actionView.setText("早饭后练（晚起版）");
                    mealList.add((new NutritionBean("早饭（练前餐）", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                    mealList.add((new NutritionBean("午饭（练后餐）", CommonHelper.multiplyToInt("0.4", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("晚饭（其他餐）", CommonHelper.multiplyToInt("0.3", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                } else if (nowPlanType == 2) {
                    binding.actionView.setText("午饭前练");
                    mealList.add((new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                    mealList.add((new NutritionBean("练前餐", CommonHelper.multiplyToInt("0.15", carbTarget), 0)));
                    mealList.add((new NutritionBean("午饭（练后餐）", CommonHelper.multiplyToInt("0.35", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("晚饭（其他餐）", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                } else if (nowPlanType == 3) {
                    binding.actionView.setText("午饭后练");
                    mealList.add((new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                    mealList.add((new NutritionBean("午饭（练前餐）", CommonHelper.multiplyToInt("0.15", carbTarget), 0)));
                    mealList.add((new NutritionBean("练后餐", CommonHelper.multiplyToInt("0.35", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("晚饭（其他餐）", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                } else if (nowPlanType == 4) {
                    binding.actionView.setText("晚饭前练");
                    mealList.add((new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                    mealList.add((new NutritionBean("午饭（其他餐）", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("练前餐", CommonHelper.multiplyToInt("0.15", carbTarget), 0)));
                    mealList.add((new NutritionBean("晚饭（练后餐）", CommonHelper.multiplyToInt("0.35", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                } else if (nowPlanType == 5) {
                    binding.actionView.setText("晚饭后练");
                    mealList.add((new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                    mealList.add((new NutritionBean("午饭（其他餐）", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("晚饭（练前餐）", CommonHelper.multiplyToInt("0.15", carbTarget), 0)));
                    mealList.add((new NutritionBean("练后餐", CommonHelper.multiplyToInt("0.35", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                } else if (nowPlanType == 6) {
                    binding.actionView.setText("夜里练");
                    mealList.add((new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                    mealList.add((new NutritionBean("午饭（其他餐）", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                    mealList.add((new NutritionBean("晚饭（练前餐）", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                    mealList.add((new NutritionBean("练后餐", CommonHelper.multiplyToInt("0.3", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                    mealList.add((new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                } else if (nowPlanType == 7) {
                    binding.actionView.setText("无力训");
                    mealList.add((new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                    mealList.add((new NutritionBean("午饭", CommonHelper.multiplyToInt("0.35", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("晚饭", CommonHelper.multiplyToInt("0.35", carbTarget), CommonHelper.multiplyToInt("0.3", proteinTarget))));
                    mealList.add((new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbTarget), CommonHelper.multiplyToInt("0.2", proteinTarget))));
                }
                // Sets isLast on the row returned by StringUtils.fromEnd(mealList, 1); the empty
                // check keeps that call away from a list that no branch filled.
                if (!mealList.isEmpty()) {
                    NutritionBean bean = (NutritionBean) StringUtils.fromEnd(mealList, 1);
                    bean.isLast = true;
                }
            } else {
                mealList = new ArrayList();
            }
        } else if (allPlan.getNowType() == 1) {
            // Type 1 needs type2Bean; without it, the targets are left unchanged.
            if (allPlan.getType2Bean() != null) {
                if (nowPlanType == 0) {
                    // Stored results are turned into energy units at 4 per gram for carb and
                    // protein and 9 for fat, so a result1 of 250 gives a carb target of 1000.
                    // Results 1/3/2 feed the high-carb day, 4/6/5 the medium day and 7/9/8 the low
                    // day.
                    carbTarget = BigDecimal.valueOf(allPlan.getType2Bean().getResult1() * 4L);
                    proteinTarget = BigDecimal.valueOf(allPlan.getType2Bean().getResult3() * 4L);
                    fatTarget = BigDecimal.valueOf(allPlan.getType2Bean().getResult2() * 9L);

                    binding.actionView.setText("高碳日");
                } else if (nowPlanType == 1) {
                    carbTarget = BigDecimal.valueOf(allPlan.getType2Bean().getResult4() * 4L);
                    proteinTarget = BigDecimal.valueOf(allPlan.getType2Bean().getResult6() * 4L);
                    fatTarget = BigDecimal.valueOf(allPlan.getType2Bean().getResult5() * 9L);

                    binding.actionView.setText("中碳日");
                } else if (nowPlanType == 2) {
                    carbTarget = BigDecimal.valueOf(allPlan.getType2Bean().getResult7() * 4L);
                    proteinTarget = BigDecimal.valueOf(allPlan.getType2Bean().getResult9() * 4L);
                    fatTarget = BigDecimal.valueOf(allPlan.getType2Bean().getResult8() * 9L);

                    binding.actionView.setText("低碳日");
                }
            }
        }

        // Runs in every plan state, including no plan, so the arcs and captions always follow the
        // current targets.
        updateProgress(true);
    }

    /**
     * Recounts today's intake: isFetchFromDb true reloads today's entries from the database, while
     * false reuses the adapter's current items and only recalculates. The totals feed four arcs
     * and four captions.
     */
    public final void updateProgress(boolean isFetchFromDb) {
        List<FoodEatBean> eats = new ArrayList<>();

        // Food types are indexed by id for lookup; if two share an id, the later one wins.
        ArrayList<FoodTypeBean> allFoods = app.data2.AppDataUtils.getFoodTypes(requireContext());
        Map<String, FoodTypeBean> foodMap = new HashMap<>();

        for (FoodTypeBean bean : allFoods) {
            foodMap.put(bean.id, bean);
        }

        // Today's date, formatted as yyyy-MM-dd in the default time zone, is the database query
        // key.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        List<FoodEatBean> todayFoodList = isFetchFromDb ? AppDatabaseQueries.queryFoodEatsByDate(requireContext(), day) : adapter.getData();

        // Totals are reset before summing, so repeated calls do not accumulate.
        carbEaten = 0;
        proteinEaten = 0;
        fatEaten = 0;

        for (FoodEatBean bean : todayFoodList) {
            // Entries whose food id is unknown stay in the list, but they are not filled in and
            // add nothing to the totals.
            FoodTypeBean foodBean = foodMap.get(bean.getFoodId());
            if (foodBean != null) {
                bean.setName(foodBean.name);
                // Nutrients scale linearly from the food's reference weight and are truncated: 150
                // g eaten of a food listing 20 carbs per 100 g gives 150/100*20 = 30. The 1.0
                // factor forces floating-point division, so 150/100 is not cut to 1.
                bean.setCarbonWater((int) (bean.getGrams() * 1.0 / foodBean.grams * foodBean.carbonWater));
                bean.setProtein((int) (bean.getGrams() * 1.0 / foodBean.grams * foodBean.protein));
                bean.setFat((int) (bean.getGrams() * 1.0 / foodBean.grams * foodBean.fat));
                bean.setCover(foodBean.cover);
                eats.add(bean);

                carbEaten += bean.getCarbonWater();
                proteinEaten += bean.getProtein();
                fatEaten += bean.getFat();
            }
        }

        // A fresh database list replaces the adapter data; when the adapter's own items are
        // reused, they were changed in place above, so a redraw is enough.
        if (isFetchFromDb)
            adapter.setList(todayFoodList);
        else adapter.notifyDataSetChanged();

        // Targets stay null until some plan has set them; until then, all arcs are zeroed and all
        // captions cleared.
        if (carbTarget != null && proteinTarget != null) {
            double totalTarget = carbTarget.intValue() + proteinTarget.intValue() + fatTarget.intValue();
            // 0 divided by the total makes ratio 1.0, so the scaled locals equal the stored
            // targets; if the total is 0, 0/0.0 is NaN and every scaled target becomes 0 after the
            // int cast.
            double ratio = 1 - (0 / totalTarget);

            int carbTarget = (int) (this.carbTarget.intValue() * ratio);
            int proteinTarget = (int) (this.proteinTarget.intValue() * ratio);
            int fatTarget = (int) (this.fatTarget.intValue() * ratio);

            double needEatTotal = carbTarget + proteinTarget + fatTarget;
            // Intake is converted to energy with the same 4/4/9 factors, and eatRatio compares it
            // with the summed targets; 1000 eaten against 2000 gives 0.5, drawn as 50 on the total
            // arc.
            double eatTotal = carbEaten * 4 + proteinEaten * 4 + fatEaten * 9.0;
            double eatRatio = eatTotal / (this.carbTarget.intValue() + this.proteinTarget.intValue() + this.fatTarget.intValue());

            // Grams left are the target divided by 4 (or 9 for fat) minus the grams eaten, using
            // integer division: a carb target of 1000 is 250 g, so 180 g eaten leaves 70.
            int carbLeft = carbTarget / 4 - carbEaten;
            int proteinLeft = proteinTarget / 4 - proteinEaten;
            int fatLeft = fatTarget / 9 - fatEaten;

            // Positive remainders show as still needed; zero or negative ones show as exceeded
            // with the absolute value, so exactly meeting a target reads as exceeded by 0 g.
            String carbLeftStr = carbLeft > 0 ? String.format("碳水还需：%dg", carbLeft) :
                    String.format("碳水已超：%dg", Math.abs(carbLeft));
            String proteinLeftStr = proteinLeft > 0 ? String.format("蛋白质还需：%dg", proteinLeft) :
                    String.format("蛋白已超：%dg", Math.abs(proteinLeft));
            String fatLeftStr = fatLeft > 0 ? String.format("脂肪还需：%dg", (fatLeft)) :
                    String.format("脂肪已超：%dg", Math.abs(fatLeft));
            // Total remaining divides the energy gap by 4, expressing it in carb-equivalent grams;
            // it turns negative once intake passes the target and keeps the same label.
            String totalLeftStr = String.format("总量剩余：%dg", (int) ((needEatTotal - (carbEaten * 4 + proteinEaten * 4 + fatEaten * 9.0)) / 4.0));


            ((DynamicArcProgressView) binding.buttonView).setProgress((int) ((carbEaten * 4.0 / carbTarget) * 100));
            ((DynamicArcProgressView) binding.switchView).setProgress((int) ((proteinEaten * 4.0 / proteinTarget) * 100));
            // The carb and protein arcs use eaten grams times 4 over the target, so
            // 180*4.0/1000*100 gives 72. A zero fat target, the normal case for type 0 plans,
            // shows the fat arc full instead of dividing by zero.
            if (this.fatTarget.intValue() == 0) {
                ((DynamicArcProgressView) binding.footerView).setProgress(100);
            } else
                ((DynamicArcProgressView) binding.footerView).setProgress((int) ((fatEaten * 9.0 / fatTarget) * 100));
            ((DynamicArcProgressView) binding.rightView).setProgress((int) (eatRatio * 100));


            ((ArchTextView) binding.frameLayout).setText(carbLeftStr);
            ((ArchTextView) binding.leftView).setText(proteinLeftStr);
            ((ArchTextView) binding.headerLayout).setText(fatLeftStr);
            ((ArchTextView) binding.cardView).setText(totalLeftStr);
        } else {
            ((DynamicArcProgressView) binding.buttonView).setProgress(0);
            ((DynamicArcProgressView) binding.switchView).setProgress(0);
            ((DynamicArcProgressView) binding.footerView).setProgress(0);
            ((DynamicArcProgressView) binding.rightView).setProgress(0);

            ((ArchTextView) binding.frameLayout).setText("");
            ((ArchTextView) binding.leftView).setText("");
            ((ArchTextView) binding.headerLayout).setText("");
            ((ArchTextView) binding.cardView).setText("");
        }
    }

    public static final int NO_VALUE = 0;

    /**
     * Shows the hint popup at one of two header icons: index 0 highlights tv_food and anchors at
     * iconView, and index 1 highlights tv_month and anchors at titleView. Any other index builds
     * the popup but never shows it.
     */
    public static void showHintPop(DietFragment activity, int clickIndex) {
        Context context = activity.requireContext();
        FitnessHintPop pop = new FitnessHintPop(context);
        pop.setContentView(R.layout.pop_fitness_hint);

        if (clickIndex == 0) {
            ((TextView) pop.findViewById(R.id.tv_food)).setTextColor(context.getColor(R.color.color_blue));
        } else if (clickIndex == 1) {
            ((TextView) pop.findViewById(R.id.tv_month)).setTextColor(context.getColor(R.color.color_blue));
        }

        // Both popup rows get throttled click handlers, each built with its own row index,
        // whichever row was highlighted.
        HabitUtils.clicks(pop.findViewById(R.id.ll_food)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FitnessHintActions(pop, 0));
        HabitUtils.clicks(pop.findViewById(R.id.ll_month)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FitnessHintActions(pop, 1));

        pop.hintView = new TaggedCallback(activity, 8);

        if (clickIndex == 0)
            pop.showPopupWindow((ImageView) activity.binding.iconView);
        else if (clickIndex == 1)
            pop.showPopupWindow((ImageView) activity.binding.titleView);
    }

}
