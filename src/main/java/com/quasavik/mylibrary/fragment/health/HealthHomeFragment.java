/*
 * Shows today's health log as one list of diet, drink, workout and supplement entries, with four
 * progress tiles. It rebuilds both when the view is created, when the fragment resumes and when a
 * refresh event arrives. refreshHomeData turns today's food eats into list items and passes the
 * same growing list through callback objects tagged 13 and 7, whose next steps are
 * buildDietItemsAndContinue (which fetches supplement intake logs) and then buildWorkoutItems.
 * buildWorkoutItems adds workout items, orders the list according to listMode, hands it to the
 * adapter and repaints the tiles. refreshHomeData and both static steps return early once
 * onDestroyView has cleared the binding.
 */
package com.quasavik.mylibrary.fragment.health;

import app.disposal.HabitUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.bean.FitnessAllPlanBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.bean.WorkoutSetBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.message.FitnessFoodEventBean;
import com.quasavik.mylibrary.bean.StatItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.adapter.StatItemAdapter;

import app.task3.TaskCallback;

import app.family.SortComparator;

import app.data3.AppDatabaseQueries;



import app.holder.BillAnalysisBinding;
import app.holder.MultiTaskCallback;
import app.holder.TaggedCallback;

import app.localdata.LocalDataUtils;

import model.HomeCenterRoute;
import model.RefreshCommand;
import model.RefreshMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.supplement.SupplementNavigator;

public class HealthHomeFragment extends Fragment {

    /**
     * Holds the views found in onCreateView. It is null before onCreateView and after
     * onDestroyView, which is what the early-return checks in the refresh chain test for.
     */
    public BillAnalysisBinding binding;
    public StatItemAdapter adapter;
    public static final int INITIAL_MODE = 0;
    /**
     * True only when the "health" preferences store "list" under health_home_view_mode; the
     * default "grid" gives false. It is read once per view creation, and buildWorkoutItems uses it
     * to choose between flat sorted rows and grouped rows with headers.
     */
    public boolean listMode;
    /**
     * Main-thread EventBus handler. It refreshes only when the command's mode equals "refresh";
     * any other mode is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCommand event) {
        if (event.mode.equals("refresh")) {
            refreshHomeData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeCenterRoute event) {
        if (event.route.equals("refresh")) {
            refreshHomeData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FitnessFoodEventBean event) {
        if (event.getMessage().equals("refresh")) {
            refreshHomeData();
        }
    }

    /**
     * Unlike the three handlers above, any RefreshMessage triggers a refresh, whatever its
     * content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshMessage event) {
        refreshHomeData();
    }

    /**
     * Looks up each required child in turn and sets id just before each lookup, so the exception
     * at the end names the first view that was missing. For example, if iv_drink is absent, id
     * still holds R.id.iv_drink when the nested checks fall through.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_home, container, false);
        int id = R.id.iv_diet;
        ImageView ivDiet = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_diet);
        if (ivDiet != null) {
            id = R.id.iv_drink;
            ImageView ivDrink = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_drink);
            if (ivDrink != null) {
                id = R.id.iv_exercise;
                ImageView ivExercise = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_exercise);
                if (ivExercise != null) {
                    id = R.id.iv_supplement;
                    ImageView ivSupplement = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_supplement);
                    if (ivSupplement != null) {
                        id = R.id.ll_diet;
                        LinearLayout llDiet = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_diet);
                        if (llDiet != null) {
                            id = R.id.ll_drink;
                            LinearLayout llDrink = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_drink);
                            if (llDrink != null) {
                                id = R.id.ll_exercise;
                                LinearLayout llExercise = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_exercise);
                                if (llExercise != null) {
                                    id = R.id.ll_section_all;
                                    LinearLayout llSectionAll = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_section_all);
                                    if (llSectionAll != null) {
                                        id = R.id.ll_section_diet;
                                        LinearLayout llSectionDiet = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_section_diet);
                                        if (llSectionDiet != null) {
                                            id = R.id.ll_section_supplement;
                                            LinearLayout llSectionSupplement = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_section_supplement);
                                            if (llSectionSupplement != null) {
                                                id = R.id.ll_section_water;
                                                LinearLayout llSectionWater = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_section_water);
                                                if (llSectionWater != null) {
                                                    id = R.id.ll_supplement;
                                                    LinearLayout llSupplement = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_supplement);
                                                    if (llSupplement != null) {
                                                        id = R.id.rcf_diet;
                                                        RoundedCornerFrameLayout rcfDiet = (RoundedCornerFrameLayout) ViewBindings.findChildViewById(view, R.id.rcf_diet);
                                                        if (rcfDiet != null) {
                                                            id = R.id.rcf_drink;
                                                            RoundedCornerFrameLayout rcfDrink = (RoundedCornerFrameLayout) ViewBindings.findChildViewById(view, R.id.rcf_drink);
                                                            if (rcfDrink != null) {
                                                                id = R.id.rcf_exercise;
                                                                RoundedCornerFrameLayout rcfExercise = (RoundedCornerFrameLayout) ViewBindings.findChildViewById(view, R.id.rcf_exercise);
                                                                if (rcfExercise != null) {
                                                                    id = R.id.rcf_supplement;
                                                                    RoundedCornerFrameLayout rcfSupplement = (RoundedCornerFrameLayout) ViewBindings.findChildViewById(view, R.id.rcf_supplement);
                                                                    if (rcfSupplement != null) {
                                                                        id = R.id.rv_all_list;
                                                                        RecyclerView rvAllList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_all_list);
                                                                        if (rvAllList != null) {
                                                                            id = R.id.rv_diet;
                                                                            RecyclerView rvDiet = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_diet);
                                                                            if (rvDiet != null) {
                                                                                id = R.id.rv_supplement;
                                                                                RecyclerView rvSupplement = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_supplement);
                                                                                if (rvSupplement != null) {
                                                                                    id = R.id.rv_water;
                                                                                    RecyclerView rvWater = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_water);
                                                                                    if (rvWater != null) {
                                                                                        id = R.id.tv_diet;
                                                                                        TextView tvDiet = (TextView) ViewBindings.findChildViewById(view, R.id.tv_diet);
                                                                                        if (tvDiet != null) {
                                                                                            id = R.id.tv_drink;
                                                                                            TextView tvDrink = (TextView) ViewBindings.findChildViewById(view, R.id.tv_drink);
                                                                                            if (tvDrink != null) {
                                                                                                id = R.id.tv_exercise;
                                                                                                TextView tvExercise = (TextView) ViewBindings.findChildViewById(view, R.id.tv_exercise);
                                                                                                if (tvExercise != null) {
                                                                                                    id = R.id.tv_supplement;
                                                                                                    TextView tvSupplement = (TextView) ViewBindings.findChildViewById(view, R.id.tv_supplement);
                                                                                                    if (tvSupplement != null) {
                                                                                                        // The layout's root must itself be a
                                                                                                        // NestedScrollView, or this cast throws
                                                                                                        // ClassCastException.
                                                                                                        NestedScrollView root = (NestedScrollView) view;
                                                                                                        this.binding = new BillAnalysisBinding(root, ivDiet, ivDrink, ivExercise,
                                                                                                                ivSupplement, llDiet, llDrink, llExercise,
                                                                                                                llSectionAll, llSectionDiet, llSectionSupplement, llSectionWater,
                                                                                                                llSupplement, rcfDiet, rcfDrink, rcfExercise,
                                                                                                                rcfSupplement, rvAllList, rvDiet, rvSupplement, rvWater,
                                                                                                                tvDiet, tvDrink, tvExercise, tvSupplement);
                                                                                                        return root;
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
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. getResourceName turns the stored id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Registration here is paired with unregistration in onDestroyView. EventBus throws if the
     * same subscriber registers twice, so a recreated view depends on that pairing.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("health", Context.MODE_PRIVATE);
            // If no activity is attached, listMode keeps whatever value it already had.
            listMode = "list".equals(prefs.getString("health_home_view_mode", "grid"));
        }

        // 初始化列表
        adapter = new StatItemAdapter(null);
        // The adapter is created with no data. The mode is copied onto it before any rows are
        // bound, so rows can be laid out for the chosen mode.
        adapter.listMode = listMode;

        adapter.addItemType(0, R.layout.item_health_home_header);
        adapter.addItemType(1, R.layout.item_health_home_all);

        // Only taps on the tv_time child of a row reach the child-click listener set below.
        adapter.addChildClickViewIds(R.id.tv_time);

        // 确保 RecyclerView 有布局管理器
        ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(requireContext()));
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);

        // Tag 0 marks adapter child clicks. The four view click streams below use tags 1 to 4, so
        // one listener class can tell the sources apart.
        adapter.setOnItemChildClickListener(new HealthFragmentClickListener(this, 0));

        // Hides three sections that this screen never shows again in the shown code.
        hideSections();

        // 分别设置点击事件
        HabitUtils.clicks(binding.rootLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HealthFragmentClickListener(this, 1));
        // throttleFirst lets only the first click in each 300 ms window through, so a quick double
        // tap on one of these four views fires its handler once.
        HabitUtils.clicks((LinearLayout) binding.pieChart).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HealthFragmentClickListener(this, 2));
        HabitUtils.clicks((LinearLayout) binding.moreLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HealthFragmentClickListener(this, 3));
        HabitUtils.clicks((LinearLayout) binding.showType0Layout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HealthFragmentClickListener(this, 4));

        // The first fill of the list and tiles. onResume follows onViewCreated, so on first
        // display the chain runs a second time right after this.
        refreshHomeData();
    }

    /**
     * Refreshing on resume picks up entries that were added or changed while another screen was in
     * front.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshHomeData();
    }

    /**
     * Returns null when the fragment is detached or hosted by any other activity, so callers must
     * check the result.
     */
    public final HealthActivity getHealthActivity() {
        if (getActivity() instanceof HealthActivity) {
            return (HealthActivity) getActivity();
        }
        return null;
    }

    /**
     * Builds diet items for today and starts the chain. The date string is in yyyy-MM-dd form in
     * the default locale, and the same string is passed to every later query so all steps look at
     * one day.
     */
    public final void refreshHomeData() {
        if (binding == null || getContext() == null) return;
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        ArrayList<StatItemBean> allItems = new ArrayList<>();
        ArrayList<FoodEatBean> dietLogs = AppDatabaseQueries.queryFoodEatsByDate(getContext(), todayDate);
        ArrayList<FoodTypeBean> typeList = app.data2.AppDataUtils.getFoodTypes(getContext());

        HashMap<String, FoodTypeBean> typeMap = new HashMap<>();
        for (FoodTypeBean type : typeList) {
            // Indexes food types by id so each eat can find its type with one map lookup instead
            // of a scan. If two types share an id, the later one in the list wins.
            typeMap.put(type.id, type);
        }
        for (FoodEatBean eat : dietLogs) {
            FoodTypeBean type = typeMap.get(eat.getFoodId());

            // An eat whose food type is not found still gets a row, with an empty name.
            String egg = "";
            if (type != null) {
                egg = type.name;
            }

            // Type 0 marks a diet item. It also picks the header title typeNames[0] when the list
            // is grouped. The amount shows as grams, for example 150 becomes "150g".
            StatItemBean dietItem = new StatItemBean(
                    eat.getHour(),
                    egg,
                    eat.getGrams() + "g",
                    0
            );
            dietItem.id = eat.getId();
            dietItem.time = eat.getCreateTime();
            allItems.add(dietItem);
        }

        // Hands the list and date to the drink-log query. The rest of the chain continues from the
        // callback tagged 13, not from this method.
        LocalDataUtils.queryDrinkLogs(getContext(), todayDate, new TaggedCallback(this, allItems, todayDate, 13));
    }

    /** The name the drink-log error path uses (app.holder.TaggedCallback 13): the same next step. */
    public static void loadDietRecords(HealthHomeFragment fragment, String todayDate, List<StatItemBean> items) {
        buildDietItemsAndContinue(fragment, todayDate, items);
    }

    /**
     * Despite its name, this step adds no diet items. It checks that the view still exists, then
     * asks a SupplementNavigator for the day's intake logs. The MultiTaskCallback tagged 7 carries
     * the navigator, the same list and the date forward.
     */
    public static void buildDietItemsAndContinue(HealthHomeFragment fragment, String todayDate, List<StatItemBean> items) {
        if (fragment.binding == null || fragment.getContext() == null) return;

        // createImageLoader's result is cast to SupplementNavigator here. If it returns any other
        // type, the cast throws ClassCastException.
        SupplementNavigator supplementNavigator = (SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(fragment.requireContext(), false);
        supplementNavigator.fetchIntakeLogsForDate(new MultiTaskCallback(fragment, supplementNavigator, items, todayDate, 7, 0), todayDate);
    }

    /** The name the supplement-log error path uses (MultiTaskCallback 7): the same next step. */
    public static void showSupplements(HealthHomeFragment fragment, String todayDate, List<StatItemBean> items) {
        buildWorkoutItems(fragment, todayDate, items);
    }

    /**
     * Final step of the chain. It appends workout items, orders the list, gives it to the adapter,
     * then repaints the diet, drink, workout and supplement tiles.
     */
    public static void buildWorkoutItems(HealthHomeFragment fragment, String todayDate, List<StatItemBean> items) {
        if (fragment.binding == null || fragment.getContext() == null) return;

        // Workout items are added only when a session exists for the day. Without one, the action
        // logs are not read at all.
        if (kotlin.reflect.w_2.getWorkoutSessionByDate(fragment.requireContext(), todayDate) != null) {
            ArrayList<WorkoutActionLogBean> logBeans = kotlin.reflect.w_2.getActionLogsByDate(fragment.requireContext(), todayDate);
            for (WorkoutActionLogBean b : logBeans) {
                WorkoutActionBean bean = kotlin.reflect.w_2.getWorkoutActionById(fragment.requireContext(), b.getActionId());
                String actionName = bean != null ? bean.getName() : "";
                // resultData totals weight times reps across all sets, and num totals reps. For
                // sets of 20×10 and 22.5×8, resultData is 200 + 180 = 380 and num is 18.
                double resultData = 0;
                int num = 0;

                try {
                    Type type = new TypeToken<List<WorkoutSetBean>>(){}.getType();
                    // The sets are stored as a JSON array in the log. If parsing or summing
                    // throws, the catch below keeps whatever was added before the exception, and
                    // the row is still created.
                    List<WorkoutSetBean> sets = new Gson().fromJson(b.getSetsData(), type);
                    if (sets != null) {
                        for (WorkoutSetBean set : sets) {
                            resultData = resultData + (set.getWeight() * set.getReps());
                            num = num + set.getReps();
                        }
                    }
                } catch (Exception e) {
                    // 如果JSON解析失败，记录错误日志
                    e.printStackTrace();
                }

                // Load wins over reps: 380.0 shows as "380kg" and 37.5 as "37.5kg". If all weights
                // are 0 but reps are 30, it shows "30次". If both totals are 0, the description
                // stays empty.
                String desc = "";
                if (resultData > 0) {
                    // The int cast test drops the ".0" from whole numbers. A value above the int
                    // range would fail this test and print in its double form.
                    desc = (resultData == (int) resultData ? String.valueOf((int) resultData) : String.valueOf(resultData)) + "kg";
                } else if (num > 0) {
                    desc = num + "次";
                }
                // Type 2 marks a workout item, matching typeNames[2] when grouping.
                StatItemBean workoutItem = new StatItemBean(
                        b.getHour(),
                        actionName,
                        desc,
                        2
                );
                workoutItem.id = String.valueOf(b.getId());
                workoutItem.time = b.getLogTime();
                items.add(workoutItem);
            }
        }

        // In list mode the items are only sorted, with no header rows.
        if (fragment.listMode) {
            Collections.sort(items, new SortComparator(7));
        } else {
            // Grid mode sorts first, then inserts headers. Because a header is added whenever the
            // type differs from the previous item, the sort must keep equal types together for
            // each type to get one header.
            Collections.sort(items, new SortComparator(8));

            // 按类型分组（手动创建组头）
            ArrayList<StatItemBean> groupedList = new ArrayList<>();
            // Starting at -1, which no item type equals, guarantees the first item always gets a
            // header. An item type outside 0 to 3 would throw ArrayIndexOutOfBoundsException on
            // typeNames.
            int lastType = -1;
            String[] typeNames = {"饮食", "饮水", "锻炼", "保健品"};

            for (StatItemBean item : items) {
                // Example: sorted types [0, 0, 2, 3] become [header 0, 0, 0, header 2, 2, header
                // 3, 3].
                if (item.type != lastType) {
                    String typeName = typeNames[item.type];
                    // 使用空时间作为组头，type等于该组类型
                    StatItemBean header = new StatItemBean("", typeName, "", item.type);
                    header.itemType = 0; // 设为0，使用组头布局
                    groupedList.add(header);
                    lastType = item.type;
                }
                groupedList.add(item);
            }
            // Replaces the contents in place, so the list object passed through the chain is the
            // one handed to the adapter below.
            items.clear();
            items.addAll(groupedList);
        }

        // Header rows count as items, so this section shows whenever at least one entry exists.
        fragment.binding.showType1Layout.setVisibility(!items.isEmpty() ? View.VISIBLE : View.GONE);
        // Gives the adapter the same list instance that was just built.
        fragment.adapter.setNewInstance(items);

        // 饮食进度：今日摄入热量占计划目标热量的比例
        Context dietContext = fragment.requireContext();
        RoundedCornerFrameLayout dietLayout = (RoundedCornerFrameLayout) fragment.binding.pieChart2;
        // The diet tile compares today's intake with a target built from the saved plan. The
        // target is protein and carbohydrate grams times 4 plus fat grams times 9. Any missing
        // plan, parse failure or unknown nowType leaves all three values null, and the tile goes
        // transparent.
        String planJson = AppPreferences.getFitnessPlanAllData(dietContext);
        BigDecimal proteinKcal = null;
        BigDecimal carbsKcal = null;
        BigDecimal fatKcal = null;
        // Only a non-empty saved string is parsed. Exceptions inside are swallowed, so a broken
        // plan just hides the progress.
        if (!planJson.isEmpty()) {
            try {
                FitnessAllPlanBean planBean = new Gson().fromJson(planJson, FitnessAllPlanBean.class);
                // nowType 0 reads the three results from type1Bean. nowType 1 reads from
                // type2Bean, where nowPlanType 0, 1 and any other value each select a different
                // triple of results.
                if (planBean != null && planBean.getNowType() == 0 && planBean.getType1Bean() != null) {
                    FitnessAllPlanBean.FitnessPlanType1Bean type1Bean = planBean.getType1Bean();
                    // Example: protein 150, carbohydrate 200 and fat 60 give 600, 800 and 540
                    // kcal.
                    proteinKcal = BigDecimal.valueOf(type1Bean.getResultA() * 4L);
                    carbsKcal = BigDecimal.valueOf(type1Bean.getResultB() * 4L);
                    fatKcal = BigDecimal.valueOf(type1Bean.getResultF1() * 9L);
                } else if (planBean != null && planBean.getNowType() == 1 && planBean.getType2Bean() != null) {
                    int nowPlanType = planBean.getNowPlanType();
                    if (nowPlanType == 0) {
                        proteinKcal = BigDecimal.valueOf(planBean.getType2Bean().getResult1() * 4L);
                        carbsKcal = BigDecimal.valueOf(planBean.getType2Bean().getResult3() * 4L);
                        fatKcal = BigDecimal.valueOf(planBean.getType2Bean().getResult2() * 9L);
                    } else if (nowPlanType == 1) {
                        proteinKcal = BigDecimal.valueOf(planBean.getType2Bean().getResult4() * 4L);
                        carbsKcal = BigDecimal.valueOf(planBean.getType2Bean().getResult6() * 4L);
                        fatKcal = BigDecimal.valueOf(planBean.getType2Bean().getResult5() * 9L);
                    } else {
                        proteinKcal = BigDecimal.valueOf(planBean.getType2Bean().getResult7() * 4L);
                        carbsKcal = BigDecimal.valueOf(planBean.getType2Bean().getResult9() * 4L);
                        fatKcal = BigDecimal.valueOf(planBean.getType2Bean().getResult8() * 9L);
                    }
                }
            } catch (Exception e) {
                // 解析失败时不显示进度
            }
        }
        // All three values must be set for the target to be used. Together they give, for example,
        // 600 + 800 + 540 = 1940.
        if (proteinKcal != null && carbsKcal != null && fatKcal != null) {
            int targetKcal = proteinKcal.intValue() + carbsKcal.intValue() + fatKcal.intValue();
            // A zero or negative target avoids dividing by it below and shows no fill.
            if (targetKcal <= 0) {
                dietLayout.setBackgroundColor(ContextCompat.getColor(dietContext, R.color.color_translate));
            } else {
                // Queries today's eats again, this time to total their macronutrients rather than
                // to build rows.
                String dietDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                ArrayList<FoodTypeBean> foodTypes = app.data2.AppDataUtils.getFoodTypes(dietContext);
                ArrayList<FoodEatBean> foodEats = AppDatabaseQueries.queryFoodEatsByDate(dietContext, dietDate);
                HashMap<String, FoodTypeBean> foodTypeMap = new HashMap<>();
                for (FoodTypeBean type : foodTypes) {
                    foodTypeMap.put(type.id, type);
                }
                int protein = 0;
                int carbs = 0;
                int fat = 0;
                for (FoodEatBean eat : foodEats) {
                    FoodTypeBean type = foodTypeMap.get(eat.getFoodId());
                    if (type != null) {
                        // Each eat scales its type's per-portion values by eaten grams over the
                        // portion grams and truncates each entry to int. Eating 150 g of a food
                        // listed per 100 g with 20 protein and 5 fat adds 30 protein and 7 fat
                        // (7.5 truncated).
                        protein += (int) (eat.getGrams() * 1.0 / type.grams * type.protein);
                        carbs += (int) (eat.getGrams() * 1.0 / type.grams * type.carbonWater);
                        fat += (int) (eat.getGrams() * 1.0 / type.grams * type.fat);
                    }
                }
                // Intake kcal is fat times 9 plus protein and carbohydrate times 4, truncated,
                // divided by the target and capped at 1. With 30 protein and 7 fat that is 183,
                // and 183 / 1940 ≈ 0.094.
                float progress = Math.min((float) (int) (fat * 9.0 + (protein + carbs) * 4.0) / targetKcal, 1.0f);
                if (progress <= 0.0f) {
                    dietLayout.setBackgroundColor(ContextCompat.getColor(dietContext, R.color.color_translate));
                } else {
                    // Fills that fraction of the tile with green over a gray background. The cap
                    // means an overshoot still shows as full.
                    dietLayout.setGradientBackground(
                            new int[]{ContextCompat.getColor(dietContext, R.color.color_green)},
                            new float[]{progress},
                            ContextCompat.getColor(dietContext, R.color.color_gray)
                    );
                }
            }
        } else {
            dietLayout.setBackgroundColor(ContextCompat.getColor(dietContext, R.color.color_translate));
        }

        // 饮水进度：目标为0时显示透明，否则查询今日饮水记录后更新
        Context drinkContext = fragment.requireContext();
        RoundedCornerFrameLayout drinkLayout = (RoundedCornerFrameLayout) fragment.binding.showType1View;
        // A target of 0 or less means no water goal, so the tile stays transparent without
        // querying drink logs.
        int drinkTarget = AppPreferences.getWaterTarget(drinkContext);
        if (drinkTarget <= 0) {
            drinkLayout.setBackgroundColor(ContextCompat.getColor(drinkContext, R.color.color_translate));
        } else {
            // The callback tagged 27 receives the tile, context and target and does the drink-tile
            // painting once the logs arrive.
            LocalDataUtils.queryDrinkLogs(drinkContext,
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                    new TaskCallback(fragment, drinkLayout, drinkContext, drinkTarget, 27));
        }

        // The workout tile is all-or-nothing, not proportional. It reads the same session and
        // action logs that the list step used above.
        if (fragment.binding != null) {
            Context context = fragment.requireContext();
            RoundedCornerFrameLayout layout = (RoundedCornerFrameLayout) fragment.binding.showType2View;
            String todayDateLocal = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            // 获取今日的健身记录
            if (kotlin.reflect.w_2.getWorkoutSessionByDate(context, todayDateLocal) == null) {
                // 1. workoutLog 为空，显示透明
                layout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_translate));
            } else {
                // 2. workoutLog 不为空，检查 workoutDetails
                ArrayList<WorkoutActionLogBean> workoutDetails = kotlin.reflect.w_2.getActionLogsByDate(context, todayDateLocal);
                // A session without any action logs still counts as no workout for the tile.
                if (workoutDetails.isEmpty()) {
                    // 3. workoutDetails 为空，显示透明
                    layout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_translate));
                } else {
                    // 4. workoutDetails 不为空，显示绿色
                    // 使用 1.0f 的权重显示绿色
                    layout.setGradientBackground(
                            new int[]{ContextCompat.getColor(context, R.color.color_green)},
                            new float[]{1.0f},
                            ContextCompat.getColor(context, R.color.color_gray)
                    );
                }
            }
        }

        // The supplement tile is painted by the four-argument MultiTaskCallback after
        // fetchSupplementItems runs. It uses a fresh navigator, separate from the one that fetched
        // intake logs.
        if (fragment.binding != null) {
            Context context = fragment.requireContext();
            RoundedCornerFrameLayout layout = (RoundedCornerFrameLayout) fragment.binding.title1View;

            SupplementNavigator supplementNavigator = (SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(context, false);
            supplementNavigator.fetchSupplementItems(new MultiTaskCallback(fragment, layout, context, supplementNavigator));
        }
    }

    /**
     * Safe to call before the binding exists; it then does nothing.
     */
    public final void hideSections() {
        if (binding == null) return;
        binding.showType2Layout.setVisibility(View.GONE);
        binding.topLayout.setVisibility(View.GONE);
        binding.chart4.setVisibility(View.GONE);
    }

    /**
     * Unregistering here stops events from reaching a fragment whose view is gone. The
     * isRegistered check avoids unregistering a subscriber that never registered.
     */
    @Override
    public final void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the binding makes later refreshes and chain steps return at their null checks
        // instead of touching destroyed views.
        binding = null;
        super.onDestroyView();
    }
}
