/*
 * Builds the screen that shows a fixed JSON prompt template for generating a travel plan, with two
 * item lists and three switchable regions, for the plan whose id arrives as the "parent_id" intent
 * extra. onCreate reads that id, creates the repository, inflates the layout and checks that each
 * required view exists, stopping at the first one that is absent. It then wraps the views in one
 * binding, fills in the template text, attaches an adapter to each list and routes every control
 * click to a TravelPlanAIActionListener tagged with its own integer code. showPromptRegion and
 * showInfoRegion change which container is visible and restyle the tab labels through
 * setTabSelected. All three of these methods dereference binding, so they may only run after
 * onCreate has returned normally.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import app.holder.ItemCardBinding;
import app.disposal.HabitUtils;
import app.travel.async.TravelRepository;
import app.dispatch.UiHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanAIEventBean;
import com.quasavik.mylibrary.bean.TravelPlanAIInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * AI 生成旅游计划页面
 */
public class TravelPlanAIActivity extends AppCompatActivity {

    /**
     * Base for the action codes handed to TravelPlanAIActionListener: the eight controls use
     * NO_INDEX through NO_INDEX + 7 and event list item clicks use NO_INDEX + 8, so changing this
     * value shifts every code together.
     */
    public static final int NO_INDEX = 0;

    // ViewBinding
    public ItemCardBinding binding;

    /**
     * Read in onCreate from the "parent_id" extra; getStringExtra yields null when the intent
     * lacks that key.
     */
    public String parentId;
    /**
     * Built in onCreate from the application context, before any view lookup, so it is set even
     * when the layout check later throws.
     */
    public TravelRepository database;
    /**
     * Serves the list held in binding.leftView; its item clicks go to the listener with code 8.
     */
    public MultiItemAdapter4 eventAdapter;
    /**
     * Serves the list held in binding.rightView; no item click listener is attached to it here.
     */
    public MultiItemAdapter4 infoAdapter;

    public ArrayList<TravelPlanAIEventBean> infos;
    public ArrayList<TravelPlanAIInfoBean> events;
    public ArrayList<TravelPlanAIEventBean> prompts;
    public final HashMap<Integer, String> cache = new HashMap<>();

    /**
     * Runs only once the layout holds every required view; otherwise it throws before setting any
     * adapter or click listener.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is inflated, so parentId is set even if the view check fails.
        parentId = getIntent().getStringExtra("parent_id");
        database = HabitUtils.createTravelPlanService(getApplicationContext());

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons are requested only outside night mode, so they stay readable on a
        // light background.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        // init applies the settings configured on the builder, so it has to come after
        // statusBarDarkFont.
        immersionBar.init();

        // 逐个查找布局中的视图，缺少任一视图时抛出异常
        View root = getLayoutInflater().inflate(R.layout.activity_travel_plan_ai, null, false);
        // missingId always holds the id of the view being looked up. When a lookup returns null,
        // control drops out of the nested ifs with missingId still naming that view, and the code
        // after the nest reports it. For example, if tv_confirm_info is absent, missingId was set
        // to R.id.tv_confirm_info just before that lookup, so the message names it.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.ll_event_region;
            LinearLayout llEventRegion = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_event_region);
            if (llEventRegion != null) {
                missingId = R.id.ll_info_region;
                LinearLayout llInfoRegion = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_info_region);
                if (llInfoRegion != null) {
                    missingId = R.id.ll_prompt_region;
                    LinearLayout llPromptRegion = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root,
                            R.id.ll_prompt_region);
                    if (llPromptRegion != null) {
                        missingId = R.id.rv_events;
                        RecyclerView rvEvents = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.rv_events);
                        if (rvEvents != null) {
                            missingId = R.id.rv_infos;
                            RecyclerView rvInfos = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.rv_infos);
                            if (rvInfos != null) {
                                missingId = R.id.tv_confirm_event;
                                TextView tvConfirmEvent = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                        R.id.tv_confirm_event);
                                if (tvConfirmEvent != null) {
                                    missingId = R.id.tv_confirm_info;
                                    TextView tvConfirmInfo = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                            R.id.tv_confirm_info);
                                    if (tvConfirmInfo != null) {
                                        missingId = R.id.tv_copy_prompt;
                                        TextView tvCopyPrompt = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                R.id.tv_copy_prompt);
                                        if (tvCopyPrompt != null) {
                                            missingId = R.id.tv_import;
                                            TextView tvImport = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                    R.id.tv_import);
                                            if (tvImport != null) {
                                                missingId = R.id.tv_prompt_template;
                                                TextView tvPromptTemplate = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                        R.id.tv_prompt_template);
                                                if (tvPromptTemplate != null) {
                                                    missingId = R.id.tv_tab_event;
                                                    TextView tvTabEvent = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                            R.id.tv_tab_event);
                                                    if (tvTabEvent != null) {
                                                        missingId = R.id.tv_tab_info;
                                                        TextView tvTabInfo = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                R.id.tv_tab_info);
                                                        if (tvTabInfo != null) {
                                                            missingId = R.id.tv_tab_prompt;
                                                            TextView tvTabPrompt = (TextView) org.slf4j.helpers.g_2.findDescendantById(
                                                                    root, R.id.tv_tab_prompt);
                                                            if (tvTabPrompt != null) {
                                                                // The layout's root must be a LinearLayout,
                                                                // otherwise this cast throws ClassCastException.
                                                                LinearLayout rootLayout = (LinearLayout) root;
                                                                // Views are passed positionally, so this order must
                                                                // match the ItemCardBinding constructor's parameter
                                                                // order.
                                                                binding = new ItemCardBinding(rootLayout, ivClose,
                                                                        llEventRegion, llInfoRegion, llPromptRegion,
                                                                        rvEvents, rvInfos, tvConfirmEvent,
                                                                        tvConfirmInfo, tvCopyPrompt, tvImport,
                                                                        tvPromptTemplate, tvTabEvent, tvTabInfo,
                                                                        tvTabPrompt);
                                                                // The inflated root was not attached to a parent, so
                                                                // this call is what actually puts the checked views
                                                                // on screen.
                                                                setContentView(rootLayout);

                                                                ((TextView) binding.titleView).setText("""
请根据以下要求生成旅游计划，严格按照 JSON 格式输出，不要包含其他内容。

JSON 格式如下：
{
  "infos": [
    {
      "name": "名称（必填）",
      "type": "类型（必填，0=餐厅, 1=景点, 2=酒店, 3=交通）",
      "remark": "备注（选填）",
      "link": "链接（选填）",
      "appPackageName": "应用包名（选填）",
      "placeName": "地点名（选填）",
      "image": "图片（选填）"
    }
  ],
  "events": [
    {
      "infoIndex": "关联infos的索引（非待定时必填）",
      "type": "类型（必填，0=餐厅, 1=景点, 2=酒店, 3=交通）",
      "day": "第几天（必填，从1开始）",
      "hour": "时间（选填，如 12:00）",
      "pending": "是否待定（选填，默认false。待定表示确定类型但未决定具体项目）",
      "remark": "备注（选填）",
      "image": "图片（选填）"
    }
  ]
}

说明：
- infos 是信息列表，events 是每天的安排
- event 通过 infoIndex 关联到 infos 中对应索引的信息项
- 如果某个位置确定需要某个类型但还没决定具体项目，设置 pending: true，不需要 infoIndex
- 请根据旅游目的地和天数合理安排""");

                                                                // The template text has been set by this point. The
                                                                // event list gets a vertical layout before its
                                                                // adapter, and its item clicks carry code 8.
                                                                eventAdapter = new MultiItemAdapter4(6);
                                                                UiHelper.setLinearLayout(RecyclerView.VERTICAL,
                                                                        (RecyclerView) binding.leftView);
                                                                ((RecyclerView) binding.leftView)
                                                                        .setAdapter(eventAdapter);
                                                                // Item clicks on the event list are not throttled,
                                                                // unlike the controls below.
                                                                eventAdapter.setOnItemClickListener(
                                                                        new TravelPlanAIActionListener(this, NO_INDEX + 8));

                                                                // The info list is configured the same way as the
                                                                // event list, but with its own adapter instance.
                                                                infoAdapter = new MultiItemAdapter4(5);
                                                                UiHelper.setLinearLayout(RecyclerView.VERTICAL,
                                                                        (RecyclerView) binding.rightView);
                                                                ((RecyclerView) binding.rightView)
                                                                        .setAdapter(infoAdapter);

                                                                // Every control goes through a 300 ms throttle, so a
                                                                // quick burst of taps produces a single action, on
                                                                // the first tap.
                                                                HabitUtils.clicksOf((ImageView) binding.iconView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAIActionListener(this, NO_INDEX));
                                                                // Code 1 for binding.subtitleView, which
                                                                // setTabSelected also styles as a tab label.
                                                                HabitUtils.clicksOf((TextView) binding.subtitleView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAIActionListener(this, NO_INDEX + 1));
                                                                // Code 2 for binding.valueView, which showInfoRegion
                                                                // marks as the selected tab.
                                                                HabitUtils.clicksOf((TextView) binding.valueView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAIActionListener(this, NO_INDEX + 2));
                                                                // Code 3 for binding.extraView, which
                                                                // showPromptRegion marks as the selected tab.
                                                                HabitUtils.clicksOf((TextView) binding.extraView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAIActionListener(this, NO_INDEX + 3));
                                                                // Code 4.
                                                                HabitUtils.clicksOf((TextView) binding.footerView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAIActionListener(this, NO_INDEX + 4));
                                                                // Code 5.
                                                                HabitUtils.clicksOf((TextView) binding.switchView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAIActionListener(this, NO_INDEX + 5));
                                                                // Code 6.
                                                                HabitUtils.clicksOf((TextView) binding.buttonView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAIActionListener(this, NO_INDEX + 6));
                                                                // Code 7. binding.actionView is passed without a
                                                                // cast, unlike the other views.
                                                                HabitUtils.clicksOf(binding.actionView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAIActionListener(this, NO_INDEX + 7));
                                                                // Returning here skips the error path, so any run
                                                                // that reaches the code after the nest means some
                                                                // lookup failed.
                                                                return;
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
        // getResourceName returns a full name such as "com.quasavik.mylibrary:id/rv_infos". It throws
        // Resources.NotFoundException if the id is unknown.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        // Throwing inside onCreate makes the activity fail to start instead of running with a
        // partial binding.
        throw new NullPointerException(message);
    }

    /**
     * Leaves only binding.headerLayout visible among the three containers and highlights
     * binding.extraView as the current tab. It needs binding from onCreate, or it throws
     * NullPointerException.
     */
    public final void showPromptRegion() {
        ((LinearLayout) binding.cardView).setVisibility(View.GONE);
        ((LinearLayout) binding.frameLayout).setVisibility(View.GONE);
        ((LinearLayout) binding.headerLayout).setVisibility(View.VISIBLE);

        // All three tab labels are set explicitly, so the result does not depend on which tab was
        // selected before.
        setTabSelected((TextView) binding.subtitleView, false);
        setTabSelected((TextView) binding.valueView, false);
        setTabSelected((TextView) binding.extraView, true);
    }

    /**
     * Leaves only binding.frameLayout visible among the three containers and highlights
     * binding.valueView.
     */
    public final void showInfoRegion() {
        ((LinearLayout) binding.cardView).setVisibility(View.GONE);
        ((LinearLayout) binding.frameLayout).setVisibility(View.VISIBLE);
        ((LinearLayout) binding.headerLayout).setVisibility(View.GONE);

        // As in showPromptRegion, every tab label is reset, and only valueView ends up selected.
        setTabSelected((TextView) binding.subtitleView, false);
        setTabSelected((TextView) binding.valueView, true);
        setTabSelected((TextView) binding.extraView, false);
    }

    /**
     * Styles a tab label as selected (blue, bold) or unselected (title colour, normal weight).
     */
    public final void setTabSelected(TextView tv, boolean selected) {
        // instanceof is false for null, so a null label is silently ignored.
        if (tv instanceof TextView) {
            tv.setTextColor(getResources().getColor(selected
                    ? R.color.color_blue : R.color.color_title_3));
            // A null typeface with a style makes TextView pick the default family in that style.
            tv.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
