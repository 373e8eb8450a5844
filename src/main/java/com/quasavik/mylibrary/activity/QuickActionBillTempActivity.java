/*
 * Activity screen for editing a bill template that a quick action uses. It fills its form from one
 * of three sources: a serialized BillPayBean extra "payBean", a QuickActionBean extra "quickBean"
 * whose action-link query parameters carry the bill fields, or neither, in which case only the
 * book field is preset. For a quick-action bean with a schedule type, it fills the flex-layout
 * adapter with weekday or day-of-month items, marked from the comma-separated schedule value.
 * Clicks on eleven views are throttled and sent to QuickActionBillTempHandler with an index
 * telling them apart, and list item clicks go to QuickActionBillTempItemListener. The fields are
 * public so those handlers can read and change this screen's state.
 */
package com.quasavik.mylibrary.activity;

import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.gyf.immersionbar.ImmersionBar;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.BillAnalysisBinding;
import app.net.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 快捷操作中的账本模版页面
 */
public class QuickActionBillTempActivity extends AppCompatActivity {
    // 0支出 1收入
    public int selectedType = 0;
    // 当前记录
    public QuickActionBean quickBean;
    /**
     * Shared with the item listener; in schedule mode it holds the SelectionState items built in
     * onCreate.
     */
    public MultiTypeAdapter5 adapter;
    public boolean initialized = true;
    public BillAnalysisBinding binding;
    public String iconName = "";
    /**
     * Stays 0 when the quick action has no schedule; 1 selects the weekly list and 2 the monthly
     * list.
     */
    public int scheduleType = 0;
    // 弹窗
    public FlowLayoutPop flowLayoutPop;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 顶部状态栏颜色
        ImmersionBar.with(this)
                .statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()))
                .init();
        // The binding must exist before any view below is touched, so it is inflated and set as
        // content first.
        binding = BillAnalysisBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 设置RecyclerView的布局管理器
        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(layoutManager1, 0, 1, 0);
        // This adapter is given the weekday or day-of-month items later in onCreate when a
        // schedule exists.
        adapter = UiHelper.setFlexLayoutAndCreate((RecyclerView) binding.recyclerView, layoutManager1, 3);
        adapter.setOnItemClickListener(new QuickActionBillTempItemListener(this));
        ((androidx.recyclerview.widget.RecyclerView) binding.recyclerView).setAdapter(adapter);
        // When both extras are present, "payBean" wins and the quickBean branch is skipped.
        if (getIntent().hasExtra("payBean")) {
            BillPayBean billPayBean = (BillPayBean) getIntent().getSerializableExtra("payBean");
            // Only the string "1" selects income (1); every other type value gives expense (0).
            selectedType = billPayBean.getType().equals("1") ? 1 : 0;
            // Expense is the layout's default highlight, so only income swaps the colors:
            // showType2View turns transparent and title1View turns blue.
            if (selectedType == 1) {
                binding.showType2View.setBackgroundColor(getColor(R.color.color_translate));
                binding.title1View.setBackgroundColor(getColor(R.color.color_blue));
            }
            ((android.widget.TextView) binding.topLayout).setText(billPayBean.getPrice() + "");
            // The cursor goes to the end so that typing appends to the prefilled amount instead of
            // inserting before it.
            UiHelper.moveCursorToEnd((EditText) binding.topLayout);
            binding.showType0View.setText(billPayBean.getMyClass());
            ((android.widget.TextView) binding.title2View).setText(billPayBean.getSubclass());
            ((android.widget.TextView) binding.chart1).setText(billPayBean.getRemark());
            UiHelper.moveCursorToEnd((EditText) binding.chart1);
            binding.averageView.setText(billPayBean.getAccount());
            binding.moreView.setText(billPayBean.getBook());
            ((android.widget.CompoundButton) binding.pieChart2).setChecked(billPayBean.isNotCalculate());
        } else if (getIntent().hasExtra("quickBean")) {
            quickBean = (QuickActionBean) getIntent().getSerializableExtra("quickBean");
            ((android.widget.TextView) binding.showType2Layout).setText(quickBean.getName());
            UiHelper.moveCursorToEnd((EditText) binding.showType2Layout);
            iconName = quickBean.getIconName();
            if (iconName.startsWith("android://")) {
                RequestOptions requestOptions = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 5.0F)));
                UiHelper.buildGlideRequest(iconName, 10, getApplicationContext(),
                                Glide.with(getApplicationContext()), requestOptions)
                        .into((ImageView) binding.chart3);
            }
            // The bill fields travel as query parameters, e.g. "?type=1&price=20&class=Food" gives
            // selectedType 1 and the amount "20"; a repeated name keeps its first value, and a
            // missing key reads as null.
            Uri uri = Uri.parse(quickBean.getActionLink());
            Map<String, String> params = new HashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            try {
                // "1".equals keeps a missing type from throwing and treats it as expense.
                selectedType = "1".equals(params.get("type")) ? 1 : 0;
                if (selectedType == 1) {
                    binding.showType2View.setBackgroundColor(getColor(R.color.color_translate));
                    binding.title1View.setBackgroundColor(getColor(R.color.color_blue));
                }
                ((android.widget.TextView) binding.topLayout).setText(params.get("price"));
                ((EditText) binding.topLayout).setSelection(((android.widget.TextView) binding.topLayout).getText().toString().length());
                binding.showType0View.setText(params.get("class"));
                ((android.widget.TextView) binding.title2View).setText(params.get("subclass"));
                ((android.widget.TextView) binding.chart1).setText(params.get("remark"));
                ((EditText) binding.chart1).setSelection(((android.widget.TextView) binding.chart1).getText().toString().length());
                binding.averageView.setText(params.get("account"));
                binding.moreView.setText(params.get("book"));
                ((android.widget.CompoundButton) binding.pieChart2).setChecked("1".equals(params.get("notCalculate")));
            } catch (Exception e) {
                // Any exception while filling the form shows an error toast and closes the screen;
                // finish() only schedules the close, so the lines after the catch still run in
                // this call.
                AppDataUtils.showToast(getApplicationContext(), "获取数据错误");
                finish();
            }
            // chart2 is made visible only when editing an existing quick action.
            binding.chart2.setVisibility(View.VISIBLE);
            String scheduleType1 = quickBean.getScheduleType();
            if (!TextUtils.isEmpty(scheduleType1)) {
                // 有规划
                scheduleType = Integer.parseInt(scheduleType1);
                String scheduleValue = quickBean.getScheduleValue();
                if (scheduleType == 1) {
                    ((android.widget.TextView) binding.typeView).setText("周");
                    binding.recyclerView2.setVisibility(View.VISIBLE);
                    ArrayList<SelectionState> data = CommonHelper.setVisibilityAndNewList((RecyclerView) binding.recyclerView, 0);
                    List<String> data1 = Arrays.asList(new String[]{"一", "二", "三", "四", "五", "六", "日"});
                    // Days are matched as exact strings, e.g. "一,三" marks the first and third of
                    // the seven items; an empty value marks none, and an entry with a space after
                    // the comma matches no item.
                    List<String> selectedDays = TextUtils.isEmpty(scheduleValue) ? new ArrayList<>() : Arrays.asList(scheduleValue.split(","));
                    for (String s : data1) {
                        data.add(new SelectionState(s, selectedDays.contains(s)));
                    }
                    adapter.setList(data);
                } else if (scheduleType == 2) {
                    ((android.widget.TextView) binding.typeView).setText("月");
                    binding.recyclerView2.setVisibility(View.VISIBLE);
                    ArrayList<SelectionState> data = CommonHelper.setVisibilityAndNewList((RecyclerView) binding.recyclerView, 0);
                    List<String> selectedDays = TextUtils.isEmpty(scheduleValue) ? new ArrayList<>() : Arrays.asList(scheduleValue.split(","));
                    // Builds exactly 31 items, "1" through "31"; a value of "1,15" marks two of
                    // them.
                    for (int i = 1; i < 32; i++) {
                        String s = (i + "");
                        data.add(new SelectionState(s, selectedDays.contains(s)));
                    }
                    adapter.setList(data);
                }
            }
            ((android.widget.TextView) binding.showType1View).getPaint().setFlags(((android.widget.TextView) binding.showType1View).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The title is changed to show that an existing template is being edited.
            binding.incomeExpenseBalanceView.setText("编辑账本模版");
        } else {
            // 全部新建
            String nowBook = AppPreferences.getBillNowBook(getApplicationContext());
            if (TextUtils.isEmpty(nowBook)) {
                nowBook = "日常账本";
            }
            binding.moreView.setText(nowBook);
        }

        // 点击事件由处理器按下标区分
        HabitUtils.clicks(binding.closeView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 0));
        // Each subscription keeps the first click and drops further clicks for 300 ms, and the
        // index given to the handler is how it knows which view fired; index 1 belongs to
        // showType1Layout, registered last.
        HabitUtils.clicks(binding.pieChart)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 2));
        HabitUtils.clicks(binding.showType2View)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 3));
        HabitUtils.clicks(binding.title1View)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 4));
        HabitUtils.clicks(binding.showType0View)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 5));
        HabitUtils.clicks(binding.title2View)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 6));
        HabitUtils.clicks(binding.averageView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 7));
        HabitUtils.clicks(binding.moreView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 8));
        HabitUtils.clicks(binding.chart2)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 9));
        HabitUtils.clicks(binding.chart3)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 10));
        HabitUtils.clicks(binding.showType1Layout)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionBillTempHandler(this, 1));
    }

    public static final int NO_VIEW_ID = 0;

    /**
     * The remark field chart1 loses focus even when no keyboard is hidden.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so with no focus or no input service the
        // hide step is skipped.
        if (imm != null && getCurrentFocus() != null) {
            // 隐藏输入法
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        (binding.chart1).clearFocus();
    }
}
