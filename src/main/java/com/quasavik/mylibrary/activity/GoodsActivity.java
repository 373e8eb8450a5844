/*
 * Hosts a goods browser whose centre frame shows one fragment per filter tab, chosen by an integer
 * index from 0 to 6. Above the frame is a one-row horizontal strip whose first entry names the
 * active filter. showTab builds and swaps in the fragment and records the index in tabIndex, while
 * onBackPressed and resetFilter walk that state back toward tab 0. On the transit tab (index 4)
 * the strip gains a second entry for a sub-status held in transitStatus, which setTransitStatus
 * pushes into the kept transitFragment. The activity registers on the default EventBus in onCreate
 * so that a GoodsChangedEvent makes the fragment on screen reload, and it unregisters in
 * onDestroy.
 */
package com.quasavik.mylibrary.activity;
import com.gyf.immersionbar.ImmersionBar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.goods.EarlyWarningFragment;
import app.goods.ExpirationFragment;
import app.goods.FavoriteFragment;
import app.goods.GoodsMainFragment;
import app.goods.GoodsStatusFragment;
import app.goods.InactiveFragment;
import app.holder.ActivityBloggerManagerBinding;
import app.localdata.LocalDataUtils;
import app.family.CallbackDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.message.GoodsHomeFragmentEventBean;
import model.GoodsChangedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class GoodsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate only after every required view has been found, so any method that
     * touches it assumes onCreate returned normally.
     */
    public ActivityBloggerManagerBinding binding;
    /**
     * Renders filterItems; each change to that list here is followed by a setList call so the
     * strip redraws.
     */
    public MultiItemAdapter tabAdapter;
    /**
     * Entry 0 holds the top-level filter label, whose second field is overwritten on tab changes;
     * on the transit tab an entry 1 holds the sub-status label.
     */
    public final ArrayList<StringPair> filterItems = new ArrayList<>();
    /**
     * showTab keeps this in step with the fragment on screen; values 1 to 6 match getFilterLabel,
     * and any other value shows the all-goods fragment.
     */
    public int tabIndex = 0; // 默认显示全部

    public static final int DEFAULT_TAB = 0; // 默认标签：全部
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set only when tab 4 is built and not cleared by this class, so setTransitStatus can still
     * reach it after another tab has replaced it.
     */
    public GoodsStatusFragment transitFragment;
    public int transitStatus = -1; // 当前在途状态筛选（-1=全部,0=待发货,1=运输中,2=待收货,3=已完成）

    public static void start(Activity context) {
        IntentBuilder.start(context, GoodsActivity.class);
    }

    @Override
    public final void onBackPressed() {
        // Back steps out one level at a time. On tab 4 it defers to resetFilter, which clears the
        // sub-status first and returns to tab 0 on a later press; on any other non-default tab it
        // relabels entry 0 and shows tab 0; only on tab 0 does the activity close. Example: tab 4
        // with status 1 takes two presses to reach tab 0 and a third to exit.
        if (tabIndex == 4) {
            // 在途Tab → 交给 resetFilter 处理
            resetFilter();
        } else if (tabIndex != DEFAULT_TAB) { // 当前不是默认页 → 回到默认
            tabIndex = DEFAULT_TAB;
            filterItems.get(0).second = getFilterLabel(DEFAULT_TAB);
            tabAdapter.setList(new ArrayList<>(filterItems));
            showTab(DEFAULT_TAB);
        } else {
            super.onBackPressed(); // 退出
        }
    }

    /**
     * Indices outside 1 to 6, including negatives, yield 全部, which matches showTab falling back to
     * the all-goods fragment for the same values.
     */
    public static String getFilterLabel(int type) {
        switch (type) {
            case 1: return "临期";
            case 2: return "过期";
            case 3: return "预警";
            case 4: return "在途";
            case 5: return "收藏";
            case 6: return "非在库";
            default: return "全部";
        }
    }

    /**
     * Resets in two stages. If a transit sub-status is set, it only clears that via
     * setTransitStatus(-1) and stays on the transit tab. Otherwise it rebuilds the strip as a
     * single 全部 entry and shows tab 0.
     */
    public final void resetFilter() {
        if (transitStatus != -1) {
            // 在途Tab下先把子状态恢复为全部
            setTransitStatus(-1);
            return;
        }

        // 顶层Tab恢复为全部
        tabIndex = DEFAULT_TAB;
        // Clearing the list rather than relabelling it drops the second transit entry that
        // showTab(4) added.
        filterItems.clear();
        filterItems.add(new StringPair("filter", getFilterLabel(tabIndex)));
        tabAdapter.setList(new ArrayList<>(filterItems));
        showTab(DEFAULT_TAB);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; onMessageEvent receives nothing until this runs.
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar text is used only outside night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_goods, null, false);
        // missingId is updated before each lookup, so if a lookup returns null the exception at
        // the end names the first view that is missing.
        int missingId = R.id.fl_center;
        FrameLayout flCenter = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center);
        if (flCenter != null) {
            missingId = R.id.iv_more;
            ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_more);
            if (ivMore != null) {
                missingId = R.id.rv_top_tabs;
                RecyclerView rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
                if (rvTopTabs != null) {
                    missingId = R.id.tv_title;
                    TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                    if (tvTitle != null) {
                        FrameLayout root = (FrameLayout) view;
                        binding = new ActivityBloggerManagerBinding(root, flCenter, ivMore, rvTopTabs, tvTitle, 1);
                        setContentView(root);

                        tabAdapter = new MultiItemAdapter(23);
                        // 顶部标签横向排列
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                        binding.recyclerView.setLayoutManager(layoutManager);
                        binding.recyclerView.setAdapter(tabAdapter);
                        //  初始化标签数据
                        UiHelper.resetToSingleEntry(filterItems, "filter", "全部");
                        tabAdapter.setList(new ArrayList<>(filterItems));

                        // 根据 Intent 参数切换初始 Tab
                        if (getIntent().hasExtra("filterType")) {
                            int type = getIntent().getIntExtra("filterType", 0);
                            if (type == 4) {
                                showTab(4);
                            } else {
                                tabIndex = type;
                                filterItems.get(0).second = getFilterLabel(tabIndex);
                                tabAdapter.setList(filterItems);
                                showTab(tabIndex);
                            }
                        } else if (getIntent().hasExtra("showTransit") && getIntent().getBooleanExtra("showTransit", false)) {
                            // showTransit 参数直接打开在途
                            tabIndex = 4;
                            filterItems.get(0).second = getFilterLabel(tabIndex);
                            tabAdapter.setList(new ArrayList<>(filterItems));
                            showTab(4);
                        } else {
                            showTab(DEFAULT_TAB);
                        }

                        // 标题点击
                        HabitUtils.clicks(binding.textView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new GoodsActionHandler(this, 5));

                        // 标签点击
                        tabAdapter.setOnItemClickListener(new GoodsActionHandler(this, 6));
                        // 更多按钮点击
                        HabitUtils.clicks(binding.imageView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new GoodsActionHandler(this, 7));
                        // This is the only normal exit from onCreate, so the listeners above are
                        // attached only when every view exists.
                        return;
                    }
                }
            }
        }
        // getResourceName turns the recorded id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Runs on the main thread. It looks at the fragment currently in fl_center and asks it to
     * reload according to its type; a null fragment or one of an unlisted type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsChangedEvent event) {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        if (frag instanceof GoodsMainFragment) {
            GoodsMainFragment goodsFrag = (GoodsMainFragment) frag;
            LocalDataUtils.loadGoodsCategories(goodsFrag.requireContext(), new androidx.appcompat.app.ScreenResultCallback(10, goodsFrag, false));
        } else if (frag instanceof ExpirationFragment) {
            ((ExpirationFragment) frag).refreshGoods();
        } else if (frag instanceof EarlyWarningFragment) {
            EarlyWarningFragment earlyFrag = (EarlyWarningFragment) frag;
            org.slf4j.helpers.g_2.getEarlyWarningGoods(earlyFrag.requireContext(), new CallbackDispatcher(earlyFrag, 2));
        } else if (frag instanceof GoodsStatusFragment) {
            ((GoodsStatusFragment) frag).loadStatuses();
        } else if (frag instanceof FavoriteFragment) {
            ((FavoriteFragment) frag).loadFavorites();
        } else if (frag instanceof InactiveFragment) {
            ((InactiveFragment) frag).loadInactiveGoods();
        }
    }

    /**
     * A null bean is ignored. Otherwise the count for the bean's id is loaded with a callback
     * object built from this activity, the bean and the select flag.
     */
    public final void queryGoodsById(GoodsBean bean, boolean select) {
        if (bean == null) return;
        com.quasavik.mylibrary.data.GoodsCountRepository.loadCount(this, bean.getId(), new androidx.media3.exoplayer.b_2(this, bean, select, 6));
    }

    /**
     * Builds a new fragment on every call, even for the tab already shown, wires its callback back
     * to this activity, and replaces whatever occupies fl_center. Tabs 1 and 2 share
     * ExpirationFragment and differ only in the position argument, 0 or 1.
     */
    public final void showTab(int tabIndex) {
        this.tabIndex = tabIndex;
        Fragment fragment;

        if (tabIndex == 0) {
            // 全部物品
            GoodsMainFragment goodsFragment = new GoodsMainFragment();
            fragment = goodsFragment;
            goodsFragment.mListener = new ActivityCallback2(this, 29);
        } else if (tabIndex == 1) {
            // 临期
            ExpirationFragment nearFragment = new ExpirationFragment();
            fragment = nearFragment;
            Bundle args = new Bundle();
            args.putInt("position", 0); // 0=临期
            nearFragment.setArguments(args);
            nearFragment.callback = new GoodsActionHandler(this, 0);
        } else if (tabIndex == 2) {
            // 过期
            ExpirationFragment expFragment = new ExpirationFragment();
            fragment = expFragment;
            Bundle args = new Bundle();
            args.putInt("position", 1); // 1=过期
            expFragment.setArguments(args);
            expFragment.callback = new GoodsActionHandler(this, 1);
        } else if (tabIndex == 3) {
            // 预警
            EarlyWarningFragment warnFragment = new EarlyWarningFragment();
            fragment = warnFragment;
            warnFragment.host = new GoodsActionHandler(this, 2);
        } else if (tabIndex == 4) {
            // 重置到全部，默认显示所有在途记录
            transitStatus = -1;
            filterItems.clear();
            filterItems.add(new StringPair("filter", "在途"));
            filterItems.add(new StringPair("transit_status",
                    transitStatus != 0
                            ? transitStatus != 1 ? transitStatus != 2 ? transitStatus != 3 ? "全部" : "已完成" : "待收货"
                            : "运输中" : "待发货"));
            tabAdapter.setList(new ArrayList<>(filterItems));
            // 在途记录列表
            GoodsStatusFragment transitListFragment = new GoodsStatusFragment();
            fragment = transitListFragment;
            // Kept so that setTransitStatus can set statusFilter and reload without looking the
            // fragment up.
            this.transitFragment = transitListFragment;
            transitListFragment.listener = new androidx.media3.session.TargetlessCallback(14);
        } else if (tabIndex == 5) {
            // 收藏
            FavoriteFragment favFragment = new FavoriteFragment();
            fragment = favFragment;
            favFragment.host = new GoodsActionHandler(this, 3);
        } else if (tabIndex == 6) {
            // 非在库
            InactiveFragment inactiveFragment = new InactiveFragment();
            fragment = inactiveFragment;
            inactiveFragment.host = new GoodsActionHandler(this, 4);
        } else {
            // 兜底：都不匹配，还是显示全部物品
            GoodsMainFragment factory = new GoodsMainFragment();
            fragment = factory;
            factory.mListener = new ActivityCallback2(this, 24);
        }
        // 替换显示
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fl_center, fragment);
        // commit() schedules the replace rather than running it at once, so findFragmentById can
        // still return the previous fragment until the transaction executes.
        fragmentTransaction.commit();
    }

    /**
     * Maps status to a label the same way showTab does (0 待发货, 1 运输中, 2 待收货, 3 已完成, anything else
     * 全部). Entry 1 is updated only when the strip has two entries, and transitFragment is then
     * re-queried. Example: status 2 sets entry 1 to 待收货 and statusFilter to 2 before loadStatuses
     * runs.
     */
    public final void setTransitStatus(int status) {
        transitStatus = status;
        if (filterItems.size() > 1) {
            filterItems.get(1).second = status != 0
                    ? status != 1 ? status != 2 ? status != 3 ? "全部" : "已完成" : "待收货"
                    : "运输中" : "待发货";
            tabAdapter.setList(filterItems);
        }
        // This stays null until tab 4 has been shown at least once; in that case only the field
        // and the label change.
        GoodsStatusFragment fragment = transitFragment;
        if (fragment != null) {
            fragment.statusFilter = status;
            fragment.loadStatuses();
        }
    }

    @Override
    public final void onDestroy() {
        // The home event is posted before unregistering. The isRegistered check keeps unregister
        // from running when the activity is not registered.
        EventBus.getDefault().post(new GoodsHomeFragmentEventBean());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
