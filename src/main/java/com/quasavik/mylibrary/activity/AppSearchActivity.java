/*
 * Hosts a two-page ViewPager2 search screen in which page 0 is always a SearchContentFragment and
 * page 1 is always a SearchAppFragment, each built in onCreate from Intent extras, some of which
 * the static launch helpers fill in. onCreate picks the starting page from the "type" and
 * "category" extras. The activity then listens on EventBus for NameFlag events, registering once
 * the layout is bound and unregistering in onDestroy. Those events switch pages and, for page 0,
 * rewrite the fragment's type, section visibility, list contents and keyboard focus directly
 * through its public fields. onBackPressed and the event handler both rely on the fragments list
 * holding page 0 at index 0.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import bindings.ActivityAppSearchBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;
import model.NameFlag;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import text.IntentBuilder;
import app.trackselection.ClickDispatcher;
import app.search.SearchAppFragment;
import app.search.SearchContentFragment;
import app.search.ShowKeyboardRunnable;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class AppSearchActivity extends AppCompatActivity {

    /**
     * Set only after onCreate finds both required views; the back handler and event handler read
     * it, so they rely on onCreate having completed.
     */
    public ActivityAppSearchBinding binding;

    /**
     * Raw list that onCreate fills with exactly two fragments, page 0 first, and hands to the
     * pager adapter; the tab index constants double as indexes into it.
     */
    public ArrayList fragments;
    private static final int NORMAL_TAB_INDEX = 0;
    public static final int APP_TAB_INDEX = 1;
    /**
     * Starts at page 0 and is set to page 1 in onCreate when the launch asks for the app tab.
     */
    public int currentPage = NORMAL_TAB_INDEX;

    /**
     * Always requests the keyboard and always sends a search key and the fromSearchActivity flag;
     * without a category the key reaches page 1, and it reaches page 0 only when type is not
     * "app".
     */
    public static void launch(Activity activity, String type, String searchKey, boolean fromSearchActivity) {
        Intent intent = IntentBuilder.buildIntent(activity, com.quasavik.mylibrary.activity.AppSearchActivity.class, "type", type);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("autoShowKeyboard", true);
        intent.putExtra("fromSearchActivity", fromSearchActivity);
        activity.startActivity(intent);
    }

    /**
     * Sends no searchKey, so onCreate falls back to an empty string for both pages, and
     * fromSearchActivity reads as false.
     */
    public static void launchWithKeyboard(Activity activity, String type, boolean autoShowKeyboard) {
        Intent intent = IntentBuilder.buildIntent(activity, AppSearchActivity.class, "type", type);
        intent.putExtra("autoShowKeyboard", autoShowKeyboard);
        activity.startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        // Back first hides a visible blur overlay on page 0.
        // Only a second press, or any press on page 1, leaves the activity.
        if (binding.secondView.getCurrentItem() == NORMAL_TAB_INDEX) {
            // Visibility is checked, not just presence, so an overlay that is already hidden lets
            // the press fall through to the default back handling.
            if (fragments != null && fragments.get(NORMAL_TAB_INDEX) instanceof SearchContentFragment) {
                SearchContentFragment fragment = (SearchContentFragment) fragments.get(NORMAL_TAB_INDEX);
                if (fragment.blurView != null && fragment.blurView.getVisibility() == View.VISIBLE) {
                    fragment.blurView.setVisibility(View.GONE);
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar h = ImmersionBar.with(this);
        h.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        h.init();

        View view = getLayoutInflater().inflate(R.layout.activity_app_search, null, false);
        // i always holds the ID being looked up, so the exception at the end names the first view
        // that was not found.
        int i = R.id.tv_back_to_main;
        TextView tvBackToMain = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_back_to_main);
        if (tvBackToMain != null) {
            i = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) org.slf4j.helpers.g_2.findDescendantById(view, R.id.view_pager);
            if (viewPager != null) {
                this.binding = new ActivityAppSearchBinding(
                        (LinearLayout) view,
                        tvBackToMain,
                        viewPager,
                        23);
                setContentView(this.binding.getRoot());

                // Registered only once binding is set, because onMessageEvent uses it.
                EventBus.getDefault().register(this);
                this.fragments = new ArrayList<>();

                // A missing extra counts as a request to show the keyboard.
                boolean autoShowKeyboard = getIntent().getBooleanExtra("autoShowKeyboard", true);
                boolean hasTypeExtra = getIntent().hasExtra("type");

                // 默认 Tab0 搜索，Tab1 应用
                // type=app 或带 category 时切到 Tab1，否则停在 Tab0
                boolean targetTab = false;  // false=Tab0搜索, true=Tab1应用

                // Example: type "app" with no category gives page 0 with only type and keyboard
                // arguments, page 1 with is_category true, and the pager opening on page 1; type
                // "buy" leaves targetTab false, and page 0 also gets searchKey and
                // fromSearchActivity.
                if (hasTypeExtra) {
                    String type = getIntent().getStringExtra("type");

                    if ("app".equals(type)) {
                        targetTab = true;
                        Fragment fragment = new SearchContentFragment();
                        Bundle args = new Bundle();
                        args.putString("type", type);
                        args.putBoolean("autoShowKeyboard", autoShowKeyboard);
                        fragment.setArguments(args);
                        fragments.add(fragment);
                    } else {
                        // 其他类型 → Tab0 搜索视图
                        targetTab = false;
                        // An absent extra becomes an empty string rather than null.
                        String searchKey = getIntent().hasExtra("searchKey")
                                ? getIntent().getStringExtra("searchKey")
                                : "";
                        boolean fromSearch = getIntent().getBooleanExtra("fromSearchActivity", false);
                        Fragment fragment = new SearchContentFragment();
                        Bundle args = new Bundle();
                        args.putString("type", type);
                        args.putString("searchKey", searchKey);
                        args.putBoolean("autoShowKeyboard", autoShowKeyboard);
                        args.putBoolean("fromSearchActivity", fromSearch);
                        fragment.setArguments(args);
                        fragments.add(fragment);
                    }
                } else {
                    // 无 type → 默认 Tab0 搜索视图
                    fragments.add(new SearchContentFragment());
                }

                // Each branch adds exactly one page-1 fragment, so the list always ends with two
                // entries; a category overrides whatever the type chose and always forces page 1.
                if (getIntent().hasExtra("category")) {
                    String type = getIntent().getStringExtra("category");
                    Fragment fragment = new SearchAppFragment();
                    Bundle args = new Bundle();
                    args.putString("category_id", type);
                    fragment.setArguments(args);
                    fragments.add(fragment);
                    // category 跳转目标为应用 tab
                    targetTab = true;
                } else {
                    String searchKey = getIntent().hasExtra("searchKey")
                            ? getIntent().getStringExtra("searchKey")
                            : "";
                    Fragment fragment = new SearchAppFragment();
                    Bundle args = new Bundle();
                    // is_category receives targetTab as the type check left it, so it is true only
                    // when type was "app".
                    args.putBoolean("is_category", targetTab);
                    args.putString("search_key", searchKey);
                    args.putBoolean("auto_show_keyboard", autoShowKeyboard);
                    fragment.setArguments(args);
                    fragments.add(fragment);
                }

                MultiModeFragmentStateAdapter pagerAdapter = new MultiModeFragmentStateAdapter(this, this, fragments, 0);
                this.binding.secondView.setAdapter(pagerAdapter);
                // With two pages, a limit of 2 lets the pager keep page 0 while page 1 is shown,
                // so the back handler and event handler can still reach page 0's fields.
                this.binding.secondView.setOffscreenPageLimit(2);
                this.binding.secondView.registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(this, 2));

                // 切换到目标 tab
                if (targetTab) {
                    // This comes after setAdapter, so the pager already has pages to move to.
                    binding.secondView.setCurrentItem(APP_TAB_INDEX);
                    currentPage = APP_TAB_INDEX;
                }

                // 从开屏页进入时，显示"返回主页"按钮
                if (getIntent().getBooleanExtra("fromOpenScreen", false)) {
                    binding.firstView.setVisibility(View.VISIBLE);
                    binding.firstView.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
                    binding.firstView.setOnClickListener(new ClickDispatcher(this, 8));
                }
                return;
            }
        }

        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NameFlag event) {
        // A null tag never equals "app", so it passes both checks and reaches page 0 with an empty
        // type.
        String category = event.tag;

        // 非常规模式下忽略 "app" 类型事件
        if ("app".equals(category) &&
                !com.quasavik.mylibrary.utils.AppPreferences.getAppWidgetNavMode(getApplicationContext())
                        .equals("normal")) {
            return;
        }

        // Guards the index lookups below; once onCreate has run, the list holds two entries.
        if (fragments == null || fragments.isEmpty()) return;

        if ("app".equals(category)) {
            // 切换到应用 tab
            binding.secondView.setCurrentItem(APP_TAB_INDEX);
        } else {
            // 其他类型 → 切换到 Tab0，并同步 Fragment 模式
            binding.secondView.setCurrentItem(NORMAL_TAB_INDEX);
            Fragment fragment = (Fragment) fragments.get(NORMAL_TAB_INDEX);
            if (fragment instanceof SearchContentFragment) {
                SearchContentFragment scf = (SearchContentFragment) fragment;

                // The page switch above has already happened; this only skips the fragment update
                // when its view or search field is not built yet.
                if (scf.getView() == null || scf.searchEdit == null) {
                    return;
                }

                // 更新 fragment 状态
                String ft = category != null ? category : "";
                boolean autoShow = event.active;
                scf.autoShowKeyboard = autoShow;

                // 根据类型设置分类栏可见性
                scf.initialType = ft;
                // All three sections are shown first, so any tag other than the three cases,
                // including an empty one, leaves every section visible; for example, "map" ends
                // with only mapLayout showing.
                scf.searchLayout.setVisibility(View.VISIBLE);
                scf.buyLayout.setVisibility(View.VISIBLE);
                scf.mapLayout.setVisibility(View.VISIBLE);
                switch (ft) {
                    case "search":
                        scf.buyLayout.setVisibility(View.GONE);
                        scf.mapLayout.setVisibility(View.GONE);
                        break;
                    case "buy":
                        scf.searchLayout.setVisibility(View.GONE);
                        scf.mapLayout.setVisibility(View.GONE);
                        break;
                    case "map":
                        scf.searchLayout.setVisibility(View.GONE);
                        scf.buyLayout.setVisibility(View.GONE);
                        break;
                }

                scf.refreshLists(ft);

                if (autoShow) {
                    scf.searchEdit.requestFocus();
                    // Posting queues the keyboard request on the search field, so it runs after
                    // this handler returns rather than during it.
                    scf.searchEdit.post(new ShowKeyboardRunnable(scf, 1));
                } else {
                    scf.searchEdit.clearFocus();
                }
            }
        }
    }
}
