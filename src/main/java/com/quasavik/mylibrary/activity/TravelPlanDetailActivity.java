/*
 * Shows one travel plan, passed in the intent extra "bean", in a three-page ViewPager2 with a
 * custom tab bar. onCreate resolves the layout's views and builds the binding. It then loads the
 * plan, finishing at once if it is absent, installs PageFragmentAdapter and can restore the last
 * page stored per plan id; onPause saves the page again under the same key. The EventBus tokens
 * "refreshList" and "refreshAll" make the repository refetch, and refreshFragments pushes the
 * current plan into whichever page fragments and child fragments already have views. updateTabs
 * styles the tabs from a page index, and back navigation first returns to page 0 unless page
 * positions are kept.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.disposal.HabitUtils;
import androidx.core.content.ContextCompat;
import app.holder.ViewStateBinder;
import model.TokenHolder;
import org.slf4j.helpers.g_2;
import travel.plan.MultiCallback;
import travel.plan.PlanInfoCategoryFragment;
import travel.plan.PlanInfoFragment;
import travel.plan.PlanInfoListFragment;
import travel.plan.TravelPlanInfoFragment;
import travel.plan.ReviewTaskRunnable;
import travel.plan.TravelPlanHomeFragment;
import travel.plan.TravelTimelineFragment;
import app.travel.async.TravelRepository;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelPlanDetailActivity extends AppCompatActivity {

    /**
     * The plan on screen; null until onCreate reads the extra, and it stays null when the extra
     * was missing, which the event handler and onPause both test before use.
     */
    public TravelPlanBean travelPlan;
    public ViewStateBinder binding;
    /**
     * Owns the page fragments; refreshFragments overwrites its pageData with the newest plan.
     */
    public PageFragmentAdapter pagerAdapter;

    /**
     * Created in onCreate just before travelPlan is read, so code that finds travelPlan non-null
     * can rely on this being set.
     */
    public TravelRepository repository;

    // EventBus 外部刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder event) {
        // Registration happens at the start of onCreate, before the plan and repository exist, so
        // events arriving in that gap are dropped here; tokens other than the two below are
        // ignored.
        if (travelPlan == null) return;
        if (event.token.equals("refreshList")) {
            // Both tokens run the same fetchAll; they differ only in the callback that receives
            // the result, code 21 here and code 27 below.
            repository.fetchAll(new CallbackHub(this, 21));
        } else if (event.token.equals("refreshAll")) {
            repository.fetchAll(new CallbackDispatcher2(this, 27));
        }
    }

    /**
     * Pushes activity.travelPlan into the adapter and into each live page fragment. A fragment is
     * touched only if it exists, has the expected type and has a non-null binding, so pages that
     * were never created or whose views are gone are skipped.
     */
    public static void refreshFragments(TravelPlanDetailActivity activity) {
        PageFragmentAdapter adapter = activity.pagerAdapter;
        if (adapter != null) {
            TravelPlanBean plan = activity.travelPlan;
            if (plan != null) {
                adapter.pageData = plan;
            }
        }
        // ViewPager2 tags the fragments it adds as "f" plus the item id. This loop looks up f0 to
        // f2 for the three pages; findFragmentByTag returns null for a page not yet created, and
        // null fails every instanceof below.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + i);
            if (fragment instanceof TravelPlanHomeFragment) {
                TravelPlanHomeFragment homeFragment = (TravelPlanHomeFragment) fragment;
                TravelPlanBean plan = activity.travelPlan;
                if (plan != null) {
                    if (homeFragment.binding != null) {
                        homeFragment.plan = plan;
                        // The large and small titles both get the new name. Trip dates are
                        // recomputed before their text is updated, and info and events are
                        // reloaded last.
                        homeFragment.titleView.setText(plan.getName());
                        homeFragment.binding.tvPlanNameSmall.setText(homeFragment.plan.getName());
                        homeFragment.computeTripDates();
                        homeFragment.updateDateText();
                        homeFragment.refreshEntryState();
                        homeFragment.loadInfoAndEvents();
                    }
                }
            } else if (fragment instanceof TravelTimelineFragment) {
                TravelTimelineFragment timelineFragment = (TravelTimelineFragment) fragment;
                TravelPlanBean plan = activity.travelPlan;
                if (plan != null) {
                    if (timelineFragment.binding != null) {
                        timelineFragment.plan = plan;
                        // Dates are re-parsed from the new plan before the fetch starts; the
                        // timeline is then fetched by the plan's id, with ReviewTaskRunnable (code
                        // 5) handed to MultiCallback (code 6).
                        timelineFragment.parseDates();
                        ReviewTaskRunnable action = new ReviewTaskRunnable(timelineFragment, 5);
                        TravelRepository timelineRepository = timelineFragment.repository;
                        String id = timelineFragment.plan.getId();
                        timelineRepository.fetchTimeline(new MultiCallback(timelineFragment, action, 6), id);
                    }
                }
            } else if (fragment instanceof PlanInfoFragment) {
                PlanInfoFragment infoFragment = (PlanInfoFragment) fragment;
                TravelPlanBean plan = activity.travelPlan;
                if (plan != null) {
                    if (infoFragment.binding != null) {
                        infoFragment.plan = plan;
                        // The info page keeps its own child fragments under the tags "category",
                        // "region" and "multi"; each one is refreshed only if it is present, has
                        // the expected type and has a live binding.
                        Fragment categoryChild = infoFragment.getChildFragmentManager().findFragmentByTag("category");
                        if (categoryChild instanceof PlanInfoCategoryFragment) {
                            PlanInfoCategoryFragment categoryFragment = (PlanInfoCategoryFragment) categoryChild;
                            if (categoryFragment.binding != null) {
                                categoryFragment.plan = plan;
                                categoryFragment.loadEvents();
                            }
                        }
                        Fragment regionChild = infoFragment.getChildFragmentManager().findFragmentByTag("region");
                        if (regionChild instanceof TravelPlanInfoFragment) {
                            TravelPlanInfoFragment regionFragment = (TravelPlanInfoFragment) regionChild;
                            if (regionFragment.binding != null) {
                                regionFragment.travelPlan = plan;
                                regionFragment.loadTravelInfo();
                            }
                        }
                        Fragment multiChild = infoFragment.getChildFragmentManager().findFragmentByTag("multi");
                        if (multiChild instanceof PlanInfoListFragment) {
                            PlanInfoListFragment multiFragment = (PlanInfoListFragment) multiChild;
                            if (multiFragment.binding != null) {
                                multiFragment.plan = plan;
                                // A null place-name string becomes "" before splitting, so
                                // splitToDistinctList always receives a string and the list is
                                // rebuilt either way.
                                multiFragment.infos = com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(plan.getPlaceNames() != null ? multiFragment.plan.getPlaceNames() : "");
                                multiFragment.loadEvents();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered in a field initializer, during construction, which meets the Activity Result API
     * rule that launchers be registered before the activity is started. Both launchers use
     * OpenDocument and TravelPlanDetailCallback; codes 3 and 4 tell their results apart.
     */
    public final androidx.activity.result.ActivityResultLauncher firstResultLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.OpenDocument(),
            new TravelPlanDetailCallback(this, 3)
    );

    /**
     * Field initializers run in declaration order, so openDocumentLauncher below must stay after
     * firstResultLauncher; declared earlier, it would copy null.
     */
    public final androidx.activity.result.ActivityResultLauncher secondResultLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.OpenDocument(),
            new TravelPlanDetailCallback(this, 4)
    );

    /** The plan archive picker (the bottom pop's import row): the first launcher under its callers' name. */
    public final androidx.activity.result.ActivityResultLauncher openDocumentLauncher = firstResultLauncher;

    public static final int DEFAULT_INDEX = 0;

    /**
     * A selected tab gets the blue color on its icon, label and arrow, a visible label and arrow,
     * and the selected background. An unselected tab reverts to color_title_2, hides its label and
     * arrow with GONE so they take no space, and loses its background. arrow may be null for a tab
     * that has none.
     */
    public final void styleTab(LinearLayout tab, ImageView icon, TextView label, ImageView arrow, boolean selected) {
        int color = ContextCompat.getColor(
                this, selected ? R.color.color_blue : R.color.color_title_2);
        icon.setColorFilter(color);
        label.setTextColor(color);
        label.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (arrow != null) {
            arrow.setColorFilter(color);
            arrow.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
        tab.setBackground(selected ? ContextCompat.getDrawable(this, R.drawable.bg_travel_plan_tab_selected) : null);
    }


    public final void updateTabs(int index) {
        // Exactly one of the three tabs is selected when index is 0, 1 or 2; any other value
        // leaves all three unselected. The first tab passes no arrow. updateTimelineLabel runs
        // afterwards because it rewrites the label text of the index 1 tab.
        styleTab((LinearLayout) binding.viewN, binding.viewC, binding.viewE, null, index == 0);
        styleTab((LinearLayout) binding.viewH, (ImageView) binding.viewJ, binding.viewG, (ImageView) binding.viewK, index == 1);
        styleTab((LinearLayout) binding.viewP, binding.viewD, binding.viewF, (ImageView) binding.viewI, index == 2);
        updateTimelineLabel();
    }

    /**
     * The position argument is not a page index: the pager always jumps to page 1 without
     * animation, and position is only forwarded to FragmentRefreshTask with code 1.
     */
    public final void scrollToPage(int position) {
        ((ViewPager2) binding.viewR).setCurrentItem(1, false);
        // 切换到第二页后，通过 post 延迟执行后续操作
        ((ViewPager2) binding.viewR).post(new FragmentRefreshTask(this, position, 1));
    }

    /** Shows the timeline page on the given day (an info row's first event day). */
    public final void selectDay(int day) {
        // For example, selectDay(3) shows page 1 and queues a FragmentRefreshTask carrying 3.
        scrollToPage(day);
    }

    @Override
    public final void onBackPressed() {
        // With page positions kept, back exits directly and onPause stores the page. Otherwise,
        // from page 2 the first back animates to page 0 and a second back exits; the binding check
        // skips the page step while the binding is unset.
        boolean keepPage = AppPreferences.getTravelPlanConfig(getApplicationContext()).isKeepPagePosition();
        if (keepPage) {
            super.onBackPressed();
        } else if (binding != null && ((ViewPager2) binding.viewR).getCurrentItem() != 0) {
            // 若当前不是第一页，则先返回第一页
            ((ViewPager2) binding.viewR).setCurrentItem(0, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the plan exists; onMessageEvent's null check covers that gap, and
        // onDestroy unregisters even when onCreate finishes early.
        EventBus.getDefault().register(this);
        // 沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are used only outside night mode.
        boolean isNightMode = HabitUtils.isNightMode(getApplicationContext());
        immersionBar.statusBarDarkFont(!isNightMode);
        immersionBar.init();

        // 通过 ViewBinding 初始化视图
        View view = getLayoutInflater().inflate(R.layout.activity_travel_plan_detail, null, false);
        // This is the same lookup chain as the color settings screen: missingId is set before each
        // lookup so that a null names that view in the exception, and only a complete set of views
        // reaches the binding.
        int missingId = R.id.iv_tab_home;
        ImageView tabHomeIcon = (ImageView) g_2.findDescendantById(view, R.id.iv_tab_home);
        if (tabHomeIcon != null) {
            missingId = R.id.iv_tab_info;
            ImageView tabInfoIcon = (ImageView) g_2.findDescendantById(view, R.id.iv_tab_info);
            if (tabInfoIcon != null) {
                missingId = R.id.iv_tab_info_arrow;
                ImageView tabInfoArrow = (ImageView) g_2.findDescendantById(view, R.id.iv_tab_info_arrow);
                if (tabInfoArrow != null) {
                    missingId = R.id.iv_tab_timeline;
                    ImageView tabTimelineIcon = (ImageView) g_2.findDescendantById(view, R.id.iv_tab_timeline);
                    if (tabTimelineIcon != null) {
                        missingId = R.id.iv_tab_timeline_arrow;
                        ImageView tabTimelineArrow = (ImageView) g_2.findDescendantById(view, R.id.iv_tab_timeline_arrow);
                        if (tabTimelineArrow != null) {
                            missingId = R.id.ll_tab_bar;
                            RoundedCornerFrameLayout tabBar = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.ll_tab_bar);
                            if (tabBar != null) {
                                missingId = R.id.ll_tab_home;
                                LinearLayout tabHome = (LinearLayout) g_2.findDescendantById(view, R.id.ll_tab_home);
                                if (tabHome != null) {
                                    missingId = R.id.ll_tab_home_inner;
                                    LinearLayout tabHomeInner = (LinearLayout) g_2.findDescendantById(view, R.id.ll_tab_home_inner);
                                    if (tabHomeInner != null) {
                                        missingId = R.id.ll_tab_info;
                                        LinearLayout tabInfo = (LinearLayout) g_2.findDescendantById(view, R.id.ll_tab_info);
                                        if (tabInfo != null) {
                                            missingId = R.id.ll_tab_info_inner;
                                            LinearLayout tabInfoInner = (LinearLayout) g_2.findDescendantById(view, R.id.ll_tab_info_inner);
                                            if (tabInfoInner != null) {
                                                missingId = R.id.ll_tab_timeline;
                                                LinearLayout tabTimeline = (LinearLayout) g_2.findDescendantById(view, R.id.ll_tab_timeline);
                                                if (tabTimeline != null) {
                                                    missingId = R.id.ll_tab_timeline_inner;
                                                    LinearLayout tabTimelineInner = (LinearLayout) g_2.findDescendantById(view, R.id.ll_tab_timeline_inner);
                                                    if (tabTimelineInner != null) {
                                                        missingId = R.id.tv_tab_home;
                                                        TextView tabHomeText = (TextView) g_2.findDescendantById(view, R.id.tv_tab_home);
                                                        if (tabHomeText != null) {
                                                            missingId = R.id.tv_tab_info;
                                                            TextView tabInfoText = (TextView) g_2.findDescendantById(view, R.id.tv_tab_info);
                                                            if (tabInfoText != null) {
                                                                missingId = R.id.tv_tab_timeline;
                                                                TextView tabTimelineText = (TextView) g_2.findDescendantById(view, R.id.tv_tab_timeline);
                                                                if (tabTimelineText != null) {
                                                                    missingId = R.id.view_pager;
                                                                    ViewPager2 viewPager = (ViewPager2) g_2.findDescendantById(view, R.id.view_pager);
                                                                    if (viewPager != null) {
                                                                        FrameLayout root;
                                                                        // The binder receives the views in this fixed order;
                                                                        // the rest of the class reaches them through the
                                                                        // binder's own fields, such as viewR for the pager
                                                                        // and viewB, viewO and viewQ for the click targets.
                                                                        binding = new ViewStateBinder(root = (FrameLayout) view,
                                                                                tabHomeIcon, tabInfoIcon, tabInfoArrow, tabTimelineIcon,
                                                                                tabTimelineArrow, tabBar, tabHome, tabHomeInner, tabInfo,
                                                                                tabInfoInner, tabTimeline, tabTimelineInner, tabHomeText,
                                                                                tabInfoText, tabTimelineText, viewPager);
                                                                        switch (5) {
                                                                            case 2:
                                                                                root = (FrameLayout) (Object) tabTimelineIcon;
                                                                                break;
                                                                            default:
                                                                                break;
                                                                        }
                                                                        // The inflated FrameLayout becomes the content view
                                                                        // before the plan is checked.
                                                                        setContentView(root);

                                                                        // 初始化旅行计划数据仓库
                                                                        repository = HabitUtils.createTravelPlanService(getApplicationContext());
                                                                        //获取计划
                                                                        travelPlan = (TravelPlanBean) getIntent().getSerializableExtra("bean");

                                                                        if (travelPlan == null) {
                                                                            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "TravelPlanDetail: bean 为 null");
                                                                            // Returning here skips the adapter setup, so
                                                                            // pagerAdapter stays null; onPause then saves
                                                                            // nothing because travelPlan is null.
                                                                            finish();
                                                                            return;
                                                                        }

                                                                        // The adapter gets the plan when it is built; later
                                                                        // refreshes replace its pageData in
                                                                        // refreshFragments.
                                                                        pagerAdapter = new PageFragmentAdapter(this, travelPlan);
                                                                        ((ViewPager2) binding.viewR).setAdapter(pagerAdapter);
                                                                        ((ViewPager2) binding.viewR).registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(this, 11));

                                                                        // 记住上次选中的Tab
                                                                        boolean keepPage = AppPreferences.getTravelPlanConfig(getApplicationContext()).isKeepPagePosition();
                                                                        if (keepPage) {
                                                                            String planId = travelPlan.getId();
                                                                            // The key is per plan id; for example, id abc gives
                                                                            // travelPlanLastPage_abc, with 0 when nothing is
                                                                            // stored. Only 1 or 2 are applied: 0 is already the
                                                                            // pager's start page, and other values lie outside
                                                                            // the three pages.
                                                                            int savedIndex = PrefsStore.getInstance(getApplicationContext()).prefs.getInt("travelPlanLastPage_" + planId, 0);
                                                                            if (savedIndex > 0 && savedIndex <= 2) {
                                                                                ((ViewPager2) binding.viewR).setCurrentItem(savedIndex, false);
                                                                            }
                                                                        }

                                                                        // Each tap stream passes one click per 300 ms and
                                                                        // sends codes 0, 1 and 2 to
                                                                        // TravelPlanDetailCallback; the launchers use codes
                                                                        // 3 and 4, so the codes do not overlap.
                                                                        HabitUtils.clicksOf(binding.viewB).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailCallback(this, 0));
                                                                        HabitUtils.clicksOf((LinearLayout) binding.viewQ).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailCallback(this, 1));
                                                                        HabitUtils.clicksOf((LinearLayout) binding.viewO).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailCallback(this, 2));

                                                                        // Uses the pager's actual item so that the tab bar
                                                                        // matches a restored page rather than assuming page
                                                                        // 0.
                                                                        updateTabs(((ViewPager2) binding.viewR).getCurrentItem());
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
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void updateTimelineLabel() {
        boolean listMode = false;
        // Looks up the page-1 fragment by its tag f1; if it is absent or of another type, listMode
        // stays false and the label shows the timeline text.
        androidx.fragment.app.Fragment timelineFragment = getSupportFragmentManager().findFragmentByTag("f1");
        if (timelineFragment instanceof TravelTimelineFragment) {
            listMode = ((TravelTimelineFragment) timelineFragment).showingList;
        }
        // The label reads 列表 while the timeline fragment shows its list, and 时间线 otherwise.
        binding.viewG.setText(listMode ? "列表" : "时间线");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saves only under the same setting the restore in onCreate checks; a screen closed for a
        // missing plan has a null travelPlan and writes nothing.
        if (binding != null && travelPlan != null && AppPreferences.getTravelPlanConfig(getApplicationContext()).isKeepPagePosition()) {
            String planId = travelPlan.getId();
            int currentIndex = ((ViewPager2) binding.viewR).getCurrentItem();
            // PrefsStore.putInt takes the value first and the key second, the reverse of
            // SharedPreferences.Editor.putInt.
            PrefsStore.getInstance(getApplicationContext()).putInt(currentIndex, "travelPlanLastPage_" + planId);
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistered before super.onDestroy, so no further events are delivered to this activity
        // once it is torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
