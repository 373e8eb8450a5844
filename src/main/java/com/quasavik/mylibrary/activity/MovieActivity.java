/*
 * Builds a movie screen that shows either a grid or a list fragment of movies, filtered by a
 * category, with a top row of "view" and "value" parameters in a RecyclerView. onCreate inflates
 * and checks the layout, sets up the parameter adapter and click throttling, then calls
 * updateFragment to place the fragment matching the stored display mode. The category field is
 * shared state: refreshParams renders it, the fragments get it as their keyword, and EventBus
 * messages can rename it. onResume rebuilds the fragments when the stored display mode changed
 * while the screen was away.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cloud.MovieCategoryService;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.movie.MovieFragment;
import app.movie.MovieListFragment;
import app.movie.MovieYearFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.rxjava3.core.Observable;

public class MovieActivity extends AppCompatActivity {
    public static final int defaultFlag = 0;

    /**
     * Rows for the top adapter; refreshParams clears and refills this same list before handing it
     * to the adapter.
     */
    public final ArrayList<StringPair> params = new ArrayList<>();
    public androidx.appcompat.widget.FiveViewBinding binding;
    public String category = "";
    /** The category a fragment picked; onCategorySelected makes it the screen's category. */
    public String selectedCategory = "";
    /**
     * Only "年视图" changes the rows refreshParams builds; any other value, including this default,
     * gives a two-row layout.
     */
    public String viewMode = "列表";
    /**
     * Fixed to the current calendar year when the activity is constructed.
     */
    public int year = Calendar.getInstance().get(Calendar.YEAR);
    public MovieCategoryService glideRequests;

    public MovieListFragment listFragment;
    public MovieFragment gridFragment;
    /**
     * Display mode last applied; onResume compares it against the stored preference to detect a
     * change.
     */
    public int lastMode;

    public MultiItemAdapter adapter;

    public MovieYearFragment categoryFragment;

    public final String getCategory() {
        // An empty category is shown as "全部", so rows never carry a blank value.
        return TextUtils.isEmpty(category) ? "全部" : category;
    }

    public final void showFragment(Fragment fragment) {
        // Skips the transaction when this exact fragment instance is already in the container,
        // avoiding a redundant replace.
        if (getSupportFragmentManager().findFragmentById(((FragmentContainerView) binding.c).getId()) == fragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(((FragmentContainerView) binding.c).getId(), fragment);
        // Allows the commit even after the activity's state has been saved, at the cost of that
        // change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public final void updateFragment() {
        // Mode 1 selects the grid fragment; every other value falls to the list fragment.
        // Fragments are created once and reused until onResume clears them.
        if (AppPreferences.getMovieDisplayMode(this) == 1) {
            if (gridFragment == null) {
                gridFragment = new MovieFragment();
                gridFragment.host = new MovieActivityListener(this, 5);
            }
            showFragment(gridFragment);
            // The keyword is set after the fragment is shown, so it always tracks the current
            // category.
            gridFragment.setKeyword(category);
        } else {
            if (listFragment == null) {
                listFragment = new MovieListFragment();
            }
            showFragment(listFragment);
            listFragment.setKeyword(category);
        }
    }

    public final void refreshParams() {
        params.clear();
        params.add(new StringPair("view", viewMode));
        // Example: viewMode "年视图" with an empty category yields three rows: ("view","年视图"),
        // ("value", the year), ("category","全部"). With "列表" and category "A" it yields
        // ("view","列表"), ("value","A").
        if ("年视图".equals(viewMode)) {
            params.add(new StringPair("value", String.valueOf(year)));
            params.add(new StringPair("category", getCategory()));
        } else {
            params.add(new StringPair("value", getCategory()));
        }
        // Null before onCreate creates the adapter; the rows are still rebuilt so a later setList
        // sees them.
        if (adapter != null) {
            adapter.setList(params);
        }
    }

    /** A fragment picked a category (selectedCategory): it becomes category and the params row shows it. */
    public final void onCategorySelected() {
        category = selectedCategory;
        refreshParams();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_movie, null, false);
        // Tracks the view id being looked up so a missing view can be reported
        int missingId = R.id.fl_content;
        // Each required view is looked up in turn and missingId advances only after the previous
        // one is found, so a null at any step leaves missingId naming the first missing view.
        FragmentContainerView flContent = (FragmentContainerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_content);
        if (flContent != null) {
            missingId = R.id.iv_more;
            ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_more);
            if (ivMore != null) {
                missingId = R.id.iv_search;
                ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_search);
                if (ivSearch != null) {
                    missingId = R.id.rv_top_tabs;
                    RecyclerView rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.rv_top_tabs);
                    if (rvTopTabs != null) {
                        missingId = R.id.tv_title;
                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_title);
                        if (tvTitle != null) {
                            binding = new androidx.appcompat.widget.FiveViewBinding((LinearLayout) root, flContent, ivMore,
                                    ivSearch, rvTopTabs, tvTitle, 16);
                            setContentView(binding.getRoot());

                            glideRequests = com.bumptech.glide.d_2.createStorageProvider(this);

                            adapter = new MultiItemAdapter(23);
                            UiHelper.setLinearLayout(0, (RecyclerView) binding.f);
                            ((RecyclerView) binding.f).setAdapter(adapter);

                            // Must follow the adapter assignment so the initial rows reach the
                            // adapter.
                            refreshParams();

                            adapter.setOnItemClickListener(new MovieActivityListener(this, 3));
                            adapter.setOnItemLongClickListener(new MovieActivityListener(this, 4));

                            // Recorded before updateFragment so onResume has a baseline to compare
                            // against.
                            lastMode = AppPreferences.getMovieDisplayMode(this);

                            updateFragment();

                            Observable clickCategory = HabitUtils.clicks((TextView) binding.g);
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            // throttleFirst passes the first click and drops further clicks within
                            // the next 300 ms, guarding against double taps.
                            clickCategory.throttleFirst(300L, unit).subscribe(new MovieActivityListener(this, 0));
                            HabitUtils.clicks((ImageView) binding.e).throttleFirst(300L, unit).subscribe(new MovieActivityListener(this, 1));
                            HabitUtils.clicks((ImageView) binding.d).throttleFirst(300L, unit).subscribe(new MovieActivityListener(this, 2));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the resource name identifies which view the
        // layout lacks.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, keeping teardown symmetric with the registration at
        // the start of onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieEventBean movieEventBean) {
        String message = movieEventBean.getMessage();
        if ("refreshMediaType".equals(message)) {
            // Captured before the rename below, so it records whether the old category was the one
            // shown; after the rename the fragments receive the new name.
            boolean wasSelected = category.equals(movieEventBean.getOldValue());
            if (category.equals(movieEventBean.getOldValue())) {
                category = movieEventBean.getNewValue();
            }
            refreshParams();
            if (wasSelected && listFragment != null) {
                listFragment.setKeyword(category);
            }
            if (wasSelected && gridFragment != null) {
                gridFragment.setKeyword(category);
            }
            if (wasSelected && categoryFragment != null) {
                categoryFragment.setYearFilter(category);
            }
        } else if (!"refresh".equals(message) && !"refreshCategory".equals(message)) {
            return;
        }
        // Reloads only when the fragment exists and is attached.
        if (categoryFragment != null && categoryFragment.isAdded()) {
            categoryFragment.loadYears();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (lastMode != AppPreferences.getMovieDisplayMode(this)) {
            // The new mode is recorded even when viewMode is not "列表", so a change seen here is
            // not acted on again later.
            lastMode = AppPreferences.getMovieDisplayMode(this);
            if ("列表".equals(viewMode)) {
                // Dropping both cached fragments forces updateFragment to create fresh instances
                // for the new mode.
                listFragment = null;
                gridFragment = null;
                updateFragment();
            }
        }
    }
}
