/*
 * Builds a form for a quick action tied to a habit. onCreate binds every required view, sets up a
 * flexbox list of selectable schedule chips, and, when the launching intent carries a "quickBean"
 * extra, fills the form from it: the name, the cover icon, the habit id and completed-action mode
 * read from its action link, and a weekly or monthly schedule. Each click source is handed to a
 * handler built with this activity, so the public fields (habit, selectedTab, scheduleType,
 * iconName, adapter) are state shared with those handlers. updateTabStyles and updateMultipleState
 * repaint the two completed-action tabs and their row from that state.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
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

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import databinding.HabitActionBinding;
import app.net.AppUtils;
import app.dispatch.UiHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.c_2;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;

import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuickActionHabitActivity extends AppCompatActivity {
    /**
     * Same value as View.VISIBLE (0); passed wherever a view is made visible.
     */
    public static final int DEFAULT_VISIBILITY = 0;

    /**
     * Assigned in onCreate only after every view lookup succeeds; updateTabStyles and
     * updateMultipleState reach views through it, so they depend on onCreate having completed the
     * binding.
     */
    public HabitActionBinding binding;
    /**
     * Assigned only when the intent has a "quickBean" extra, otherwise it stays null.
     */
    public QuickActionBean quickAction;
    public MultiTypeAdapter5 adapter;
    /**
     * Read by updateMultipleState; while it is null the completed-action row is treated as not
     * applicable and hidden.
     */
    public HabitV2Bean habit;
    public boolean isEnabled = true;
    public String iconName = "";
    /**
     * 0 highlights the notify tab and any other value the cancel tab; onCreate sets 1 when the
     * action link carries completedAction=cancel.
     */
    public int selectedTab = 0;
    /**
     * Parsed from the bean's schedule type: 1 fills weekday chips, 2 fills month-day chips, any
     * other number leaves the list empty.
     */
    public int scheduleType = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar icons are dark in day mode and light in night mode, keeping them readable
        // against the background.
        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        m.init();

        final View view = this.getLayoutInflater().inflate(R.layout.activity_quick_action_habit, null, false);
        HabitActionBinding binding = null;
        // Every view of the layout is required; the first one that is missing is reported.
        int missingId = R.id.et_name;
        // Labeled block: missingId is set before each lookup, so a break leaves binding null and
        // missingId holding the id of the view that was not found.
        findViews:
        {
            final EditText etName = (EditText) g_2.findDescendantById(view, missingId);
            if (etName == null) {
                break findViews;
            }
            missingId = R.id.fl_completed_action;
            final FrameLayout flCompletedAction = (FrameLayout) g_2.findDescendantById(view, missingId);
            if (flCompletedAction == null) {
                break findViews;
            }
            missingId = R.id.fl_delete;
            final FrameLayout flDelete = (FrameLayout) g_2.findDescendantById(view, missingId);
            if (flDelete == null) {
                break findViews;
            }
            missingId = R.id.iv_close;
            final ImageView ivClose = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivClose == null) {
                break findViews;
            }
            missingId = R.id.iv_cover;
            final ImageView ivCover = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivCover == null) {
                break findViews;
            }
            missingId = R.id.iv_save;
            final ImageView ivSave = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivSave == null) {
                break findViews;
            }
            missingId = R.id.ll_temp_type;
            final LinearLayout llTempType = (LinearLayout) g_2.findDescendantById(view, missingId);
            if (llTempType == null) {
                break findViews;
            }
            missingId = R.id.recycler_view;
            final RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, missingId);
            if (recyclerView == null) {
                break findViews;
            }
            missingId = R.id.tv_action_cancel;
            final TextView tvActionCancel = (TextView) g_2.findDescendantById(view, missingId);
            if (tvActionCancel == null) {
                break findViews;
            }
            missingId = R.id.tv_action_notify;
            final TextView tvActionNotify = (TextView) g_2.findDescendantById(view, missingId);
            if (tvActionNotify == null) {
                break findViews;
            }
            missingId = R.id.tv_activity_title;
            final TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, missingId);
            if (tvActivityTitle == null) {
                break findViews;
            }
            missingId = R.id.tv_delete;
            final TextView tvDelete = (TextView) g_2.findDescendantById(view, missingId);
            if (tvDelete == null) {
                break findViews;
            }
            missingId = R.id.tv_habit;
            final TextView tvHabit = (TextView) g_2.findDescendantById(view, missingId);
            if (tvHabit == null) {
                break findViews;
            }
            missingId = R.id.tv_temp_type;
            final TextView tvTempType = (TextView) g_2.findDescendantById(view, missingId);
            if (tvTempType == null) {
                break findViews;
            }
            missingId = R.id.view_completed_action_divider;
            final View viewCompletedActionDivider = g_2.findDescendantById(view, missingId);
            if (viewCompletedActionDivider == null) {
                break findViews;
            }
            missingId = R.id.view_temp_divider;
            final View viewTempDivider = g_2.findDescendantById(view, missingId);
            if (viewTempDivider == null) {
                break findViews;
            }
            // Reached only when all sixteen lookups succeeded; the inflated root is cast to
            // LinearLayout, so the layout's root must be one.
            binding = new HabitActionBinding((LinearLayout) view, etName, flCompletedAction, flDelete,
                    ivClose, ivCover, ivSave, llTempType, recyclerView,
                    tvActionCancel, tvActionNotify, tvActivityTitle, tvDelete, tvHabit,
                    tvTempType, viewCompletedActionDivider, viewTempDivider, 0);
        }
        if (binding == null) {
            // getResourceName turns the numeric id into its full resource name, so the message
            // names the absent view.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        this.binding = binding;
        // The view is shown only after binding succeeded, so no partly bound screen is displayed.
        this.setContentView(view);

        final FlexboxLayoutManager flex = new FlexboxLayoutManager(this.getApplicationContext());
        UiHelper.applyFlexSettings(flex, 0, 1, 0);
        this.adapter = UiHelper.setFlexLayoutAndCreate(this.binding.recyclerView, flex, 3);

        // The chip click listener is set before the adapter is attached to the list.
        this.adapter.setOnItemClickListener(new CallbackHub(this, 0));
        this.binding.recyclerView.setAdapter(adapter);

        if (this.getIntent().hasExtra("quickBean")) {
            this.quickAction = (QuickActionBean) this.getIntent().getSerializableExtra("quickBean");
            this.binding.etName.setText(this.quickAction.getName());
            // Places the cursor after the last character of the loaded name.
            this.binding.etName.setSelection(this.quickAction.getName().length());
            this.iconName = this.quickAction.getIconName();
            if (!TextUtils.isEmpty(this.iconName) && this.iconName.startsWith("android://")) {
                final RequestOptions rq = new RequestOptions().transform(
                        new CenterCrop(),
                        new RoundedCorners(AppUtils.dpToPx(this.getApplicationContext(), 5.0f))
                );
                UiHelper.buildGlideRequest(this.iconName, 10, this.getApplicationContext(), Glide.with(getApplicationContext()), rq).into(this.binding.ivCover);
            }
            final String actionLink = this.quickAction.getActionLink();
            final Uri uri = Uri.parse(actionLink);
            final String habitId = uri.getQueryParameter("id");
            final String completedAction = uri.getQueryParameter("completedAction");

            // An empty or absent id skips the lookup; otherwise the habit is requested by id and
            // the result goes to CallbackDispatcher2 with this activity.
            if (!TextUtils.isEmpty(habitId)) {
                c_2.t(this.getApplicationContext()).loadHabitById(
                        new CallbackDispatcher2(this, 3),
                        habitId
                );
            }
            // No completedAction, or any other value, keeps tab 0 (notify) selected.
            if ("cancel".equals(completedAction)) {
                this.selectedTab = 1;
                this.updateTabStyles();
            }
            String st = this.quickAction.getScheduleType();
            if (!TextUtils.isEmpty(st)) {
                scheduleType = Integer.parseInt(st);
                final String scheduleValue = this.quickAction.getScheduleValue();
                switch (scheduleType) {
                    case 1:
                        this.binding.tvTempType.setText("周");
                        this.binding.viewTempDivider.setVisibility(DEFAULT_VISIBILITY);
                        List<SelectionState> list = CommonHelper.setVisibilityAndNewList(binding.recyclerView, DEFAULT_VISIBILITY);
                        List<String> s = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
                        // The stored value is a comma list of weekday labels; for example "一,三"
                        // marks the first and third chips selected, and an empty value selects
                        // none.
                        List<String> selectedList = TextUtils.isEmpty(scheduleValue) ? new ArrayList<>() : Arrays.asList(scheduleValue.split(","));
                        for (String ss : s) {
                            boolean selected = selectedList.contains(ss);
                            list.add(new SelectionState(ss, selected));
                        }
                        // The list holds exactly seven chips in fixed weekday order, whatever the
                        // stored value contains.
                        adapter.setList(list);
                        break;
                    case 2:
                        this.binding.tvTempType.setText("月");
                        this.binding.viewTempDivider.setVisibility(DEFAULT_VISIBILITY);

                        List<SelectionState> list2 = CommonHelper.setVisibilityAndNewList(binding.recyclerView, DEFAULT_VISIBILITY);
                        List<String> selectedList2 = TextUtils.isEmpty(scheduleValue) ? new ArrayList<>() : Arrays.asList(scheduleValue.split(","));
                        // i runs from 1 to 31, one chip per possible day of the month, labelled
                        // without leading zeros, so a stored "05" would not match chip "5"; for
                        // example "1,15" selects the first and fifteenth chips.
                        for (int i = 1; i < 32; i++) {
                            String day = (i + "");
                            boolean selected = selectedList2.contains(day);
                            list2.add(new SelectionState(day, selected));
                        }
                        adapter.setList(list2);
                        break;
                }
            }

            // OR-ing in the underline flag keeps the paint's existing flags.
            this.binding.tvDelete.getPaint().setFlags(this.binding.tvDelete.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The delete control becomes visible only on this edit path.
            this.binding.flDelete.setVisibility(DEFAULT_VISIBILITY);
            this.binding.tvActivityTitle.setText("编辑习惯快捷操作");
        }

        // throttleFirst passes only the first click in each 300 ms window, so a double tap runs a
        // handler once; each view gets its own handler instance with a distinct index.
        HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionHabitHandler(this, 0));
        HabitUtils.clicks(binding.tvHabit).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionHabitHandler(this, 1));
        HabitUtils.clicks(binding.ivSave).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionHabitHandler(this, 2));
        HabitUtils.clicks(binding.tvActionNotify).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionHabitHandler(this, 3));
        HabitUtils.clicks(binding.tvActionCancel).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionHabitHandler(this, 4));
        HabitUtils.clicks(binding.flDelete).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionHabitHandler(this, 5));
        HabitUtils.clicks(binding.ivCover).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionHabitHandler(this, 6));
        HabitUtils.clicks(binding.llTempType).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionHabitHandler(this, 7));
    }

    /**
     * Moves the filled background and white text to the selected tab; setBackgroundResource(0)
     * clears the other tab's background.
     */
    public final void updateTabStyles() {
        if (selectedTab == 0) {
            binding.tvActionNotify.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvActionNotify.setTextColor(getColor(R.color.white));
            binding.tvActionCancel.setBackgroundResource(0);
            binding.tvActionCancel.setTextColor(getColor(R.color.color_title_3));
        } else {
            binding.tvActionCancel.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvActionCancel.setTextColor(getColor(R.color.white));
            binding.tvActionNotify.setBackgroundResource(0);
            binding.tvActionNotify.setTextColor(getColor(R.color.color_title_3));
        }
    }

    /**
     * The completed-action row and its divider show only when a habit is loaded and its
     * getMultiple() is 0; a null habit or any other value hides both, and the tabs are restyled
     * only when shown.
     */
    public static void updateMultipleState(QuickActionHabitActivity quick) {
        boolean isSingle = quick.habit != null && quick.habit.getMultiple() == 0;
        quick.binding.flCompletedAction.setVisibility(isSingle ? DEFAULT_VISIBILITY : View.GONE);
        quick.binding.viewCompletedActionDivider.setVisibility(isSingle ? DEFAULT_VISIBILITY : View.GONE);
        if (isSingle) {
            quick.updateTabStyles();
        }
    }
}
