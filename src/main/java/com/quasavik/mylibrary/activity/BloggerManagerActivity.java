/*
 * Activity that shows one fragment at a time in the fl_center slot, switching between a home
 * screen, a blogger list and one blogger's detail, while a horizontal tab strip mirrors the
 * breadcrumb entries kept in navStack. showDetail remembers the fragment it covers in
 * currentFragment and pushes a "detail" entry. popDetail and the back key undo that step. An
 * EventBus subscription refreshes the detail, or closes it, when a NameHolder event names the
 * blogger on screen. The toolbar image shows an add icon while no blogger is shown and an edit
 * icon while one is.
 */
package com.quasavik.mylibrary.activity;

import android.annotation.SuppressLint;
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

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.NameHolder;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.utils.AppPreferences;

import blogger.BloggerMessageFragment;
import blogger.BloggerDetailFragment;
import blogger.BloggerHomeFragment;
import blogger.BloggerListFragment;
import blogger.BloggerManagerHost;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.holder.ActivityBloggerManagerBinding;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BloggerManagerActivity extends AppCompatActivity implements BloggerManagerHost {
    public ActivityBloggerManagerBinding binding;
    public MultiItemAdapter adapter;

    public static final int DEFAULT_TAB = 0;
    /**
     * Breadcrumb entries: empty on the home screen, a single "list" entry in list mode, with a
     * "detail" entry on top while a blogger is shown; the adapter is always handed a fresh copy
     * rather than this list itself.
     */
    public final ArrayList<StringPair> navStack = new ArrayList<>();
    /**
     * True only when the activity was opened with a "blogger_detail" extra; back then leaves the
     * activity instead of returning to the list.
     */
    public boolean launchedForDetail;

    /**
     * The fragment that occupied fl_center just before showDetail replaced it; popDetail and the
     * removal path of onBloggerUpdated put it back and clear this field.
     */
    public Fragment currentFragment;
    /**
     * Non-null exactly while a detail is on screen; onBackPressed and onBloggerUpdated branch on
     * it.
     */
    public BloggerBean blogger;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()))
                .init();

        View root = getLayoutInflater().inflate(R.layout.activity_blogger_manager, null, false);
        // Each required view is looked up in turn; the first missing one is reported
        int missingId = R.id.fl_center;
        // The lookups are nested so that missingId always holds the id of the lookup that failed,
        // and later views are only searched once earlier ones are found.
        FrameLayout flCenter = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_center);
        ImageView ivAdd = null;
        RecyclerView rvTopTabs = null;
        TextView tvTitle = null;
        if (flCenter != null) {
            missingId = R.id.iv_add;
            ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_add);
            if (ivAdd != null) {
                missingId = R.id.rv_top_tabs;
                rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.rv_top_tabs);
                if (rvTopTabs != null) {
                    missingId = R.id.tv_title;
                    tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_title);
                }
            }
        }
        // tvTitle can only be non-null if every earlier lookup succeeded, so this single test
        // covers all four views.
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }
        binding = new ActivityBloggerManagerBinding((FrameLayout) root, flCenter, ivAdd, rvTopTabs, tvTitle, 0);
        setContentView(root);

        adapter = new MultiItemAdapter(23);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BloggerManagerAction(this, 2));

        // The starting screen depends on a stored preference: list mode pushes a "list"
        // breadcrumb, home mode leaves navStack empty.
        if (AppPreferences.isBloggerFeatureEnabled(this)) {
            showBloggerList(null, null);
        } else {
            showHome();
        }

        // A blogger passed in the intent is shown on top of the starting screen, so its "detail"
        // entry lands above whatever navStack that screen left.
        BloggerBean bean = (BloggerBean) getIntent().getSerializableExtra("blogger_detail");
        if (bean != null) {
            launchedForDetail = true;
            showDetail(bean);
        }

        // throttleFirst keeps the first click and drops any further clicks within 300 ms, which
        // stops double taps from firing an action twice.
        HabitUtils.clicks(binding.textView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BloggerManagerAction(this, 0));
        HabitUtils.clicks(binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BloggerManagerAction(this, 1));

        // Registered last, after the views and state that the subscriber touches exist; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    public final void showHome() {
        launchedForDetail = false;
        blogger = null;
        binding.imageView.setImageResource(R.drawable.icon_add);

        // 重置目录栈
        navStack.clear();
        // Passing an empty copy clears the tab strip.
        adapter.setList(new ArrayList<>(navStack));

        FragmentManager fragmentManager = getSupportFragmentManager();
        @SuppressLint("CommitTransaction") FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_center, new BloggerHomeFragment()).commit();
    }

    public final void showBloggerList(String category, String platform) {
        launchedForDetail = false;
        blogger = null;
        binding.imageView.setImageResource(R.drawable.icon_add);

        UiHelper.resetToSingleEntry(navStack, "list", "列表");
        adapter.setList(new ArrayList<>(navStack));

        // category and platform travel as fragment arguments and may both be null, as in the call
        // from onCreate.
        Fragment fragment = new BloggerListFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("platform", platform);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        @SuppressLint("CommitTransaction") FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_center, fragment).commit();
    }

    public final void showDetail(BloggerBean blogger) {
        // Captured before the replace so the covered screen can be restored when the detail
        // closes.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        this.blogger = blogger;
        binding.imageView.setImageResource(R.drawable.icon_edit);

        // 更新目录栈
        navStack.add(new StringPair("detail", blogger.getName()));
        adapter.setList(new ArrayList<>(navStack));


        Fragment newFragment;
        // The expanded setting picks which fragment shows the blogger; both read it from the
        // "blogger" argument.
        if (AppPreferences.getBloggerManagerSetting(this).expanded) {
            newFragment = new BloggerMessageFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("blogger", blogger);
            newFragment.setArguments(bundle);
        } else {
            newFragment = new BloggerDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("blogger", blogger);
            newFragment.setArguments(bundle);
        }

        FragmentManager manager = getSupportFragmentManager();
        @SuppressLint("CommitTransaction") FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_center, newFragment).commit();
    }

    /** The home screen's 博主管理 entry (app.home.HomeClickHandler): as launch. */
    public static void start(Activity activity) {
        launch(activity);
    }

    public static void launch(Activity activity) {
        IntentBuilder.start(activity, BloggerManagerActivity.class);
    }

    public final void popDetail() {
        launchedForDetail = false;
        blogger = null;
        binding.imageView.setImageResource(R.drawable.icon_add);

        // 更新目录栈
        navStack.remove(navStack.size() - 1);
        // Removing the last entry assumes the top entry is the "detail" one pushed by showDetail,
        // which holds when onBackPressed calls this with blogger set.
        adapter.setList(new ArrayList<>(navStack));

        Fragment restoreFragment = currentFragment;
        this.currentFragment = null;
        // With no recorded fragment, showHome runs instead, and it also empties navStack.
        if (restoreFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            @SuppressLint("CommitTransaction") FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fl_center, restoreFragment).commit();
        } else {
            // 没有旧 fragment，默认回首页
            showHome();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back order: a shown detail closes first (or ends the activity if it was launched for
        // that detail), then list mode falls back to home, and only from home does the default
        // back finish the activity.
        if (blogger != null) {
            if (launchedForDetail) {
                super.onBackPressed();
            } else {
                popDetail();
            }
            return;
        }
        // A non-empty stack with no blogger means list mode.
        if (!navStack.isEmpty()) {
            showHome();
            return;
        }
        super.onBackPressed();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBloggerUpdated(NameHolder nameHolder) {
        String id = nameHolder.name;  // 接收更新
        // Events for other bloggers are ignored; the id comparison calls equals on the shown
        // blogger's id, so that id must be non-null.
        if (blogger != null && blogger.getId().equals(id)) {
            // 当前正在显示该博主，刷新数据
            BloggerBean updated = BloggerDataStore.getBlogger(this, id);
            if (updated != null) {
                this.blogger = updated; // 更新当前 blogger

                Fragment newFragment;
                if (AppPreferences.getBloggerManagerSetting(this).expanded) {
                    newFragment = new BloggerMessageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("blogger", updated);
                    newFragment.setArguments(bundle);
                } else {
                    newFragment = new BloggerDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("blogger", updated);
                    newFragment.setArguments(bundle);
                }

                FragmentManager fm = getSupportFragmentManager();
                @SuppressLint("CommitTransaction") FragmentTransaction transaction = fm.beginTransaction();
                // commitAllowingStateLoss is used because the event can arrive after the activity
                // saved its state, where a plain commit would throw IllegalStateException.
                transaction.replace(R.id.fl_center, newFragment).commitAllowingStateLoss();
            } else {
                // 博主已不存在，退出详情页
                this.blogger = null;
                // This branch closes the detail the way popDetail does, but it leaves
                // launchedForDetail as it is.
                binding.imageView.setImageResource(R.drawable.icon_add);

                // 更新目录栈（退出详情层）
                navStack.remove(navStack.size() - 1);
                adapter.setList(new ArrayList<>(navStack));

                Fragment restoreFragment = currentFragment;
                this.currentFragment = null;

                FragmentManager fm = getSupportFragmentManager();
                if (restoreFragment != null) {
                    // 回到上一个 fragment
                    @SuppressLint("CommitTransaction") FragmentTransaction transaction = fm.beginTransaction();
                    // State loss is allowed here too, for the same reason as the refresh path
                    // above.
                    transaction.replace(R.id.fl_center, restoreFragment).commitAllowingStateLoss();
                } else {
                    // 没有记录上一个 fragment，默认回首页
                    @SuppressLint("CommitTransaction") FragmentTransaction transaction = fm.beginTransaction();
                    // Unlike popDetail's fallback, this path only swaps in a home fragment and
                    // does not clear the remaining navStack entries.
                    transaction.replace(R.id.fl_center, new BloggerHomeFragment()).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
