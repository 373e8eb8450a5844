package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoDayTempBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.dispatch.UiHelper;
import app.adapter.ItemAdapter;
import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.holder.DashboardHolder;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TodoDayTempAddActivity extends AppCompatActivity {

    /**
     * Filled only once every required view is found; onCreate throws before any of its fields are
     * used, so later code may cast them without null checks.
     */
    public DashboardHolder binding;
    public ItemAdapter colorAdapter;
    public MultiTypeAdapter5 weekAdapter, dayAdapter;
    /**
     * Raw list of the colour entries; the pre-check loop casts each element to SelectionState, so
     * every entry added here must be one.
     */
    public ArrayList colorList;

    public static final int DEFAULT_TAB = 0;
    private static final int TAB_WEEK = 0;

    /**
     * Zero means the week view and any other value the month view, as tested in updateTabs; it is
     * copied from the template type when editing.
     */
    public int tabMode = DEFAULT_TAB;

    /**
     * Null for a new template; set only when the intent carries the "bean" extra.
     */
    public TodoDayTempBean bean;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dark status-bar text is used only outside night mode, so it stays readable on both
        // themes.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated with no parent and not attached, because setContentView attaches the holder's
        // root later.
        View rootView = getLayoutInflater().inflate(R.layout.activity_todo_day_temp_add, null, false);

        // id of the view currently looked up, reported when it is missing
        int missingId = R.id.et_title;
        // Each lookup runs only if the one before it found its view, so the first absent view
        // stops the chain with missingId naming it.
        EditText etTitle = (EditText) g_2.findDescendantById(rootView, R.id.et_title);
        if (etTitle != null)
        {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(rootView, R.id.iv_close);
            if (ivClose != null)
            {
                missingId = R.id.iv_save;
                ImageView ivSave = (ImageView) g_2.findDescendantById(rootView, R.id.iv_save);
                if (ivSave != null)
                {
                    missingId = R.id.recycler_month;
                    RecyclerView recyclerMonth = (RecyclerView) g_2.findDescendantById(rootView, R.id.recycler_month);
                    if (recyclerMonth != null)
                    {
                        missingId = R.id.recycler_priority;
                        RecyclerView recyclerPriority = (RecyclerView) g_2.findDescendantById(rootView, R.id.recycler_priority);
                        if (recyclerPriority != null)
                        {
                            missingId = R.id.recycler_value;
                            RecyclerView recyclerValue = (RecyclerView) g_2.findDescendantById(rootView, R.id.recycler_value);
                            if (recyclerValue != null)
                            {
                                missingId = R.id.tv_activity_title;
                                TextView tvActivityTitle = (TextView) g_2.findDescendantById(rootView, R.id.tv_activity_title);
                                if (tvActivityTitle != null)
                                {
                                    missingId = R.id.tv_delete;
                                    TextView tvDelete = (TextView) g_2.findDescendantById(rootView, R.id.tv_delete);
                                    if (tvDelete != null)
                                    {
                                        missingId = R.id.tv_month;
                                        TextView tvMonth = (TextView) g_2.findDescendantById(rootView, R.id.tv_month);
                                        if (tvMonth != null)
                                        {
                                            missingId = R.id.tv_value_month;
                                            TextView tvValueMonth = (TextView) g_2.findDescendantById(rootView, R.id.tv_value_month);
                                            if (tvValueMonth != null)
                                            {
                                                missingId = R.id.tv_value_week;
                                                TextView tvValueWeek = (TextView) g_2.findDescendantById(rootView, R.id.tv_value_week);
                                                if (tvValueWeek != null)
                                                {
                                                    missingId = R.id.tv_week;
                                                    TextView tvWeek = (TextView) g_2.findDescendantById(rootView, R.id.tv_week);
                                                    if (tvWeek != null)
                                                    {
                                                        // The cast requires the layout's root to be a
                                                        // LinearLayout; otherwise this throws
                                                        // ClassCastException before the missing-view check
                                                        // is reached.
                                                        binding = new DashboardHolder((LinearLayout) rootView, etTitle, ivClose,
                                                                ivSave, (ViewGroup) recyclerMonth, recyclerPriority, (View) recyclerValue,
                                                                tvActivityTitle, tvDelete, tvMonth, tvValueMonth, tvValueWeek, tvWeek, 12);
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

        // binding is still null only if a lookup failed; if iv_save were absent, for example,
        // missingId would still hold R.id.iv_save and the message would name it.
        if (binding == null)
        {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        setContentView(binding.getLinearRoot());

        ((EditText) binding.body).requestFocus();
        // This opens the keyboard for the title field
        // focused above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        if (getIntent().hasExtra("bean"))
        {
            bean = (TodoDayTempBean) getIntent().getSerializableExtra("bean");
            ((TextView) binding.title).setText("编辑模板");

            ((TextView) binding.subtitle).setVisibility(View.VISIBLE);
        }

        // The preference chooses between one horizontally scrolling row of colours and a flexbox
        // that wraps them into left-aligned rows.
        if (AppPreferences.isHorizontalScroll(getApplicationContext()))
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((RecyclerView) binding.list).setLayoutManager(layoutManager);
        }else
        {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            ((RecyclerView) binding.list).setLayoutManager(layoutManager);
        }

        colorAdapter = new ItemAdapter(21);
        colorList = new ArrayList();

        // The hex string is the entry title, and the pre-check below compares it with the stored
        // template colour.
        CommonHelper.addHabitBean("#dc8a78", false, colorList);
        CommonHelper.addHabitBean("#dd7878", false, colorList);
        CommonHelper.addHabitBean("#ea76cb", false, colorList);
        CommonHelper.addHabitBean("#8839ef", false, colorList);
        CommonHelper.addHabitBean("#d20f39", false, colorList);
        CommonHelper.addHabitBean("#e64553", false, colorList);
        CommonHelper.addHabitBean("#fe640b", false, colorList);
        CommonHelper.addHabitBean("#df8e1d", false, colorList);
        CommonHelper.addHabitBean("#40a02b", false, colorList);
        CommonHelper.addHabitBean("#179299", false, colorList);
        CommonHelper.addHabitBean("#04a5e5", false, colorList);
        CommonHelper.addHabitBean("#209fb5", false, colorList);
        CommonHelper.addHabitBean("#1e66f5", false, colorList);
        CommonHelper.addHabitBean("#7287fd", false, colorList);

        // The template colour is matched by exact string equality, so a stored "#40a02b" checks
        // only that entry.
        if (bean != null)
        {
            for (SelectionState selectionState : (ArrayList<SelectionState>) colorList)
            {
                if (selectionState.title.equals(bean.getColor()))
                {
                    selectionState.checked = true;
                }
            }
        }

        colorAdapter.setList(colorList);
        // Codes 15, 21 and 29 give the colour, week and day lists their own actions in the shared
        // listener class.
        colorAdapter.setOnItemClickListener(new TodoDayTempAddListener(this, 15));

        ((RecyclerView) binding.list).setAdapter(colorAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView) binding.section).setLayoutManager(layoutManager);

        weekAdapter = new MultiTypeAdapter5(R.layout.item_text_small, 15);
        ArrayList weekList = new ArrayList();

        // Index i holds weekday i + 1, which is the digit the pre-check below looks for in the
        // template value.
        weekList.add(new SelectionState("一", false));
        weekList.add(new SelectionState("二", false));
        weekList.add(new SelectionState("三", false));
        weekList.add(new SelectionState("四", false));
        weekList.add(new SelectionState("五", false));
        weekList.add(new SelectionState("六", false));
        CommonHelper.addHabitBean("日", false, weekList);

        // Only a week-type template (type 0) holds weekdays. Its value has no separator, so
        // "13" checks 一 and 三.
        if (bean != null && bean.getType() == 0)
        {
            for (int i = 0; i < weekList.size(); i++)
            {
                if (bean.getValue().contains(String.valueOf(i + 1)))
                {
                    ((SelectionState) weekList.get(i)).checked =true;
                }
            }
        }


        weekAdapter.setList(weekList);
        weekAdapter.setOnItemClickListener(new TodoDayTempAddListener(this, 21));

        ((RecyclerView) binding.section).setAdapter(weekAdapter);

        // Unlike the colour list, the days grid always wraps as a flexbox, whatever the scroll
        // preference.
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(layoutManager2, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START);

        ((RecyclerView) binding.panel).setLayoutManager(layoutManager2);

        dayAdapter = new MultiTypeAdapter5(R.layout.item_text_small, 15);
        ArrayList<SelectionState> monthList = new ArrayList<>();

        // Entry i holds the title i + 1, so the list runs from "1" to "31".
        for (int i = 1; i <= 31; i++)
        {
            monthList.add(new SelectionState(i + "", false));
        }

        if (bean != null && bean.getType() == 1)
        {
            // Month values are comma-separated and compared as whole tokens, so "1,15" checks days
            // 1 and 15 but not 5.
            List<String> selectedDays = Arrays.asList(bean.getValue().split(","));

            for (int i = 0; i < monthList.size(); i++)
            {
                if (selectedDays.contains(String.valueOf(i + 1)))
                {
                    monthList.get(i).checked = true;
                }
            }
        }

        dayAdapter.setList(monthList);
        dayAdapter.setOnItemClickListener(new TodoDayTempAddListener(this, 29));

        ((RecyclerView) binding.panel).setAdapter(dayAdapter);

        // For a new template updateTabs is not called, so the layout's own visibility stays in
        // effect while tabMode is 0.
        if (bean != null)
        {
            ((EditText) binding.body).setText(bean.getName());
            ((EditText) binding.body).setSelection(((EditText) binding.body).length());

            tabMode = bean.getType();
            // Must follow the tabMode assignment; otherwise the visible list would not match the
            // template type.
            updateTabs();
        }

        // The int passed to each listener selects its action: 0 to 4 in the order subscribed.
        // The throttle fires on the first click and drops the others within 300 ms, so rapid taps
        // collapse into one action.
        HabitUtils.clicksOf((ImageView) binding.field).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempAddListener(this, 0));
        HabitUtils.clicksOf((ImageView) binding.image).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempAddListener(this, 1));
        HabitUtils.clicksOf((TextView) binding.subtitle).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempAddListener(this, 2));

        HabitUtils.clicksOf((TextView) binding.footer).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempAddListener(this, 3));
        HabitUtils.clicksOf((TextView) binding.item).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTempAddListener(this, 4));

    }

    /**
     * Highlights the active tab in blue and leaves the other transparent, then shows that tab's
     * label and list and hides the other pair. Week mode shows detail and section, the weekday
     * row. Any other mode shows entry and panel, the days grid.
     */
    public final void updateTabs()
    {
        // Only 0 selects the week view; a type of 1, or any other non-zero value, takes the month
        // branch.
        if (tabMode == TAB_WEEK)
        {
            ((TextView) binding.footer).setBackgroundColor(getColor(R.color.color_blue));
            ((TextView) binding.item).setBackgroundColor(getColor(R.color.color_translate));

            ((TextView) binding.detail).setVisibility(View.VISIBLE);
            ((RecyclerView) binding.section).setVisibility(View.VISIBLE);

            ((TextView) binding.entry).setVisibility(View.GONE);
            ((RecyclerView) binding.panel).setVisibility(View.GONE);
        }else
        {
            ((TextView) binding.footer).setBackgroundColor(getColor(R.color.color_translate));
            ((TextView) binding.item).setBackgroundColor(getColor(R.color.color_blue));

            ((TextView) binding.detail).setVisibility(View.GONE);
            ((RecyclerView) binding.section).setVisibility(View.GONE);

            ((TextView) binding.entry).setVisibility(View.VISIBLE);
            ((RecyclerView) binding.panel).setVisibility(View.VISIBLE);
        }
    }
}
