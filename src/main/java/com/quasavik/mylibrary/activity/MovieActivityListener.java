/*
 * Routes input from MovieActivity to its actions. It acts as a Unit click consumer for the home
 * menu, search and settings buttons, handles item clicks and long clicks on the activity's list,
 * validates a typed category name, and receives a chosen year. The action code picks a branch only
 * inside accept; the other interface methods ignore it, and instances built with codes 6 and 7 are
 * passed to the view-switch and year popups. Both the year choice and the view switch write year
 * or viewMode on the activity, call refreshParams, and then bring the year fragment in line.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CalendarYearChoosePop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.MovieViewSwitchClickListener;
import com.quasavik.mylibrary.pop.MovieViewSwitchPop;
import com.quasavik.mylibrary.pop.PositionSelectListener;
import com.quasavik.mylibrary.pop.StringValidator;

import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.movie.MovieYearFragment;

import java.util.concurrent.TimeUnit;

public final class MovieActivityListener implements ObjectConsumer, OnItemClickListener, OnItemLongClickListener, PositionSelectListener, StringValidator {
    /**
     * Read only by accept: 0 opens the home popup, 1 opens search, and any other value opens
     * settings.
     */
    public final int action;
    public final MovieActivity activity;

    public MovieActivityListener(MovieActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        switch (this.action) {
            case 0: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MovieActivity movieActivity = this.activity;
                int flag = MovieActivity.defaultFlag;
                movieActivity.getClass();
                HomeOpenPop pop = new HomeOpenPop(movieActivity, "movie");
                pop.setPopupGravity(80);
                TextView titleView = (TextView) movieActivity.binding.g;
                pop.showPopupWindow(titleView);
                return;
            }
            case 1: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MovieActivity movieActivity = this.activity;
                int flag = MovieActivity.defaultFlag;
                movieActivity.getClass();
                Intent intent = new Intent(movieActivity, MovieSearchActivity.class);
                // Search is always started with isOnline set to false from this button.
                intent.putExtra("isOnline", false);
                movieActivity.startActivity(intent);
                return;
            }
            default: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MovieActivity movieActivity = this.activity;
                int flag = MovieActivity.defaultFlag;
                movieActivity.getClass();
                movieActivity.startActivity(new Intent(movieActivity, MovieSettingActivity.class));
                return;
            }
        }
    }

    @Override // com.chad.library.adapter.base.listener.OnItemLongClickListener
    public final boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        MovieActivity movieActivity = this.activity;
        // The row is taken by position from the activity's own adapter, not from the adapter
        // passed in.
        StringPair pair = (StringPair) movieActivity.adapter.getData().get(position);
        if (pair != null) {
            // Category rows always open the "movie_media_type" category editor, while value rows
            // open it only in "列表" mode.
            if ("category".equals(pair.first) || ("value".equals(pair.first) && "列表".equals(movieActivity.viewMode))) {
                CategoryEditActivity.launch(movieActivity, "movie_media_type");
            }
        }
        // Returns true for every position, including rows that launched nothing.
        return true;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        MovieActivity movieActivity = this.activity;
        StringPair pair = (StringPair) movieActivity.adapter.getData().get(position);
        if (pair != null) {
            if ("view".equals(pair.first)) {
                Context applicationContext = movieActivity.getApplicationContext();
                // This handler is given to both popup buttons; switchViewMode does not read its
                // action code.
                MovieActivityListener movieActivityListener = new MovieActivityListener(movieActivity, 6);
                MovieViewSwitchPop movieViewSwitchPop = new MovieViewSwitchPop(applicationContext);
                movieViewSwitchPop.setContentView(R.layout.pop_movie_view_switch);
                // tv_list and tv_month share the handler and are told apart by the last argument,
                // 0 or 1. Taps within 300 ms after the first are dropped.
                HabitUtils.clicks(movieViewSwitchPop.findViewById(R.id.tv_list)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MovieViewSwitchClickListener(movieViewSwitchPop, movieActivityListener, 0));
                HabitUtils.clicks(movieViewSwitchPop.findViewById(R.id.tv_month)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MovieViewSwitchClickListener(movieViewSwitchPop, movieActivityListener, 1));
                movieViewSwitchPop.setPopupGravity(80);
                RecyclerView recyclerView = (RecyclerView) movieActivity.binding.f;
                movieViewSwitchPop.showPopupWindow(recyclerView);
                return;
            }
            if ("value".equals(pair.first)) {
                // In "年视图" mode, tapping a value row opens a year chooser that starts at the
                // activity's year, with a handler of action 7 as its listener.
                if ("年视图".equals(movieActivity.viewMode)) {
                    new CalendarYearChoosePop(movieActivity, movieActivity.year, new MovieActivityListener(movieActivity, 7)).showPopupWindow(view);
                    return;
                } else {
                    // In any other mode, all categories are loaded first and ImportCallback action
                    // 24 receives them.
                    movieActivity.glideRequests.loadAllCategories(new ImportCallback(movieActivity, 24));
                    return;
                }
            }
            if ("category".equals(pair.first)) {
                // The tapped view goes along with the category load to ActivityHolder action 11.
                movieActivity.glideRequests.loadAllCategories(new ActivityHolder(movieActivity, view, 11));
            }
        }
    }

    @Override // com.quasavik.mylibrary.pop.StringValidator
    public final boolean validate(String str) {
        MovieActivity movieActivity = this.activity;
        int flag = MovieActivity.defaultFlag;
        movieActivity.getClass();
        // Null is treated as empty; otherwise surrounding whitespace is removed, so a name of only
        // spaces also fails.
        if (str == null) {
            str = "";
        } else {
            str = str.trim();
        }
        if (TextUtils.isEmpty(str)) {
            AppDataUtils.showLongToast(movieActivity.getApplicationContext(), "请输入分类");
            return false;
        } else {
            // Returns true as soon as the load is requested, before any category result arrives.
            // The trimmed name is given to the holder and also used as the query.
            movieActivity.glideRequests.loadCategories(new ActivityHolder(movieActivity, str, 12), str);
            return true;
        }
    }

    @Override // com.quasavik.mylibrary.pop.PositionSelectListener
    public final void onPositionChosen(int year) {
        // The year is stored on the activity and refreshParams runs even when the year is 0 or
        // there is no fragment.
        MovieActivity movieActivity = this.activity;
        movieActivity.year = year;
        movieActivity.refreshParams();
        MovieYearFragment movieYearFragment = movieActivity.categoryFragment;
        // The fragment reloads only for a positive year that differs from its own, so choosing its
        // current year again changes nothing. loadYears is skipped while the fragment is not
        // added.
        if (movieYearFragment != null && year > 0 && year != movieYearFragment.year) {
            movieYearFragment.year = year;
            if (movieYearFragment.isAdded()) {
                movieYearFragment.loadYears();
            }
        }
    }

    public final void switchViewMode(int state) {
        MovieActivity movieActivity = this.activity;
        int flag = MovieActivity.defaultFlag;
        movieActivity.getClass();
        // State 1 means "年视图", and every other value, not only 0, means "列表".
        String selectedViewMode = state == 1 ? "年视图" : "列表";
        // Selecting the mode already shown does nothing, so there is no refresh and no fragment
        // change.
        if (!selectedViewMode.equals(movieActivity.viewMode)) {
            movieActivity.viewMode = selectedViewMode;
            movieActivity.refreshParams();
            if ("年视图".equals(movieActivity.viewMode)) {
                if (movieActivity.categoryFragment == null) {
                    // The year fragment is created once and reused on later switches.
                    movieActivity.categoryFragment = new MovieYearFragment();
                }
                movieActivity.showFragment(movieActivity.categoryFragment);
                MovieYearFragment movieYearFragment = movieActivity.categoryFragment;
                int year = movieActivity.year;
                // A year of 0 or less on the activity leaves the fragment's year unchanged.
                if (year > 0) {
                    if (year != movieYearFragment.year) {
                        movieYearFragment.year = year;
                        if (movieYearFragment.isAdded()) {
                            movieYearFragment.loadYears();
                        }
                    }
                } else {
                    movieYearFragment.getClass();
                }
                // The category filter is applied after the year, and loadYears then runs if the
                // fragment is added, so the list it loads uses both.
                movieActivity.categoryFragment.setYearFilter(movieActivity.category);
                MovieYearFragment shownFragment = movieActivity.categoryFragment;
                if (shownFragment.isAdded()) {
                    shownFragment.loadYears();
                    return;
                }
                return;
            }
            // Every switch to "列表" leaves fragment selection to updateFragment.
            movieActivity.updateFragment();
        }
    }
}
