/*
 * Turns a click on the diet screen into one of five actions, chosen by the code the instance was
 * built with: opening the food-add, data-view or monthly-fitness screen, showing a popup to pick
 * the fitness plan type, or showing a popup to pick the current plan's day. Each instance holds
 * one code and its DietFragment, so one class serves several views. accept ignores the click
 * payload and reads the fragment's nowType, nowPlanType, allPlan and mealList. A pick in either
 * plan-day popup goes to a PlanTypeSelectListener, which writes the choice back into the fragment
 * and stores it.
 */
package com.quasavik.mylibrary.fragment.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.adapter.MultiTypeAdapter2;
import app.adapter.MultiTypeItemAdapter;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DataViewActivity;
import com.quasavik.mylibrary.activity.FitnessMonthActivity;
import com.quasavik.mylibrary.activity.FitnessPlanActivity;
import com.quasavik.mylibrary.activity.FoodAddActivity;
import com.quasavik.mylibrary.bean.FitnessAllPlanBean;
import com.quasavik.mylibrary.bean.SelectStringBean;
import com.quasavik.mylibrary.pop.FitnessPlanPop;
import com.quasavik.mylibrary.pop.FitnessPlanTypePop;
import com.quasavik.mylibrary.pop.FitnessPlanTypeConsumer;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.quasavik.mylibrary.pop.SelectStringPop2;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class DietClickConsumer implements ObjectConsumer {
    /**
     * Action code fixed at construction: 0 food add, 1 plan type popup, 2 data view, 3 plan day
     * popup, and any other value the monthly fitness screen.
     */
    public final int kind;
    /**
     * Host whose state is read on every click, and also written in the plan day branch when the
     * stored index is out of range.
     */
    public final DietFragment fragment;

    public DietClickConsumer(DietFragment dietFragment, int kind) {
        this.kind = kind;
        this.fragment = dietFragment;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int kind = this.kind;
        final DietFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                int useOnce = DietFragment.NO_VALUE;
                UiHelper.startFragmentActivity(fragment.requireActivity(), FoodAddActivity.class);
                return;
            case 1:
                int useOnce2 = DietFragment.NO_VALUE;
                fragment.getClass();
                final FitnessPlanTypePop typePop = new FitnessPlanTypePop(fragment.requireContext());
                // The layout must be set before the findViewById calls below, because the cards
                // and buttons are looked up inside it.
                typePop.setContentView(R.layout.pop_fitness_plan_type);
                RoundedCornerFrameLayout rcfType1 = (RoundedCornerFrameLayout) typePop.findViewById(R.id.rcf_type_1);
                RoundedCornerFrameLayout rcfType2 = (RoundedCornerFrameLayout) typePop.findViewById(R.id.rcf_type_2);
                // Highlights the card for the current type: nowType 0 colours the first card blue,
                // 1 colours the second, and any other value leaves both uncoloured.
                int nowType = fragment.nowType;
                if (nowType == 0) {
                    rcfType1.setBackgroundColor(typePop.getContext().getColor(R.color.color_blue));
                } else if (nowType == 1) {
                    rcfType2.setBackgroundColor(typePop.getContext().getColor(R.color.color_blue));
                }
                // Each control gets its own FitnessPlanTypeConsumer code: 0 for close, 1 and 2 for
                // the type cards, 3 and 4 for the video buttons. throttleFirst lets the first
                // click in each 300 ms window through and drops the rest, so a double tap acts
                // once.
                HabitUtils.clicks(typePop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FitnessPlanTypeConsumer(typePop, 0));
                HabitUtils.clicks(rcfType1).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FitnessPlanTypeConsumer(typePop, 1));
                HabitUtils.clicks(rcfType2).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FitnessPlanTypeConsumer(typePop, 2));
                HabitUtils.clicks(typePop.findViewById(R.id.iv_video_1)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FitnessPlanTypeConsumer(typePop, 3));
                HabitUtils.clicks(typePop.findViewById(R.id.iv_video_2)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FitnessPlanTypeConsumer(typePop, 4));
                typePop.showPopupWindow();
                return;
            case 2:
                int useOnce3 = DietFragment.NO_VALUE;
                UiHelper.startFragmentActivity(fragment.requireActivity(), DataViewActivity.class);
                return;
            case 3:
                FitnessAllPlanBean fitnessAllPlanBean = fragment.allPlan;
                // If there is no stored plan, or its type is -1, there is no day to choose, so the
                // plan setup screen opens instead of a popup.
                if (fitnessAllPlanBean == null || fitnessAllPlanBean.getNowType() == -1) {
                    UiHelper.startFragmentActivity(fragment.requireActivity(), FitnessPlanActivity.class);
                    return;
                } else if (fragment.nowType == 0) {
                    ArrayList<SelectStringBean> lists = new ArrayList<>();
                    lists.add(new SelectStringBean("早饭后练（早起版）"));
                    lists.add(new SelectStringBean("早饭后练（晚起版）"));
                    lists.add(new SelectStringBean("午饭前练"));
                    lists.add(new SelectStringBean("午饭后练"));
                    lists.add(new SelectStringBean("晚饭前练"));
                    lists.add(new SelectStringBean("晚饭后练"));
                    lists.add(new SelectStringBean("夜里练"));
                    lists.add(new SelectStringBean("无力训"));
                    int planType = fragment.nowPlanType;
                    // An out-of-range index is written back to the fragment as 0 before marking,
                    // so the get below cannot throw. For example, nowPlanType 8 with eight labels
                    // (indices 0–7) becomes 0, and the first label is checked.
                    if (planType < 0 || planType >= lists.size()) {
                        fragment.nowPlanType = 0;
                    }
                    lists.get(fragment.nowPlanType).checked = true;
                    final ArrayList mealList = fragment.mealList;
                    // A kind 0 listener updates the fragment's label, plan and stored JSON when a
                    // label is picked.
                    final PlanTypeSelectListener selectListener = new PlanTypeSelectListener(fragment, lists, 0);
                    final FitnessPlanPop fitnessPlanPop = new FitnessPlanPop(fragment.requireContext());
                    fitnessPlanPop.setContentView(R.layout.pop_fitness_plan);
                    RecyclerView recyclerView = (RecyclerView) fitnessPlanPop.findViewById(R.id.recycler_view);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fitnessPlanPop.getContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // The meal adapter must exist before the header is added to it; setList near
                    // the end fills it with mealList.
                    fitnessPlanPop.planBinder = new MultiTypeItemAdapter(19);
                    View inflate = LayoutInflater.from(fitnessPlanPop.getContext()).inflate(R.layout.header_fitness, recyclerView, false);
                    fitnessPlanPop.planBinder.addHeaderView(inflate);
                    recyclerView.setAdapter(fitnessPlanPop.planBinder);
                    RecyclerView stringView = (RecyclerView) fitnessPlanPop.findViewById(R.id.recycler_view_string);
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(fitnessPlanPop.getContext());
                    UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
                    // The labels use a wrapping flexbox layout. Taps on them go to this popup's
                    // PopupCallbacks code 27, and planFragment, set below, holds the listener for
                    // the pick.
                    MultiTypeAdapter5 adapter = UiHelper.setFlexLayoutAndCreate(stringView, flexboxLayoutManager, 3);
                    fitnessPlanPop.planAdapter = adapter;
                    adapter.setOnItemClickListener(new PopupCallbacks(fitnessPlanPop, 27));
                    stringView.setAdapter(adapter);
                    fitnessPlanPop.planAdapter.setList(lists);
                    fitnessPlanPop.planBinder.setList(mealList);
                    fitnessPlanPop.planFragment = selectListener;
                    fitnessPlanPop.showPopupWindow();
                    return;
                } else {
                    // Any other type offers three fixed labels in a plain list popup. The same
                    // reset to 0 applies, so a nowPlanType of 3 or more checks the first label.
                    ArrayList<SelectStringBean> lists2 = new ArrayList<>();
                    lists2.add(new SelectStringBean("高碳日"));
                    lists2.add(new SelectStringBean("中碳日"));
                    lists2.add(new SelectStringBean("低碳日"));
                    int planType = fragment.nowPlanType;
                    if (planType < 0 || planType >= lists2.size()) {
                        fragment.nowPlanType = 0;
                    }
                    lists2.get(fragment.nowPlanType).checked = true;
                    Context requireContext = fragment.requireContext();
                    // onSelect for kind 1 takes the same steps as for kind 0.
                    final PlanTypeSelectListener selectListener2 = new PlanTypeSelectListener(fragment, lists2, 1);
                    final SelectStringPop2 selectPop = new SelectStringPop2(requireContext);
                    selectPop.selectListener = selectListener2;
                    selectPop.setContentView(R.layout.pop_select_string);
                    // Touching outside closes this popup, as well as the throttled close button.
                    selectPop.setOutSideDismiss(true);
                    RecyclerView recyclerView2 = (RecyclerView) selectPop.findViewById(R.id.recycler_view);
                    recyclerView2.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(selectPop.getContext());
                    linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView2.setLayoutManager(linearLayoutManager2);
                    HabitUtils.clicks(selectPop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(selectPop, 17));
                    MultiTypeAdapter2 stringAdapter = new MultiTypeAdapter2(29, 0);
                    selectPop.stringAdapter = stringAdapter;
                    // Item taps go to this popup's PopCallback code 23; selectListener, set above,
                    // receives the pick.
                    stringAdapter.setOnItemClickListener(new PopCallback(selectPop, 23));
                    stringAdapter.setList(lists2);
                    recyclerView2.setAdapter(selectPop.stringAdapter);
                    selectPop.showPopupWindow();
                    return;
                }
            // Any code other than 0–3 lands here, so an unexpected code opens the monthly screen.
            default:
                int useOnce4 = DietFragment.NO_VALUE;
                UiHelper.startFragmentActivity(fragment.requireActivity(), FitnessMonthActivity.class);
                return;
        }
    }
}
