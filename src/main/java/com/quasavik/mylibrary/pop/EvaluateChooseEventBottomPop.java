/*
 * Lets the user choose an evaluate item in four steps: category, class, subclass, then name.
 * Choices appear as wrapping chips, and a header of four status steps shows the chosen values. The
 * selection lives in category, myClass, subclass, name and selectedLevel. EvaluateChooseConsumer
 * (code 0 for the search row, codes 1 to 3 for status steps 0 to 2) and PopupCallbacks (code 23
 * for chip taps) work on that selection, and the load methods refill the single adapter for the
 * current step. If evaluate is set before creation, the sheet opens at the name step with the
 * whole path filled in. Otherwise it starts from the category names.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.lxj.xpopup.core.BottomPopupView;

import app.adapter.MultiTypeAdapter5;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EvaluateChooseEventBottomPop extends BottomPopupView {

    // 1. 将状态、分类、名称等标记提取为成员变量，方便在各个方法间共享
    public ArrayList commonClasses, evaluates;
    public EvaluateListener listener;
    public EvaluateBean evaluate;
    public RecyclerView recyclerView;
    public MultiTypeAdapter5 adapter;
    public String category, myClass, subclass, name;
    /**
     * Set to 3 here when the sheet opens at the name step from a given evaluate.
     */
    public int selectedLevel;
    public LinearLayout layoutStatus0, layoutStatus1, layoutStatus2;
    public View viewStatus1, viewStatus2, viewStatus3;
    public View lineStatus1, lineStatus2, lineStatus3;
    public TextView textStatus0, textStatus1, textStatus2, textStatus3;

    public EvaluateChooseEventBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_evaluate_choose_event;
    }

    @Override
    public final void onCreate() {
        // --- 2. 初始化所有视图 ---
        layoutStatus0 = findViewById(R.id.ll_status_0);
        layoutStatus1 = findViewById(R.id.ll_status_1);
        layoutStatus2 = findViewById(R.id.ll_status_2);
        // Step 3's header is only looked up here. Unlike steps 0 to 2, it gets no click
        // subscription.
        LinearLayout layoutStatus3 = findViewById(R.id.ll_status_3);
        viewStatus1 = findViewById(R.id.view_status_1);
        viewStatus2 = findViewById(R.id.view_status_2);
        viewStatus3 = findViewById(R.id.view_status_3);
        lineStatus1 = findViewById(R.id.line_status_1);
        lineStatus2 = findViewById(R.id.line_status_2);
        lineStatus3 = findViewById(R.id.line_status_3);
        textStatus0 = findViewById(R.id.tv_status_0);
        textStatus1 = findViewById(R.id.tv_status_1);
        textStatus2 = findViewById(R.id.tv_status_2);
        textStatus3 = findViewById(R.id.tv_status_3);

        // --- 3. 绑定事件 ---
        HabitUtils.clicksOf(findViewById(R.id.ll_search))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EvaluateChooseConsumer(this, 0));
        // Status steps 0, 1 and 2 map to consumer codes 1, 2 and 3.
        HabitUtils.clicksOf(layoutStatus0).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EvaluateChooseConsumer(this, 1));
        HabitUtils.clicksOf(layoutStatus1).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EvaluateChooseConsumer(this, 2));
        HabitUtils.clicksOf(layoutStatus2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EvaluateChooseConsumer(this, 3));

        // --- 4. 初始化 RecyclerView ---
        recyclerView = findViewById(R.id.recycler_view);
        
        FlexboxLayoutManager mFlexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // Chips flow left to right from the start edge and wrap onto new lines.
        UiHelper.applyFlexSettings(mFlexboxLayoutManager, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START);
        adapter = UiHelper.setFlexLayoutAndCreate(recyclerView, mFlexboxLayoutManager, 12);
        adapter.setOnItemClickListener(new PopupCallbacks(this, 23));
        recyclerView.setAdapter(adapter);

        // Filling in from an existing evaluate marks all three later steps blue, as reached.
        if (evaluate != null) {
            // 如果外部传入了评价对象，直接填充并定位到评价名称层
            selectedLevel = 3;
            category = evaluate.getCategory();
            myClass = evaluate.getMyClass();
            subclass = evaluate.getSubclass();
            name = evaluate.getName();

            textStatus0.setText(category);
            textStatus1.setText(myClass);
            textStatus2.setText(subclass);
            textStatus3.setText(name);

            viewStatus1.setBackgroundResource(R.drawable.bg_blue_color);
            viewStatus2.setBackgroundResource(R.drawable.bg_blue_color);
            viewStatus3.setBackgroundResource(R.drawable.bg_blue_color);

            lineStatus1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            lineStatus2.setBackgroundColor(getContext().getColor(R.color.color_blue));
            lineStatus3.setBackgroundColor(getContext().getColor(R.color.color_blue));

            textStatus1.setTextColor(getContext().getColor(R.color.color_blue));
            textStatus2.setTextColor(getContext().getColor(R.color.color_blue));
            textStatus3.setTextColor(getContext().getColor(R.color.color_blue));

            // Loading the category's class rows here lets loadSubclasses work later without a
            // prior loadClasses call.
            commonClasses = LocalDataUtils.queryEvaluateClasses(getContext(), category);
            loadEvaluateNames();
        } else
            adapter.setList(LocalDataUtils.queryEvaluateCategoryNames(getContext()));
    }

    /**
     * 根据当前选中的分类、大类、子类，加载具体的评价名称列表。
     */
    public final void loadEvaluateNames() {
        // Fetches the evaluates for the exact category, class and subclass path. Their names are
        // de-duplicated in first-seen order, so ["Tea", "Coffee", "Tea"] shows as ["Tea",
        // "Coffee"].
        evaluates = org.slf4j.helpers.g_2.getEvaluatesByClass(
                getContext(), category, myClass, subclass);
        Set set = new LinkedHashSet<>();
        for (EvaluateBean evaluate : (ArrayList<EvaluateBean>) evaluates) {
            set.add(evaluate.getName());
        }
        adapter.setList(new ArrayList(set));
    }

    /**
     * Reloads commonClasses for the current category and shows each distinct class once, in
     * first-seen order.
     */
    public final void loadClasses() {
        commonClasses = LocalDataUtils.queryEvaluateClasses(getContext(), category);
        Set set = new LinkedHashSet<>();
        for (CommonClassBean bean : (ArrayList<CommonClassBean>) commonClasses) {
            set.add(bean.getMyClass());
        }
        adapter.setList(new ArrayList(set));
    }

    /**
     * Relies on commonClasses already being loaded, by loadClasses or by the filled-in path in
     * onCreate. It throws while the list is still null. For example, rows (A,x), (B,y), (A,z),
     * (A,x) with myClass A show [x, z].
     */
    public final void loadSubclasses() {
        Set set = new LinkedHashSet<>();
        for (CommonClassBean bean : (ArrayList<CommonClassBean>) commonClasses) {
            if (bean.getMyClass().equals(myClass))
                set.add(bean.getSubclass());
        }
        adapter.setList(new ArrayList(set));
    }

    /** EvaluateChooseConsumer's names for loadClasses and loadSubclasses. */
    public final void loadBigClasses() {
        loadClasses();
    }

    public final void loadSmallClasses() {
        loadSubclasses();
    }
}
