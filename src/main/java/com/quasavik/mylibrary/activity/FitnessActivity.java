/*
 * Shows today's nutrition progress against a fitness plan stored as JSON in preferences, and lists
 * today's food and snack entries in one RecyclerView. onCreate builds the view binding, sets up
 * the list adapter, loads or migrates the plan, then calls loadPlanTargets. loadPlanTargets sets
 * the calorie targets for the current plan type and day, then runs refreshFoodList and
 * refreshSnacksList, and both of those end in updateProgressViews, which redraws the four arcs and
 * the remaining-amount labels. The targets, the eaten totals and snacksCalories are the state
 * shared by these steps. EventBus subscriptions rerun parts of this chain when the plan or food
 * records change elsewhere, and onDestroy unregisters them.
 */
package com.quasavik.mylibrary.activity;
import app.data2.AppDataUtils;
import app.data3.AppDatabaseQueries;
import com.quasavik.mylibrary.utils.AppPreferences;
import java.util.Date;
import app.disposal.HabitUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FitnessAllPlanBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTextBean;
import com.quasavik.mylibrary.bean.NutritionBean;
import com.quasavik.mylibrary.bean.SnacksBean;
import com.quasavik.mylibrary.bean.SnacksEatBean;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;
import com.quasavik.mylibrary.bean.message.FitnessFoodAddFinishEventBean;
import com.quasavik.mylibrary.bean.message.FitnessFoodEventBean;
import com.quasavik.mylibrary.bean.message.FitnessHomeFragmentEventBean;
import com.quasavik.mylibrary.bean.message.FitnessPlanEventBean;
import com.quasavik.mylibrary.pop.FitnessHintPop;
import com.quasavik.mylibrary.pop.PopTabListener;
import com.quasavik.mylibrary.pop.SearchActionListener;
import com.quasavik.mylibrary.pop.SnacksAdapterListener;
import com.quasavik.mylibrary.pop.SnacksListPop;
import com.quasavik.mylibrary.widget.ArchTextView;
import com.quasavik.mylibrary.widget.DynamicArcProgressView;

import adapter.GoodsAdapter;
import adapter.NotificationAdapter;
import text.IntentBuilder;
import androidx.core.content.ContextCompat;
import databinding.ActivityFitnessBinding;
import listener.DismissClickListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quasavik.mylibrary.utils.PrefsStore;
import app.store.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class FitnessActivity extends AppCompatActivity {
    /**
     * View binding built by hand in onCreate. Every other method dereferences it, so none of them
     * may run before onCreate has assigned it.
     */
    public ActivityFitnessBinding binding;
    // 计划类型，未设置计划时为 -1
    public int planType = 0;
    // 计划类型为0时取0-7（训练时段），为1时取0-2（高碳日、中碳日、低碳日）
    public int dayIndex = 0;
    /**
     * Parsed plan, or null when no stored plan exists; loadPlanTargets returns immediately while
     * it is null.
     */
    public FitnessAllPlanBean plan;

    /**
     * Holds both food rows and snack rows as FoodTextBean. isFood() and the class of the wrapped
     * object decide which refresh method owns a row, so each refresh replaces only its own rows
     * and keeps the others.
     */
    public GoodsAdapter mealAdapter;
    /**
     * Per-meal carb and protein targets, built by loadPlanTargets for plan type 0 only. In each
     * layout the shares of both daily targets add up to 1.0 before they are converted to int.
     */
    public ArrayList mealItems;
    /**
     * Daily calorie targets; updateProgressViews divides carbs and protein by 4 and fat by 9 to
     * get grams. They stay null until a plan loads. While the carb or protein target is null,
     * updateProgressViews blanks the views and showSnacksPicker sends the user to plan setup.
     */
    public BigDecimal carbWaterTarget;
    public BigDecimal proteinTarget;
    public BigDecimal fatTarget;

    public static final int DEFAULT_TYPE = 0;
    /**
     * Calories of the snacks eaten today, summed by refreshSnacksList. updateProgressViews scales
     * every target down by this share of the daily total.
     */
    public int snacksCalories = 0;

    /**
     * Grams eaten today per nutrient, summed by refreshFoodList. They are reset to zero at the
     * start of each refresh, so repeated refreshes do not add up.
     */
    public int carbWaterEaten = 0;
    public int proteinEaten = 0;
    public int fatEaten = 0;


    public static void start(Activity mActivity) {
        IntentBuilder.startActivity(mActivity, FitnessActivity.class);
    }

    /**
     * Reloads the plan after another screen saves it, clamps dayIndex the same way onCreate does,
     * rebuilds targets and rows, then notifies the home fragment. Messages other than "refresh"
     * are ignored. For example, a type-1 plan stored with day index 5 is treated as day 0, the
     * high-carb day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FitnessPlanEventBean event) {
        // Reads the combined plan JSON again; an empty string means no plan, which sets planType
        // to -1.
        if (event.getMessage().equals("refresh")) {
            final String fitnessPlanAllData = AppPreferences.getFitnessPlanAllData(getApplicationContext());
            if (!TextUtils.isEmpty(fitnessPlanAllData)) {
                plan = new Gson().fromJson(fitnessPlanAllData, FitnessAllPlanBean.class);
            } else {
                plan = null;
            }
            planType = plan == null ? -1 : plan.getNowType();
            if (plan != null) {
                dayIndex = plan.getNowPlanType();
                if (plan.getNowType() == 0) {
                    if (dayIndex < 0 || dayIndex > 7) {
                        dayIndex = 0;
                    }
                } else if (plan.getNowType() == 1) {
                    if (dayIndex < 0 || dayIndex > 2) {
                        dayIndex = 0;
                    }
                }
            }
            // Must run after the clamp, because loadPlanTargets picks its branch by dayIndex and
            // an unclamped value would match none of them.
            loadPlanTargets();
            EventBus.getDefault().post(new FitnessHomeFragmentEventBean());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FitnessFoodEventBean event) {
        if (event.getMessage().equals("refresh")) {
            // Refreshes only when FilterPredicate matches an entry in the adapter list. If the
            // stream yields nothing, anyMatch is false and nothing reloads.
            if (mealAdapter.getData().stream().map(FoodTextBean::getObject).filter(FoodEatBean.class::isInstance).anyMatch(new FilterPredicate(event, 10))) {
                // Passing true rereads today's eats from the database instead of reusing the rows
                // already shown; the home fragment is then told to update as well.
                refreshFoodList(true);
                EventBus.getDefault().post(new FitnessHomeFragmentEventBean());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FitnessFoodAddFinishEventBean event) {
        // Always rereads today's food eats from the database once an add finishes. Unlike the
        // other handlers, it posts no event to the home fragment.
        refreshFoodList(true);
    }


    /**
     * Builds the day's targets from the plan. Type 0 takes carbs and protein from G1/G2, or H1/H2
     * on day 7, keeps fat at 0, splits the targets into per-meal entries and sets the plan label.
     * Type 1 converts gram results to calories, so a carb result of 300 becomes a 1200 target. Any
     * other type leaves the targets as they were. Both typed paths end by reloading food and snack
     * rows, which also redraws the progress views; with no plan, nothing is reloaded.
     */
    public final void loadPlanTargets() {
        if (plan == null) {
            return;
        }
        if (plan.getNowType() == 0) {
            FitnessAllPlanBean.FitnessPlanType1Bean detail = plan.getType1Bean();
            carbWaterTarget = BigDecimal.valueOf(dayIndex == 7 ? detail.getResultH1() : detail.getResultG1());
            proteinTarget = BigDecimal.valueOf(dayIndex == 7 ? detail.getResultH2() : detail.getResultG2());
            // A fat target of 0 makes updateProgressViews draw the fat arc as full and show the
            // fat remainder as 0 g.
            fatTarget = BigDecimal.valueOf(0);

            if (carbWaterTarget != null && proteinTarget != null) {
                // Each branch below lists the meals for one training time and passes each meal's
                // share of the targets as a decimal string. For dayIndex 0 with a carb target of
                // 2000, the five carb products are 300, 700, 400, 400 and 200, totalling 2000,
                // while every meal gets 0.2 of the protein target.
                mealItems = new ArrayList<NutritionBean>();
                if (dayIndex == 0) {
                    // One protein share is computed once and reused for all five meals, since each
                    // meal gets the same 0.2.
                    int proteinPerMeal = CommonHelper.multiplyToInt("0.2", proteinTarget);
                    binding.tvPlan.setText("早饭后练（早起版）");
                    mealItems.add(new NutritionBean("早饭（练前餐）", CommonHelper.multiplyToInt("0.15", carbWaterTarget), proteinPerMeal));
                    mealItems.add(new NutritionBean("练后餐", CommonHelper.multiplyToInt("0.35", carbWaterTarget), proteinPerMeal));
                    mealItems.add(new NutritionBean("午饭（其他餐）", CommonHelper.multiplyToInt("0.20", carbWaterTarget), proteinPerMeal));
                    mealItems.add(new NutritionBean("晚饭（其他餐）", CommonHelper.multiplyToInt("0.20", carbWaterTarget), proteinPerMeal));
                    mealItems.add(new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbWaterTarget), proteinPerMeal));
                } else if (dayIndex == 1) {
                    binding.tvPlan.setText("早饭后练（晚起版）");
                    mealItems.add(new NutritionBean("早饭（练前餐）", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                    mealItems.add(new NutritionBean("午饭（练后餐）", CommonHelper.multiplyToInt("0.4", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("晚饭（其他餐）", CommonHelper.multiplyToInt("0.3", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                } else if (dayIndex == 2) {
                    binding.tvPlan.setText("午饭前练");
                    mealItems.add(new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                    // In the layouts that have a pre-workout meal, that meal gets a protein share
                    // of 0. The full 1.0 of protein is then split 0.2, 0.3, 0.3 and 0.2 across the
                    // other meals.
                    mealItems.add(new NutritionBean("练前餐", CommonHelper.multiplyToInt("0.15", carbWaterTarget), 0));
                    mealItems.add(new NutritionBean("午饭（练后餐）", CommonHelper.multiplyToInt("0.35", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("晚饭（其他餐）", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                } else if (dayIndex == 3) {
                    binding.tvPlan.setText("午饭后练");
                    mealItems.add(new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                    mealItems.add(new NutritionBean("午饭（练前餐）", CommonHelper.multiplyToInt("0.15", carbWaterTarget), 0));
                    mealItems.add(new NutritionBean("练后餐", CommonHelper.multiplyToInt("0.35", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("晚饭（其他餐）", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                } else if (dayIndex == 4) {
                    binding.tvPlan.setText("晚饭前练");
                    mealItems.add(new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                    mealItems.add(new NutritionBean("午饭（其他餐）", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("练前餐", CommonHelper.multiplyToInt("0.15", carbWaterTarget), 0));
                    mealItems.add(new NutritionBean("晚饭（练后餐）", CommonHelper.multiplyToInt("0.35", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                } else if (dayIndex == 5) {
                    binding.tvPlan.setText("晚饭后练");
                    mealItems.add(new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                    mealItems.add(new NutritionBean("午饭（其他餐）", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("晚饭（练前餐）", CommonHelper.multiplyToInt("0.15", carbWaterTarget), 0));
                    mealItems.add(new NutritionBean("练后餐", CommonHelper.multiplyToInt("0.35", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                } else if (dayIndex == 6) {
                    binding.tvPlan.setText("夜里练");
                    mealItems.add(new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                    mealItems.add(new NutritionBean("午饭（其他餐）", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                    mealItems.add(new NutritionBean("晚饭（练前餐）", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                    mealItems.add(new NutritionBean("练后餐", CommonHelper.multiplyToInt("0.3", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                    mealItems.add(new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                } else if (dayIndex == 7) {
                    binding.tvPlan.setText("无力训");
                    mealItems.add(new NutritionBean("早饭", CommonHelper.multiplyToInt("0.2", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                    mealItems.add(new NutritionBean("午饭", CommonHelper.multiplyToInt("0.35", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("晚饭", CommonHelper.multiplyToInt("0.35", carbWaterTarget), CommonHelper.multiplyToInt("0.3", proteinTarget)));
                    mealItems.add(new NutritionBean("零食/夜宵", CommonHelper.multiplyToInt("0.10", carbWaterTarget), CommonHelper.multiplyToInt("0.2", proteinTarget)));
                }
                // The guard keeps the last-entry lookup off an empty list. That can only happen if
                // dayIndex is outside 0–7, and both callers in this class clamp it first.
                if (!mealItems.isEmpty()) {
                    ((NutritionBean) StringUtils.fromEnd(mealItems, 1)).isLast = true;
                }
            } else {
                mealItems = new ArrayList<NutritionBean>();
            }
        } else if (plan.getNowType() == 1) {
            FitnessAllPlanBean.FitnessPlanType2Bean carbPlan = plan.getType2Bean();
            // If the type-2 detail is missing, the targets and the plan label keep whatever values
            // they held before.
            if (carbPlan != null) {
                if (dayIndex == 0) {
                    // Results come in groups of three per day (1–3, 4–6, 7–9): first carbs, second
                    // fat, third protein. They are grams, so carbs and protein are multiplied by 4
                    // calories per gram and fat by 9; a fat result of 60 gives a target of 540.
                    carbWaterTarget = BigDecimal.valueOf(carbPlan.getResult1() * 4L);
                    proteinTarget = BigDecimal.valueOf(plan.getType2Bean().getResult3() * 4L);
                    fatTarget = BigDecimal.valueOf(plan.getType2Bean().getResult2() * 9L);
                    binding.tvPlan.setText("高碳日");
                } else if (dayIndex == 1) {
                    carbWaterTarget = BigDecimal.valueOf(carbPlan.getResult4() * 4L);
                    proteinTarget = BigDecimal.valueOf(plan.getType2Bean().getResult6() * 4L);
                    fatTarget = BigDecimal.valueOf(plan.getType2Bean().getResult5() * 9L);
                    binding.tvPlan.setText("中碳日");
                } else if (dayIndex == 2) {
                    carbWaterTarget = BigDecimal.valueOf(carbPlan.getResult7() * 4L);
                    proteinTarget = BigDecimal.valueOf(plan.getType2Bean().getResult9() * 4L);
                    fatTarget = BigDecimal.valueOf(plan.getType2Bean().getResult8() * 9L);
                    binding.tvPlan.setText("低碳日");
                }
            }
        }
        // Food comes first, then snacks. refreshSnacksList reads the adapter data as
        // refreshFoodList left it, so snack rows end up after the refreshed food rows.
        refreshFoodList(true);
        refreshSnacksList(true);
    }

    /**
     * Shows the three-tab hint popup anchored on the icon that matches type (0 add, 1 snacks, 2
     * month) and turns that tab's label blue. Any other type leaves every label unhighlighted and
     * never shows the popup.
     */
    public static void showHintPop(FitnessActivity activity, int type) {
        FitnessHintPop pop = new FitnessHintPop(activity.getApplicationContext());
        pop.setContentView(R.layout.pop_fitness_hint);

        if (type == 0) {
            ((TextView) pop.findViewById(R.id.tv_food)).setTextColor(activity.getApplicationContext().getColor(R.color.color_blue));
        } else if (type == 1) {
            ((TextView) pop.findViewById(R.id.tv_snacks)).setTextColor(activity.getApplicationContext().getColor(R.color.color_blue));
        } else if (type == 2) {
            ((TextView) pop.findViewById(R.id.tv_month)).setTextColor(activity.getApplicationContext().getColor(R.color.color_blue));
        }
        // Each tab row gets a PopTabListener carrying its own index, the same numbering as type
        // above. throttleFirst passes only the first click in each 300 ms window, so a quick
        // double tap is delivered once.
        HabitUtils.clicks(pop.findViewById(R.id.ll_food)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopTabListener(pop, 0));
        HabitUtils.clicks(pop.findViewById(R.id.ll_snacks)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopTabListener(pop, 1));
        HabitUtils.clicks(pop.findViewById(R.id.ll_month)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopTabListener(pop, 2));
        pop.listener = new EmotionImageStyleCallback(activity, 2);
        pop.setPopupGravity(1);
        if (type == 0) {
            pop.showPopupWindow(activity.binding.ivAdd);
        } else if (type == 1) {
            pop.showPopupWindow(activity.binding.ivSnacks);
        } else if (type == 2) {
            pop.showPopupWindow(activity.binding.ivMonth);
        }
    }

    /**
     * Rebuilds the food rows and the eaten-gram totals. With true, it loads today's records from
     * the database by local date; with false, it reuses the food objects already in the adapter,
     * collected in reverse row order because the loop walks backwards. In both cases, food rows
     * are removed from the data and re-added in front of the remaining rows, and the progress
     * views are redrawn.
     */
    public final void refreshFoodList(boolean isRefreshCache) {
        List<FoodEatBean> items = new ArrayList<>();
        List<FoodTypeBean> allFoods = AppDataUtils.getFoodTypes(getApplicationContext());
        java.util.HashMap<String, FoodTypeBean> foodMap = new java.util.HashMap<>();
        for (FoodTypeBean food : allFoods) {
            // The catalog is keyed by id, so if an id appears twice, the later entry wins.
            foodMap.put(food.id, food);
        }
        // Uses the device's local date at call time, so records made after midnight count toward
        // the next day.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<FoodTextBean> list = mealAdapter.getData();
        List<FoodEatBean> foodsToday = new ArrayList<>();
        if (isRefreshCache) {
            foodsToday = AppDatabaseQueries.queryFoodEatsByDate(getApplicationContext(), dateStr);
            // Walking from the end lets rows be removed by index without skipping the row that
            // slides into the freed slot.
            for (int i = list.size() - 1; i >= 0; i--) {
                FoodTextBean bean = list.get(i);
                if (bean.isFood() && bean.getObject() instanceof FoodEatBean) {
                    list.remove(i);
                }
            }
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                FoodTextBean bean = list.get(i);
                if (bean.isFood() && bean.getObject() instanceof FoodEatBean) {
                    foodsToday.add((FoodEatBean) bean.getObject());
                    list.remove(i);
                }
            }
        }
        carbWaterEaten = 0;
        proteinEaten = 0;
        fatEaten = 0;
        // Nutrients are scaled from the catalog's reference weight. Eating 150 g of a food listed
        // as 20 g carbs per 100 g gives 150 / 100 × 20 = 30 g, truncated to int. An eat whose food
        // id is missing from the catalog adds nothing to the totals and keeps its old fields, but
        // it is still shown as a row.
        for (FoodEatBean p : foodsToday) {
            FoodTypeBean f = foodMap.get(p.getFoodId());
            if (f != null) {
                p.setName(f.name);
                p.setCarbonWater((int) (p.getGrams() * 1.0 / f.grams * f.carbonWater));
                p.setProtein((int) (p.getGrams() * 1.0 / f.grams * f.protein));
                p.setFat((int) (p.getGrams() * 1.0 / f.grams * f.fat));
                p.setCover(f.cover);
                items.add(p);
                carbWaterEaten += p.getCarbonWater();
                proteinEaten += p.getProtein();
                fatEaten += p.getFat();
            }
        }
        List<FoodTextBean> itemTexts = new ArrayList<>();
        for (FoodEatBean e : foodsToday) {
            // Rows carry the creation time and the flag true for food; later refreshes use that
            // flag to recognise them.
            itemTexts.add(new FoodTextBean(e.getCreateTime(), true, e));
        }
        // Non-food rows, including snacks, follow after the food rows.
        itemTexts.addAll(list);

        mealAdapter.setList(new ArrayList<>(itemTexts));
        updateProgressViews();
    }

    /**
     * Works like refreshFoodList, but for snack rows, which are recognised by isFood() being false
     * and a SnacksEatBean object. It recomputes snacksCalories and appends the snack rows after
     * all other rows, the opposite end from where food rows go.
     */
    public final void refreshSnacksList(boolean isRefresh) {
        List<SnacksEatBean> items = new ArrayList<>();
        List<SnacksBean> allFoods = AppDataUtils.getAllSnacks(getApplicationContext());
        java.util.HashMap<String, SnacksBean> foodMap = new java.util.HashMap<>();
        for (SnacksBean food : allFoods) {
            foodMap.put(food.id, food);
        }
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<FoodTextBean> list = mealAdapter.getData();
        List<SnacksEatBean> foodsToday = new ArrayList<>();
        if (isRefresh) {
            foodsToday = AppDataUtils.getSnacksEatByDate(getApplicationContext(), dateStr);
            for (int i = list.size() - 1; i >= 0; i--) {
                FoodTextBean bean = list.get(i);
                if (!bean.isFood() && bean.getObject() instanceof SnacksEatBean) {
                    list.remove(i);
                }
            }
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                FoodTextBean bean = list.get(i);
                if (!bean.isFood() && bean.getObject() instanceof SnacksEatBean) {
                    foodsToday.add((SnacksEatBean) bean.getObject());
                    list.remove(i);
                }
            }
        }
        snacksCalories = 0;
        for (SnacksEatBean p : foodsToday) {
            SnacksBean f = foodMap.get(p.getSnacksId());
            if (f != null) {
                p.setName(f.name);
                // Calories scale by grams over the catalog's unit weight: 50 g of a snack listed
                // as 120 calories per 25 g gives 50 / 25 × 120 = 240.
                p.setCalories((int) (p.getGrams() * 1.0 / f.unitGrams * f.calories));
                p.setCover(f.cover);
                items.add(p);
                snacksCalories += p.getCalories();
            }
        }
        for (SnacksEatBean p : foodsToday) {
            list.add(new FoodTextBean(p.getCreateTime(), false, p));
        }

        mealAdapter.setList(new ArrayList<>(list));
        updateProgressViews();
    }

    /**
     * Opens the snack picker. Without carb and protein targets, it shows a toast and starts plan
     * setup instead. Otherwise the popup gets every snack from AppDataUtils, a search box that is
     * given that same full list, row click handlers and a calorie limit.
     */
    public final void showSnacksPicker() {
        if (carbWaterTarget == null || proteinTarget == null) {
            app.net.AppUtils.showToast(getApplicationContext(), "请先设置计划");
            startActivity(new Intent(FitnessActivity.this, FitnessPlanActivity.class));
            return;
        }
        List<SnacksBean> allFoods = AppDataUtils.getAllSnacks(getApplicationContext());

        // The limit is carb plus protein calories, with fat left out, and is set only when both
        // are positive. Targets of 1200 and 600 give 1800, while a protein target of 0 gives 0.
        int overlimitCorbProtein = 0;
        if (carbWaterTarget.intValue() > 0 && proteinTarget.intValue() > 0) {
            overlimitCorbProtein = carbWaterTarget.intValue() + proteinTarget.intValue();
        }
        SnacksListPop pop = new SnacksListPop(getApplicationContext());
        new ArrayList<>();
        pop.calorieLimit = 0;
        pop.setContentView(R.layout.pop_snacks_list);
        pop.calorieLimit = overlimitCorbProtein;
        pop.findViewById(R.id.iv_close).setOnClickListener(new DismissClickListener(pop, 21));

        EditText searchEdit = (EditText) pop.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new SearchActionListener(pop, searchEdit, 2));
        searchEdit.addTextChangedListener(new SearchTextWatcher(pop, allFoods, 5));

        pop.setOutSideDismiss(true);
        RecyclerView recyclerView = (RecyclerView) pop.findViewById(R.id.recycler_view);
        pop.adapter = new NotificationAdapter(25);
        recyclerView.setLayoutManager(new LinearLayoutManager(pop.getContext()));
        // Registers tv_value for child clicks, which go to the same SnacksAdapterListener type as
        // row clicks and long clicks.
        pop.adapter.addChildClickViewIds(R.id.tv_value);
        pop.adapter.setOnItemChildClickListener(new SnacksAdapterListener(pop));
        pop.adapter.setOnItemClickListener(new SnacksAdapterListener(pop));
        pop.adapter.setOnItemLongClickListener(new SnacksAdapterListener(pop));
        DividerItemDecoration divider = new DividerItemDecoration(pop.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(pop.getContext(), R.drawable.bg_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(pop.adapter);
        pop.adapter.setList(allFoods);

        pop.setOnKeyboardChangeListener(new travel.plan.MultiCallback(pop, getApplicationContext(), 25));
        pop.callback = new PickerCallback(this, 29);
        pop.showPopupWindow();
    }

    /**
     * Redraws the four arcs and four labels from the targets and today's totals. Snack calories
     * shrink each target by the same share. The per-nutrient arcs and remainders use the shrunk
     * targets, while the overall arc uses the full ones. Example: targets of 1200, 600 and 400
     * with 220 snack calories give shrunk targets of 1080, 540 and 360.
     */
    public final void updateProgressViews() {
        if (carbWaterTarget == null || proteinTarget == null) {
            binding.dynamicArcProgressCarbonWater.setProgress(0);
            binding.dynamicArcProgressProtein.setProgress(0);
            binding.dynamicArcProgressFat.setProgress(0);
            binding.dynamicArcProgressAll.setProgress(0);
            binding.atvCarbonWater.setText("");
            binding.atvProtein.setText("");
            binding.atvFat.setText("");
            binding.atvAll.setText("");
            return;
        }
        // heat is the full daily calorie target, and missHeatCal is the share left after snacks: 1
        // − 220 / 2200 = 0.9.
        int heat = carbWaterTarget.intValue() + proteinTarget.intValue() + fatTarget.intValue();
        // 已吃零食的热量按比例从各项目标中扣除
        double missHeatCal = 1 - ((double) snacksCalories / heat);
        int carbWaterTargetCal = (int) (missHeatCal * carbWaterTarget.intValue());
        int proteinTargetCal = (int) (missHeatCal * proteinTarget.intValue());
        int fatTargetCal = (int) (missHeatCal * fatTarget.intValue());
        // Eaten grams converted to calories: 100 g carbs, 50 g protein and 20 g fat give 400 + 200
        // + 180 = 780. Overall progress is then 780 / 2200, drawn as 35.
        double value = carbWaterEaten * 4.0 + proteinEaten * 4.0 + fatEaten * 9.0;
        double progress = value / (carbWaterTarget.intValue() + proteinTarget.intValue() + fatTarget.intValue());
        // Remaining grams are the shrunk calorie target divided by 4 or 9 with integer division,
        // minus the grams eaten, and never below 0. Continuing the example: 1080 / 4 − 100 = 170 g
        // carbs, 540 / 4 − 50 = 85 g protein, 360 / 9 − 20 = 20 g fat.
        int carbWaterGrams = Math.max(0, carbWaterTargetCal / 4 - carbWaterEaten);
        int proteinGrams = Math.max(0, proteinTargetCal / 4 - proteinEaten);
        int fatGrams = Math.max(0, fatTargetCal / 9 - fatEaten);
        String carbonLeftStr = String.format("碳水还需：%dg", carbWaterGrams);
        String proteinLeftStr = String.format("蛋白质还需：%dg", proteinGrams);
        String fatLeftStr = String.format("脂肪还需：%dg", fatGrams);
        // Calories left across all three nutrients. This value is not clamped, so it turns
        // negative once intake passes the shrunk targets. It is shown divided by 4 as grams: 1980
        // − 780 = 1200, shown as 300 g.
        double calories = carbWaterTargetCal + proteinTargetCal + fatTargetCal - carbWaterEaten * 4.0 - proteinEaten * 4.0 - fatEaten * 9.0;
        String calLeftStr = String.format("总量剩余：%dg", (int) (calories / 4));

        // Each nutrient's arc is calories eaten over its shrunk target: carbs 400 / 1080 gives 37,
        // and fat 180 / 360 gives 50.
        binding.dynamicArcProgressCarbonWater.setProgress((int) (carbWaterEaten * 4.0 / carbWaterTargetCal * 100.0));
        binding.dynamicArcProgressProtein.setProgress((int) ((proteinEaten * 4.0 / proteinTargetCal * 100.0)));
        // A fat target of zero, which every type-0 plan has, shows the fat arc as full instead of
        // dividing by it.
        if (fatTarget.intValue() == 0) {
            binding.dynamicArcProgressFat.setProgress(100);
        } else {
            binding.dynamicArcProgressFat.setProgress((int) ((fatEaten * 9.0 / fatTargetCal * 100.0)));
        }
        binding.dynamicArcProgressAll.setProgress((int) (progress * 100.0));

        binding.atvCarbonWater.setText(carbonLeftStr);
        binding.atvProtein.setText(proteinLeftStr);
        binding.atvFat.setText(fatLeftStr);
        binding.atvAll.setText(calLeftStr);
    }

    /**
     * Order matters here. The binding and mealAdapter must exist before loadPlanTargets, because
     * the refresh methods it calls read mealAdapter.getData() and write to binding views. EventBus
     * registration comes first; events that background threads post for the MAIN-mode handlers run
     * on the main thread only after onCreate returns.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Dark status-bar icons in day mode, light ones in night mode.
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        // Each required view's id is stored in id before its view is fetched. A null result for
        // any of the sixteen views breaks out of missingId to the exception, whose message names
        // that id's resource. When all are found, break bind skips the exception.
        View view = getLayoutInflater().inflate(R.layout.activity_fitness, null, false);
        int id;
        bind:
        {
            missingId:
            {
                id = R.id.atv_all;
                ArchTextView atvAll = (ArchTextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (atvAll == null) {
                    break missingId;
                }
                id = R.id.atv_carbon_water;
                ArchTextView atvCarbonWater = (ArchTextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (atvCarbonWater == null) {
                    break missingId;
                }
                id = R.id.atv_fat;
                ArchTextView atvFat = (ArchTextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (atvFat == null) {
                    break missingId;
                }
                id = R.id.atv_protein;
                ArchTextView atvProtein = (ArchTextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (atvProtein == null) {
                    break missingId;
                }
                id = R.id.dynamic_arc_progress_all;
                DynamicArcProgressView dynamicArcProgressAll = (DynamicArcProgressView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (dynamicArcProgressAll == null) {
                    break missingId;
                }
                id = R.id.dynamic_arc_progress_carbon_water;
                DynamicArcProgressView dynamicArcProgressCarbonWater = (DynamicArcProgressView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (dynamicArcProgressCarbonWater == null) {
                    break missingId;
                }
                id = R.id.dynamic_arc_progress_fat;
                DynamicArcProgressView dynamicArcProgressFat = (DynamicArcProgressView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (dynamicArcProgressFat == null) {
                    break missingId;
                }
                id = R.id.dynamic_arc_progress_protein;
                DynamicArcProgressView dynamicArcProgressProtein = (DynamicArcProgressView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (dynamicArcProgressProtein == null) {
                    break missingId;
                }
                id = R.id.iv_add;
                ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (ivAdd == null) {
                    break missingId;
                }
                id = R.id.iv_month;
                ImageView ivMonth = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (ivMonth == null) {
                    break missingId;
                }
                id = R.id.iv_plan;
                ImageView ivPlan = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (ivPlan == null) {
                    break missingId;
                }
                id = R.id.iv_snacks;
                ImageView ivSnacks = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (ivSnacks == null) {
                    break missingId;
                }
                id = R.id.iv_weight;
                ImageView ivWeight = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (ivWeight == null) {
                    break missingId;
                }
                id = R.id.recycler_view_food;
                RecyclerView recyclerViewFood = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (recyclerViewFood == null) {
                    break missingId;
                }
                id = R.id.tv_plan;
                TextView tvPlan = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (tvPlan == null) {
                    break missingId;
                }
                id = R.id.tv_title;
                TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (tvTitle == null) {
                    break missingId;
                }
                // The inflated root must be a LinearLayout for this cast; it becomes the
                // activity's content view.
                LinearLayout root = (LinearLayout) view;
                binding = new ActivityFitnessBinding(root, atvAll, atvCarbonWater, atvFat, atvProtein,
                        dynamicArcProgressAll, dynamicArcProgressCarbonWater, dynamicArcProgressFat,
                        dynamicArcProgressProtein, ivAdd, ivMonth, ivPlan, ivSnacks, ivWeight,
                        recyclerViewFood, tvPlan, tvTitle);
                setContentView(root);
                break bind;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // ORs in the underline flag, so tvPlan keeps its existing paint flags and also gets an
        // underline.
        binding.tvPlan.getPaint().setFlags(binding.tvPlan.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerViewFood.setLayoutManager(layoutManager);
        // The adapter is created before any refresh, since refreshFoodList and refreshSnacksList
        // read and replace its data.
        mealAdapter = new GoodsAdapter(13);
        mealAdapter.setOnItemClickListener(new MealItemClickListener(this, 0));
        mealAdapter.setOnItemLongClickListener(new MealItemLongClickListener(this, 1));
        binding.recyclerViewFood.setAdapter(mealAdapter);

        binding.dynamicArcProgressFat.setProgressColor(this.getColor(R.color.color_red));
        binding.dynamicArcProgressFat.setBackgroundColor(this.getColor(R.color.color_red));
        binding.dynamicArcProgressFat.setStrokeWidthDp(30);
        binding.dynamicArcProgressFat.setArcHeightRatio(0.75f);

        binding.dynamicArcProgressCarbonWater.setProgressColor(this.getColor(R.color.color_yellow));
        binding.dynamicArcProgressCarbonWater.setBackgroundColor(this.getColor(R.color.color_yellow));
        binding.dynamicArcProgressCarbonWater.setStrokeWidthDp(30);
        binding.dynamicArcProgressCarbonWater.setArcHeightRatio(0.75f);

        binding.dynamicArcProgressProtein.setProgressColor(this.getColor(R.color.color_green));
        binding.dynamicArcProgressProtein.setBackgroundColor(this.getColor(R.color.color_green));
        binding.dynamicArcProgressProtein.setStrokeWidthDp(30);
        binding.dynamicArcProgressProtein.setArcHeightRatio(0.75f);

        binding.dynamicArcProgressAll.setProgressColor(this.getColor(R.color.color_blue));
        binding.dynamicArcProgressAll.setBackgroundColor(this.getColor(R.color.color_blue));
        binding.dynamicArcProgressAll.setStrokeWidthDp(30);
        binding.dynamicArcProgressAll.setArcHeightRatio(0.75f);

        // Legacy migration: when no combined plan JSON exists but the older "fitnessPlanData3" key
        // has content, a type-0 plan is rebuilt from five older preference keys and saved back as
        // JSON. Otherwise the JSON plan, if there is one, is parsed.
        final String fitnessPlanAllData = AppPreferences.getFitnessPlanAllData(getApplicationContext());
        if (TextUtils.isEmpty(fitnessPlanAllData) && !TextUtils.isEmpty(PrefsStore.getInstance(getApplicationContext()).prefs.getString("fitnessPlanData3", ""))) {
            plan = new FitnessAllPlanBean();
            plan.setNowType(0);
            FitnessAllPlanBean.FitnessPlanType1Bean detail = new FitnessAllPlanBean.FitnessPlanType1Bean();
            plan.setType1Bean(detail);
            {
                String fitnessPlanData1 = PrefsStore.getInstance(getApplicationContext()).prefs.getString("fitnessPlanData1", "");
                String fitnessPlanData2 = PrefsStore.getInstance(getApplicationContext()).prefs.getString("fitnessPlanData2", "");
                String fitnessPlanData3 = PrefsStore.getInstance(getApplicationContext()).prefs.getString("fitnessPlanData3", "");
                int fitnessPlanData4 = PrefsStore.getInstance(getApplicationContext()).prefs.getInt("fitnessPlanData4", 0);
                String fitnessPlanData5 = PrefsStore.getInstance(getApplicationContext()).prefs.getString("fitnessPlanData5", "");

                // Fields are comma-separated. Key 1 holds sex, height, weight and age; key 2 holds
                // type, anaerobic exercise and three proportions; key 3 holds eight integer
                // results. A key with the wrong field count is skipped whole, and an unparsable
                // field leaves that detail at its default.
                if (!fitnessPlanData1.isEmpty() && !fitnessPlanData2.isEmpty() && !fitnessPlanData3.isEmpty()) {
                    String[] part1 = fitnessPlanData1.split(",");
                    String[] part2 = fitnessPlanData2.split(",");
                    String[] part3 = fitnessPlanData3.split(",");
                    if (part1.length == 4) {
                        // Only "1" maps to sex 1; any other text, including an empty field, maps
                        // to 0.
                        detail.setSex(part1[0].equals("1") ? 1 : 0);
                        try {
                            detail.setHeight(Integer.parseInt(part1[1]));
                        } catch (Exception e) {
                        }
                        try {
                            detail.setWeight(Double.parseDouble(part1[2]));
                        } catch (Exception e) {
                        }
                        try {
                            detail.setAge(Integer.parseInt(part1[3]));
                        } catch (Exception e) {
                        }
                    }
                    if (part2.length == 5) {
                        detail.setType(part2[0].equals("1") ? 1 : 0);
                        try {
                            detail.setAnaerobicExercise(Integer.parseInt(part2[1]));
                        } catch (Exception e) {
                            // Unlike the other fields, a bad anaerobic value is written as 0
                            // explicitly.
                            detail.setAnaerobicExercise(0);
                        }
                        try {
                            detail.setProportion1(Double.parseDouble(part2[2]));
                        } catch (Exception e) {
                        }
                        try {
                            detail.setProportion2(Double.parseDouble(part2[3]));
                        } catch (Exception e) {
                        }
                        try {
                            detail.setProportion3(Double.parseDouble(part2[4]));
                        } catch (Exception e) {
                        }
                    }
                    if (part3.length == 8) {
                        // One try covers all eight results, so the first bad value stops the
                        // sequence. If the fifth value is not a number, A, B, F1 and F2 are set
                        // and G1 through H2 keep their defaults.
                        try {
                            detail.setResultA(Integer.parseInt(part3[0]));
                            detail.setResultB(Integer.parseInt(part3[1]));
                            detail.setResultF1(Integer.parseInt(part3[2]));
                            detail.setResultF2(Integer.parseInt(part3[3]));
                            detail.setResultG1(Integer.parseInt(part3[4]));
                            detail.setResultG2(Integer.parseInt(part3[5]));
                            detail.setResultH1(Integer.parseInt(part3[6]));
                            detail.setResultH2(Integer.parseInt(part3[7]));
                        } catch (Exception e) {
                        }
                    }
                }

                // The day index comes from key 4 and is 0 if the key is absent; it is clamped
                // further down along with the rest of the plan.
                plan.setNowPlanType(fitnessPlanData4);

                String data = fitnessPlanData5;
                // Key 5 holds ';'-separated records of four comma-separated fields, the first
                // being an integer exercise type. An empty key yields one empty record with a
                // single field, which is skipped. Each kept record gets a new random id: a UUID
                // with its dashes removed, 32 hex characters.
                for (String object : data.split(";")) {
                    String[] parts = object.split(",");
                    if (parts.length == 4) {
                        try {
                            int exerciseType = Integer.parseInt(parts[0]);
                            AerobicExerciseEventBean aerobicExerciseEventBean = new AerobicExerciseEventBean(UUID.randomUUID().toString().replace("-", ""),
                                    exerciseType, parts[1], parts[2], parts[3]);
                            detail.getAerobicExerciseEventBeans().add(aerobicExerciseEventBean);
                        } catch (Exception e) {
                        }
                    }
                }

            }
            // Saves the rebuilt plan as JSON under "fitnessPlanAllData" through PrefsStore.
            String data = new Gson().toJson(plan);
            PrefsStore.getInstance(getApplicationContext()).putString("fitnessPlanAllData", data);
        } else {
            final String data = AppPreferences.getFitnessPlanAllData(getApplicationContext());
            if (!TextUtils.isEmpty(data)) {
                plan = new Gson().fromJson(data, FitnessAllPlanBean.class);
            } else {
                plan = null;
            }
        }
        // Same derivation and clamping as the plan-refresh event: -1 when there is no plan, and an
        // out-of-range day index falls back to 0 (the range is 0–7 for type 0 and 0–2 for type 1).
        planType = plan == null ? -1 : plan.getNowType();
        if (plan != null) {
            dayIndex = plan.getNowPlanType();
            if (plan.getNowType() == 0) {
                if (dayIndex < 0 || dayIndex > 7) {
                    dayIndex = 0;
                }
            } else if (plan.getNowType() == 1) {
                if (dayIndex < 0 || dayIndex > 2) {
                    dayIndex = 0;
                }
            }
        }
        // With no plan, no refresh runs here, so the arcs and labels keep their initial state.
        loadPlanTargets();

        // Seven click sources each get a NavClickListener with its own index, 0 to 6. The throttle
        // passes one click per 300 ms, so a double tap is delivered once.
        HabitUtils.clicks(binding.tvTitle).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new NavClickListener(FitnessActivity.this, 0));
        HabitUtils.clicks(binding.ivAdd).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new NavClickListener(FitnessActivity.this, 1));
        HabitUtils.clicks(binding.ivSnacks).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new NavClickListener(FitnessActivity.this, 2));
        HabitUtils.clicks(binding.ivPlan).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new NavClickListener(FitnessActivity.this, 3));
        HabitUtils.clicks(binding.ivWeight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new NavClickListener(FitnessActivity.this, 4));
        HabitUtils.clicks(binding.tvPlan).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new NavClickListener(FitnessActivity.this, 5));
        HabitUtils.clicks(binding.ivMonth).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new NavClickListener(FitnessActivity.this, 6));

        // Long-click indexes 0, 1 and 2 go to the add, snacks and month icons, the same numbering
        // showHintPop uses for those icons.
        binding.ivAdd.setOnLongClickListener(new TabLongClickListener(this, 0));
        binding.ivSnacks.setOnLongClickListener(new TabLongClickListener(this, 1));
        binding.ivMonth.setOnLongClickListener(new TabLongClickListener(this, 2));
    }

    /**
     * The isRegistered check means unregister runs only for a registered instance, and this
     * happens before super.onDestroy.
     */
    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
