/*
 * Shows a form for a bill-search quick action, opened blank, filled from a "link" extra, or filled
 * for editing from a serialized QuickActionBean extra. onCreate inflates the layout, checks that
 * every needed view exists, wraps the views in a binding, and then fills the form.
 * fillFormFromLink copies known query parameters of a URI string into the text fields. A bean with
 * schedule type 1 or 2 fills the recycler with selectable weekday or day-of-month options. Clicks
 * pass through 300 ms throttled observables to QuickActionBillSearchListener instances, each given
 * the activity and a distinct integer; updateTabColors restyles the three type tabs from
 * selectedTab.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.FlowLayoutPop;

import app.adapter.MultiTypeAdapter5;
import app.holder.QuickActionBillSearchBinding;
import app.net.AppUtils;
import app.dispatch.UiHelper;
import org.slf4j.helpers.g_2;
import io.reactivex.rxjava3.core.Observable;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class QuickActionBillSearchActivity extends AppCompatActivity {

    public static final int NO_VIEW_ID = 0;

    public FlowLayoutPop flowLayoutPop;
    /**
     * Created once in onCreate, before the bean branch calls setList on it, and shared by both
     * schedule option lists.
     */
    public MultiTypeAdapter5 adapter;
    /**
     * Stays null unless the activity was started with a "quickBean" extra and no "link" extra.
     */
    public QuickActionBean quickBean;
    public int selectedTab = 0; // 0:全部, 1:收入, 2:支出
    public boolean searchEnabled = true;
    /**
     * Null until onCreate has found every required view; fillFormFromLink and updateTabColors
     * dereference it, so they must run only after that point.
     */
    public QuickActionBillSearchBinding binding;
    public String iconName = "";
    /**
     * Stays 0 when the bean has no schedule type; onCreate builds an option list only for 1
     * (weekdays) and 2 (days of the month).
     */
    public int scheduleType = 0;

    /**
     * Runs setup in a fixed order: status bar, view lookup and binding, recycler and adapter, form
     * filling from the intent, then click subscriptions. The form filling needs both the binding
     * and the adapter to exist.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are requested only outside night mode, so they contrast with a
        // light bar.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated with no parent and not attached; it becomes the content view only after all
        // lookups succeed.
        View view = getLayoutInflater().inflate(R.layout.activity_quick_action_bill_search, null, false);
        // Holds the ID being looked up at each step, so after a break it names the first absent
        // view.
        int missingId;
        // Every required view must be found; the first missing one ends in the exception below
        lookup:
        {
            missingId = R.id.et_max_price;
            EditText etMaxPrice = (EditText) g_2.findDescendantById(view, missingId);
            if (etMaxPrice == null) break lookup;
            missingId = R.id.et_min_price;
            EditText etMinPrice = (EditText) g_2.findDescendantById(view, missingId);
            if (etMinPrice == null) break lookup;
            missingId = R.id.et_name;
            EditText etName = (EditText) g_2.findDescendantById(view, missingId);
            if (etName == null) break lookup;
            missingId = R.id.et_remark;
            EditText etRemark = (EditText) g_2.findDescendantById(view, missingId);
            if (etRemark == null) break lookup;
            missingId = R.id.fl_delete;
            FrameLayout flDelete = (FrameLayout) g_2.findDescendantById(view, missingId);
            if (flDelete == null) break lookup;
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivClose == null) break lookup;
            missingId = R.id.iv_copy;
            // Only checked for presence; this view is not passed to the binding.
            if ((ImageView) g_2.findDescendantById(view, missingId) == null) break lookup;
            missingId = R.id.iv_cover;
            ImageView ivCover = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivCover == null) break lookup;
            missingId = R.id.iv_import;
            if ((ImageView) g_2.findDescendantById(view, missingId) == null) break lookup;
            missingId = R.id.iv_save;
            ImageView ivSave = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivSave == null) break lookup;
            missingId = R.id.ll_account;
            if ((LinearLayout) g_2.findDescendantById(view, missingId) == null) break lookup;
            missingId = R.id.ll_class_parent;
            if ((LinearLayout) g_2.findDescendantById(view, missingId) == null) break lookup;
            missingId = R.id.ll_temp_type;
            LinearLayout llTempType = (LinearLayout) g_2.findDescendantById(view, missingId);
            if (llTempType == null) break lookup;
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, missingId);
            if (recyclerView == null) break lookup;
            missingId = R.id.tv_account;
            TextView tvAccount = (TextView) g_2.findDescendantById(view, missingId);
            if (tvAccount == null) break lookup;
            missingId = R.id.tv_activity_title;
            TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, missingId);
            if (tvActivityTitle == null) break lookup;
            missingId = R.id.tv_all;
            TextView tvAll = (TextView) g_2.findDescendantById(view, missingId);
            if (tvAll == null) break lookup;
            missingId = R.id.tv_book;
            TextView tvBook = (TextView) g_2.findDescendantById(view, missingId);
            if (tvBook == null) break lookup;
            missingId = R.id.tv_class;
            TextView tvClass = (TextView) g_2.findDescendantById(view, missingId);
            if (tvClass == null) break lookup;
            missingId = R.id.tv_date_last_month;
            TextView tvDateLastMonth = (TextView) g_2.findDescendantById(view, missingId);
            if (tvDateLastMonth == null) break lookup;
            missingId = R.id.tv_date_now_month;
            TextView tvDateNowMonth = (TextView) g_2.findDescendantById(view, missingId);
            if (tvDateNowMonth == null) break lookup;
            missingId = R.id.tv_date_three_month;
            TextView tvDateThreeMonth = (TextView) g_2.findDescendantById(view, missingId);
            if (tvDateThreeMonth == null) break lookup;
            missingId = R.id.tv_date_year;
            TextView tvDateYear = (TextView) g_2.findDescendantById(view, missingId);
            if (tvDateYear == null) break lookup;
            missingId = R.id.tv_delete;
            TextView tvDelete = (TextView) g_2.findDescendantById(view, missingId);
            if (tvDelete == null) break lookup;
            missingId = R.id.tv_end_date;
            TextView tvEndDate = (TextView) g_2.findDescendantById(view, missingId);
            if (tvEndDate == null) break lookup;
            missingId = R.id.tv_expenditure;
            TextView tvExpenditure = (TextView) g_2.findDescendantById(view, missingId);
            if (tvExpenditure == null) break lookup;
            missingId = R.id.tv_income;
            TextView tvIncome = (TextView) g_2.findDescendantById(view, missingId);
            if (tvIncome == null) break lookup;
            missingId = R.id.tv_start_date;
            TextView tvStartDate = (TextView) g_2.findDescendantById(view, missingId);
            if (tvStartDate == null) break lookup;
            missingId = R.id.tv_subclass;
            TextView tvSubclass = (TextView) g_2.findDescendantById(view, missingId);
            if (tvSubclass == null) break lookup;
            missingId = R.id.tv_temp_type;
            TextView tvTempType = (TextView) g_2.findDescendantById(view, missingId);
            if (tvTempType == null) break lookup;
            missingId = R.id.view_temp_divider;
            View viewTempDivider = g_2.findDescendantById(view, missingId);
            if (viewTempDivider == null) break lookup;

            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            LinearLayout root = (LinearLayout) view;
            binding = new QuickActionBillSearchBinding(root, etMaxPrice, etMinPrice, etName,
                    etRemark, flDelete, ivClose, ivCover, ivSave,
                    llTempType, recyclerView, tvAccount, tvActivityTitle, tvAll,
                    tvBook, tvClass, tvDateLastMonth, tvDateNowMonth, tvDateThreeMonth,
                    tvDateYear, tvDelete, tvEndDate, tvExpenditure, tvIncome,
                    tvStartDate, tvSubclass, tvTempType, viewTempDivider);
            setContentView(root);

            FlexboxLayoutManager manager = new FlexboxLayoutManager(getApplicationContext());
            UiHelper.applyFlexSettings(manager, 0, 1, 0);
            adapter = UiHelper.setFlexLayoutAndCreate(binding.recyclerView, manager, 3);
            // Item clicks in the schedule option list go to a listener that is given this
            // activity.
            adapter.setOnItemClickListener(new QuickActionBillSearchItemClickListener(this));
            binding.recyclerView.setAdapter(adapter);

            // A "link" extra wins over "quickBean": with both present the bean is ignored, and the
            // delete area and edit title set below stay unchanged.
            if (getIntent().hasExtra("link")) {
                String link = getIntent().getStringExtra("link");
                fillFormFromLink(link);
            } else if (getIntent().hasExtra("quickBean")) {
                quickBean = (QuickActionBean) getIntent().getSerializableExtra("quickBean");
                binding.etName.setText(quickBean.getName());
                binding.etName.setSelection(quickBean.getName().length());
                iconName = quickBean.getIconName();
                // The cover is loaded through Glide only for icon names with this prefix, cropped
                // to center with corners rounded by 5 dp; any other name leaves the layout's own
                // image.
                if (iconName.startsWith("android://")) {
                    RequestOptions option = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 5.0F)));
                    RequestManager manager1 = Glide.with(getApplicationContext());
                    Context context = getApplicationContext();
                    UiHelper.buildGlideRequest(iconName, 10, context, manager1, option).into(binding.ivCover);
                }

                // The bean's stored link fills the same fields as the "link" extra does.
                fillFormFromLink(quickBean.getActionLink());

                String scheduleTypeStr = quickBean.getScheduleType();
                if (!TextUtils.isEmpty(scheduleTypeStr)) {
                    // A non-numeric schedule type makes parseInt throw out of onCreate; an empty
                    // or null one skips the schedule section entirely.
                    scheduleType = Integer.parseInt(scheduleTypeStr);
                    String scheduleValue = quickBean.getScheduleValue();
                    if (scheduleType == 1) {
                        binding.tvTempType.setText("周");
                        binding.viewTempDivider.setVisibility(View.VISIBLE);
                        ArrayList list = CommonHelper.setVisibilityAndNewList(binding.recyclerView, 0);
                        List<String> optionWeeks = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
                        // Selections are split on plain commas and matched exactly, so a value
                        // like "一,三" marks two of the seven weekday options, while a space after a
                        // comma would stop the next entry from matching.
                        List<String> weekSelected = TextUtils.isEmpty(scheduleValue) ? new ArrayList<>() : Arrays.asList(scheduleValue.split(","));
                        for (String week : optionWeeks) {
                            boolean selected = weekSelected.contains(week);
                            list.add(new SelectionState(week, selected));
                        }
                        adapter.setList(list);
                    } else if (scheduleType == 2) {
                        binding.tvTempType.setText("月");
                        binding.viewTempDivider.setVisibility(View.VISIBLE);
                        ArrayList list = CommonHelper.setVisibilityAndNewList(binding.recyclerView, 0);
                        List<String> monthSelected = TextUtils.isEmpty(scheduleValue) ? new ArrayList<>() : Arrays.asList(scheduleValue.split(","));
                        // Builds 31 options, "1" through "31"; a stored value of "1,15" marks
                        // exactly those two days as selected.
                        for (int j = 1; j < 32; j++) {
                            String day = (j + "");
                            boolean selected = monthSelected.contains(day);
                            list.add(new SelectionState(day, selected));
                        }
                        adapter.setList(list);
                    }
                }
                // 8 is the underline paint flag
                binding.tvDelete.getPaint().setFlags(binding.tvDelete.getPaint().getFlags() | 8);
                // The delete area is shown only when an existing bean is being edited.
                binding.flDelete.setVisibility(View.VISIBLE);
                binding.tvActivityTitle.setText("编辑账本搜索");
            }

            Observable closeClicks = HabitUtils.clicks(binding.ivClose);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // throttleFirst passes only the first click in each 300 ms window, so a quick double
            // tap triggers the listener once.
            closeClicks.throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 0));
            // Each subscription gives the listener the activity plus an integer; across all
            // eighteen clickable views the integers 0 through 17 each appear once.
            HabitUtils.clicks(binding.ivSave).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 9));

            HabitUtils.clicks(binding.tvAll).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 10));
            HabitUtils.clicks(binding.tvIncome).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 11));
            HabitUtils.clicks(binding.tvExpenditure).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 12));

            HabitUtils.clicks(binding.tvClass).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 13));
            HabitUtils.clicks(binding.tvSubclass).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 14));
            HabitUtils.clicks(binding.tvAccount).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 15));
            HabitUtils.clicks(binding.tvBook).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 16));

            HabitUtils.clicks(binding.tvStartDate).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 17));
            HabitUtils.clicks(binding.tvEndDate).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 1));
            HabitUtils.clicks(binding.tvDateNowMonth).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 2));
            HabitUtils.clicks(binding.tvDateLastMonth).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 3));
            HabitUtils.clicks(binding.tvDateThreeMonth).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 4));
            HabitUtils.clicks(binding.tvDateYear).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 5));

            HabitUtils.clicks(binding.flDelete).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 6));
            HabitUtils.clicks(binding.ivCover).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 7));
            HabitUtils.clicks(binding.llTempType).throttleFirst(300L, unit).subscribe(new QuickActionBillSearchListener(this, 8));
            // Returning here skips the throw below, which is reached only through a break in the
            // lookup block.
            return;
        }
        // The message uses the resource name of the missing ID, read from the inflated view's
        // resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final void fillFormFromLink(String link) {
        if (TextUtils.isEmpty(link)) return;
        Uri uri = Uri.parse(link);
        Map<String, String> params = new HashMap<>();
        // Android's Uri returns query names and values for hierarchical URIs only; an opaque
        // string such as "mailto:a" makes these calls throw UnsupportedOperationException.
        for (String key : uri.getQueryParameterNames()) {
            // getQueryParameter returns the decoded first value, so a repeated key keeps only its
            // first occurrence, and a key with no value puts an empty string in the field.
            params.put(key, uri.getQueryParameter(key));
        }
        if (params.containsKey("class")) {
            binding.tvClass.setText(params.get("class"));
        }
        if (params.containsKey("subclass")) {
            binding.tvSubclass.setText(params.get("subclass"));
        }
        if (params.containsKey("account")) {
            binding.tvAccount.setText(params.get("account"));
        }
        if (params.containsKey("startDate")) {
            binding.tvStartDate.setText(params.get("startDate"));
        }
        if (params.containsKey("endDate")) {
            binding.tvEndDate.setText(params.get("endDate"));
        }
        if (params.containsKey("remark")) {
            binding.etRemark.setText(params.get("remark"));
        }
        if (params.containsKey("minPrice")) {
            binding.etMinPrice.setText(params.get("minPrice"));
        }
        if (params.containsKey("maxPrice")) {
            binding.etMaxPrice.setText(params.get("maxPrice"));
        }
    }

    /**
     * Every call first blanks the class and subclass texts, then gives the selected tab the blue
     * background and title_2 text color while the other two get the transparent background and
     * title_3. A selectedTab outside 0 to 2 still clears the two texts but leaves all three tab
     * colors as they were.
     */
    public final void updateTabColors() {
        binding.tvClass.setText("");
        binding.tvSubclass.setText("");
        if (selectedTab == 0) {
            binding.tvAll.setBackgroundColor(getColor(R.color.color_blue));
            binding.tvIncome.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvExpenditure.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvAll.setTextColor(getColor(R.color.color_title_2));
            binding.tvIncome.setTextColor(getColor(R.color.color_title_3));
            binding.tvExpenditure.setTextColor(getColor(R.color.color_title_3));
        } else if (selectedTab == 1) {
            binding.tvAll.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvIncome.setBackgroundColor(getColor(R.color.color_blue));
            binding.tvExpenditure.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvAll.setTextColor(getColor(R.color.color_title_3));
            binding.tvIncome.setTextColor(getColor(R.color.color_title_2));
            binding.tvExpenditure.setTextColor(getColor(R.color.color_title_3));
        } else if (selectedTab == 2) {
            binding.tvAll.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvIncome.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvExpenditure.setBackgroundColor(getColor(R.color.color_blue));
            binding.tvAll.setTextColor(getColor(R.color.color_title_3));
            binding.tvIncome.setTextColor(getColor(R.color.color_title_3));
            binding.tvExpenditure.setTextColor(getColor(R.color.color_title_2));
        }
    }
}
