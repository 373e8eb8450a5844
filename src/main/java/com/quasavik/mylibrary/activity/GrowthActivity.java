/*
 * Screen with a horizontal tab row and a central container that shows either the rules list
 * (GalraRiaHomeFragment) or one rule's detail (ProgressController). The flags listMode, detailMode
 * and pendingDetail, together with ruleId, record which view is showing. onBackPressed reads them
 * to step back: pending detail reopens detail, detail returns to the list, and otherwise the
 * default back handling runs. Each show method also switches between the add and more icons.
 */
package com.quasavik.mylibrary.activity;
import androidx.fragment.app.FragmentTransaction;
import com.gyf.immersionbar.ImmersionBar;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import app.content.ContentFragment;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.PageBinding;
import app.galraria.GalraRiaHomeFragment;
import app.galraria.ProgressController;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class GrowthActivity extends AppCompatActivity {

    public static final int DEFAULT_TYPE = 0;

    public PageBinding binding;

    /**
     * The adapter is handed a copy of this list in showRuleList, so later changes here need
     * another setList before they appear.
     */
    public final ArrayList ruleList = new ArrayList<>();
    public MultiItemAdapter ruleAdapter;
    /** The same trail and adapter under the names app.galraria.GalraRiaClickListener's year view uses. */
    public final ArrayList breadcrumbs = ruleList;
    public MultiItemAdapter breadcrumbAdapter;
    public ContentFragment tabAdapter;
    public GalraRiaHomeFragment rulesFragment;
    public ProgressController ruleDetailFragment;
    /**
     * Meaningful only after showRuleDetail has run; onBackPressed reopens detail with it when
     * pendingDetail is set.
     */
    public int ruleId;
    public boolean listMode = false;
    public boolean detailMode = false;
    /**
     * When true, back reopens detail for ruleId instead of going to the list. Both show methods
     * clear it.
     */
    public boolean pendingDetail = false;

    /**
     * 显示指定规则的详情页面
     * Shows detail screen for given rule
     */
    public final void showRuleDetail(int id) {
        // The flags are set before the transaction so that a back press right after this sees
        // detail mode.
        detailMode = true;
        pendingDetail = false;
        ruleId = id;
        binding.ivAdd.setVisibility(View.GONE);
        binding.ivMore.setVisibility(View.VISIBLE);
        ruleDetailFragment = new ProgressController();
        Bundle bundle = new Bundle();
        bundle.putInt("rule_id", id);
        // The fragment gets the id through its arguments under the key "rule_id".
        ruleDetailFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes whatever fragment currently fills fl_center. commit schedules the change
        // rather than running it at once.
        ft.replace(R.id.fl_center, ruleDetailFragment);
        ft.commit();
    }

    /**
     * 显示规则列表
     * Shows rule list
     */
    public final void showRuleList() {
        listMode = true;
        detailMode = false;
        pendingDetail = false;
        // The detail reference is dropped so it does not point at a fragment that has been
        // replaced.
        ruleDetailFragment = null;
        binding.ivAdd.setVisibility(View.VISIBLE);
        binding.ivMore.setVisibility(View.GONE);
        UiHelper.resetToSingleEntry(ruleList, "life_rule", "人生规则");
        // A new ArrayList hands the adapter a snapshot, so the adapter's list and ruleList are
        // separate objects.
        ruleAdapter.setList(new ArrayList<>(ruleList));
        rulesFragment = new GalraRiaHomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fl_center, rulesFragment);
        ft.commit();
    }

    @Override
    public final void onBackPressed() {
        // Order matters: a pending detail wins over detail mode, which wins over list mode.
        if (pendingDetail) {
            pendingDetail = false;
            showRuleDetail(ruleId);
            return;
        }
        if (detailMode) {
            showRuleList();
            return;
        }
        // Both remaining paths fall through to the default back handling.
        if (listMode) {
            super.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_growth, null, false);
        // Bind every required child view; the id of the first missing one is reported below
        int missingId = R.id.fl_center;
        if ((FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center) != null) {
            missingId = R.id.iv_add;
            ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
            if (ivAdd != null) {
                missingId = R.id.iv_more;
                ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_more);
                if (ivMore != null) {
                    missingId = R.id.rv_top_tabs;
                    RecyclerView rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
                    if (rvTopTabs != null) {
                        missingId = R.id.tv_title;
                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                        if (tvTitle != null) {
                            LinearLayout root = (LinearLayout) view;
                            binding = new PageBinding(root, ivAdd, ivMore, rvTopTabs, tvTitle, 0);
                            setContentView(root);

                            ruleAdapter = new MultiItemAdapter(23);
                            // Both adapter fields name one adapter instance.
                            breadcrumbAdapter = ruleAdapter;

                            // Horizontal and not reversed, so the first entry sits at the start of
                            // the row.
                            LinearLayoutManager topLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                            binding.rvTopTabs.setLayoutManager(topLayoutManager);

                            binding.rvTopTabs.setAdapter(ruleAdapter);
                            ruleAdapter.setOnItemClickListener(new GrowthActivityHandler(this, 3));

                            Observable titleClicks = HabitUtils.clicksOf(binding.tvTitle);
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            titleClicks.throttleFirst(300L, unit).subscribe(new GrowthActivityHandler(this, 0));
                            HabitUtils.clicksOf(binding.ivAdd).throttleFirst(300L, unit)
                                    .subscribe(new GrowthActivityHandler(this, 1));
                            HabitUtils.clicksOf(binding.ivMore).throttleFirst(300L, unit)
                                    .subscribe(new GrowthActivityHandler(this, 2));

                            // Must run after ruleAdapter is assigned, because showRuleList calls
                            // setList on it.
                            showRuleList();
                            return;
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
