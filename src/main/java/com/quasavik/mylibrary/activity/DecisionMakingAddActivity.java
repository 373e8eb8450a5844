/*
 * Lets the user create or edit one decision: its content, description, category and a two-way type
 * shown on a CombinedTrapezoidView. onCreate binds the views and sets up a wrapping flexbox grid
 * of category chips filled from g_2.getDecisionMakingCategories. When the launching intent carries
 * a serializable "bean" extra, it prefills the fields, the type and the trapezoid selection, and
 * shows the underlined tv_del label. Close finishes the screen, while save, delete and trapezoid
 * taps go to separate listener objects that each receive this activity.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import com.bumptech.glide.NineViewBinding;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DecisionMakingBean;
import com.quasavik.mylibrary.bean.DecisionMakingCategoryBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.widget.CombinedTrapezoidView;

import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DecisionMakingAddActivity extends AppCompatActivity {

    public NineViewBinding binding;
    /**
     * Starts at -1; in edit mode the bean's type replaces it.
     */
    public int selectedType = -1;
    /**
     * Set only when the intent has a "bean" extra, otherwise null.
     */
    public DecisionMakingBean bean;
    public MultiTypeAdapter5 categoryAdapter;

    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar f = ImmersionBar.with(this);
        f.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        f.init();
        View view = getLayoutInflater().inflate(R.layout.activity_decision_making_add, null, false);
        EditText categoryText = (EditText) requireView(view, R.id.et_category);
        EditText contentText = (EditText) requireView(view, R.id.et_content);
        EditText descText = (EditText) requireView(view, R.id.et_desc);
        ImageView closeView = (ImageView) requireView(view, R.id.iv_close);
        ImageView saveView = (ImageView) requireView(view, R.id.iv_save);
        RecyclerView recyclerView = (RecyclerView) requireView(view, R.id.recycler_view);
        CombinedTrapezoidView trapezoidView = (CombinedTrapezoidView) requireView(view, R.id.trapezoid_view);
        TextView titleView = (TextView) requireView(view, R.id.tv_activity_title);
        TextView delView = (TextView) requireView(view, R.id.tv_del);
        binding = new NineViewBinding((LinearLayout) view, categoryText, contentText, descText, closeView, saveView,
                recyclerView, trapezoidView, titleView, delView, 12);
        setContentView(binding.getRoot());
        ((TextView) binding.k).getPaint().setFlags(((TextView) binding.k).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Chips run left to right, wrap onto a new row when one is full, and pack against the
        // start edge.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        categoryAdapter = UiHelper.setFlexLayoutAndCreate((RecyclerView) binding.h, flexboxLayoutManager, 15);
        categoryAdapter.setOnItemClickListener(new CallbackDispatcher4(this, 7));
        ((RecyclerView) binding.h).setAdapter(categoryAdapter);
        // Edit mode: the content, description and category getters must return non-null strings,
        // because each one's length is read to put the cursor at the end of its text.
        if (getIntent().hasExtra("bean")) {
            bean = (DecisionMakingBean) getIntent().getSerializableExtra("bean");
            ((TextView) binding.j).setText("编辑决策");
            ((EditText) binding.d).setText(bean.getContent());
            ((EditText) binding.d).setSelection(bean.getContent().length());

            ((EditText) binding.e).setText(bean.getDescribe());
            ((EditText) binding.e).setSelection(bean.getDescribe().length());

            ((EditText) binding.c).setText(bean.getCategory());
            ((EditText) binding.c).setSelection(bean.getCategory().length());

            selectedType = bean.getType();

            // Type 0 selects the right-hand trapezoid and any other value selects the left; for a
            // new decision nothing is selected here, so the view keeps its own initial state.
            if (selectedType == 0) {
                CombinedTrapezoidView trapezoid = (CombinedTrapezoidView) binding.i;
                trapezoid.leftSelected = false;
                trapezoid.rightSelected = true;
                trapezoid.invalidate();
            } else {
                CombinedTrapezoidView trapezoid = (CombinedTrapezoidView) binding.i;
                trapezoid.leftSelected = true;
                trapezoid.rightSelected = false;
                trapezoid.invalidate();
            }

            ((TextView) binding.k).setVisibility(View.VISIBLE);
        }
        // Each category is wrapped by name alone in a SelectionState for the chip grid; an empty
        // category list leaves the grid empty.
        List<DecisionMakingCategoryBean> cs = g_2.getDecisionMakingCategories(getApplicationContext());
        List<SelectionState> data = new ArrayList<>();
        for (DecisionMakingCategoryBean c: cs) {
            data.add(new SelectionState(c.getName()));
        }

        categoryAdapter.setList(data);

        // Each click stream keeps only the first tap in any 300 ms, so a quick double tap on save
        // is handled once.
        HabitUtils.clicksOf((ImageView) binding.f).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(mObserver -> finish());
        HabitUtils.clicksOf((ImageView) binding.g).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DecisionMakingAddListener(this, 1));
        HabitUtils.clicksOf((TextView) binding.k).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DecisionMakingAddListener(this, 2));


        // The left half takes the green colours and the right half the red ones, each with a full
        // and a _70 variant for the active and inactive states; invalidate redraws with them.
        CombinedTrapezoidView trapezoid = (CombinedTrapezoidView) binding.i;
        int firstColor = getColor(R.color.color_green);
        int firstLightColor = getColor(R.color.color_green_70);
        int secondColor = getColor(R.color.color_red);
        int secondLightColor = getColor(R.color.color_red_70);
        trapezoid.leftActiveColor = firstColor;
        trapezoid.leftInactiveColor = firstLightColor;
        trapezoid.rightActiveColor = secondColor;
        trapezoid.rightInactiveColor = secondLightColor;
        trapezoid.invalidate();

        ((CombinedTrapezoidView) binding.i).setOnTrapezoidClickListener(new ActivityCallback2(this, 10));


    }

    // Finds a required child of the inflated layout; a missing one is reported by its resource name.
    private static View requireView(View root, int id) {
        View child = g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }
}
