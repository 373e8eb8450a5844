/*
 * Hosts the card-note screen, with a one-entry horizontal tab strip above a container that shows
 * either a home fragment or a list fragment. onCreate checks the layout views, then picks the
 * first screen from intent extras in the order message, quickAction, author, and falls back to
 * home. showHome and showList swap the fragment and keep atHome, currentFragment and the tab entry
 * in step. Back navigation uses that flag to return from a list to home before leaving. StubBean
 * events on the default EventBus refresh the visible list.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FiveViewBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import io.reactivex.rxjava3.core.Observable;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StubBean;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteHomeFragment;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteListFragment;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.helpers.g_2;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class CardNoteActivity extends AppCompatActivity {
    public static final int DEFAULT_TAB_INDEX;
    public FiveViewBinding viewBinding;
    /**
     * Backing list for the tab strip, rebuilt through UiHelper.resetToSingleEntry on each screen
     * change; the adapter gets a fresh copy each time, so later edits here do not change the list
     * it is showing.
     */
    public final ArrayList tabs = new ArrayList<>();
    public MultiItemAdapter tabAdapter;
    /**
     * True while the home fragment is shown; onBackPressed reads it to choose between going home
     * and leaving the activity.
     */
    public boolean atHome = true;
    /**
     * The list fragment now shown, or null on home; StubBean events refresh only this fragment, so
     * home ignores them.
     */
    public CardNoteListFragment currentFragment;

    public static void start(Activity activity) {
        IntentBuilder.startActivity(activity, CardNoteActivity.class);
    }

    /**
     * currentFragment is cleared first, so a StubBean event that arrives afterwards has nothing to
     * refresh; the tab strip is reset to the home entry before the container's fragment is
     * replaced.
     */
    public final void showHome() {
        atHome = true;
        currentFragment = null;
        UiHelper.resetToSingleEntry(tabs, "home", "首页");
        tabAdapter.setList(new ArrayList<>(tabs));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_center, new CardNoteHomeFragment());
        transaction.commit();
    }

    /**
     * The optional message is stored on this activity's own intent rather than as fragment
     * arguments. A null message removes the extra, so a later read of the intent does not see a
     * value left by an earlier call.
     */
    public final void showList(String message) {
        atHome = false;
        if (message != null) {
            getIntent().putExtra("message", message);
        } else {
            getIntent().removeExtra("message");
        }
        currentFragment = new CardNoteListFragment();
        UiHelper.resetToSingleEntry(tabs, "list", "列表");
        tabAdapter.setList(new ArrayList<>(tabs));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_center, currentFragment);
        transaction.commit();
    }

    /**
     * From any list screen, back returns to home instead of closing, and only on home does the
     * default behaviour run. Example: opened by author, one back press shows home and a second one
     * leaves.
     */
    @Override
    public final void onBackPressed() {
        if (!atHome) {
            showHome();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built and unregistered in onDestroy; onMessageEvent
        // depends on it.
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are requested only outside night mode, which keeps them readable
        // against the bar.
        boolean darkMode = HabitUtils.isNightMode(this.getApplicationContext());
        immersionBar.statusBarDarkFont(!darkMode);
        immersionBar.init();
        View view = this.getLayoutInflater().inflate(R.layout.activity_card_note, null, false);
        // Views are looked up one by one; the first missing one is reported by its resource name
        int missingId = R.id.fl_center;
        FrameLayout flCenter = (FrameLayout) g_2.findDescendantById(view, R.id.fl_center);
        if (flCenter != null) {
            missingId = R.id.iv_more;
            ImageView ivMore = (ImageView) g_2.findDescendantById(view, R.id.iv_more);
            if (ivMore != null) {
                missingId = R.id.rcf_add;
                RoundedCornerFrameLayout rcfAdd = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_add);
                if (rcfAdd != null) {
                    missingId = R.id.rv_top_tabs;
                    RecyclerView rvTopTabs = (RecyclerView) g_2.findDescendantById(view, R.id.rv_top_tabs);
                    if (rvTopTabs != null) {
                        missingId = R.id.tv_title;
                        TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                        if (tvTitle != null) {
                            this.viewBinding = new FiveViewBinding((FrameLayout) view, flCenter, ivMore, rcfAdd, rvTopTabs,
                                    tvTitle, 8);
                            this.setContentView(this.viewBinding.getRoot());
                            this.tabAdapter = new MultiItemAdapter(23);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                            ((RecyclerView) this.viewBinding.f).setLayoutManager(layoutManager);
                            ((RecyclerView) this.viewBinding.f).setAdapter(this.tabAdapter);
                            // The home entry fills the strip before any branch below replaces it.
                            UiHelper.resetToSingleEntry(this.tabs, "home", "首页");
                            this.tabAdapter.setList(new ArrayList<>(this.tabs));
                            // The first matching extra wins: message opens the list with that
                            // text, quickAction opens it with none, and author opens a list
                            // fragment with the author as an argument.
                            if (this.getIntent().hasExtra("message")) {
                                this.showList(this.getIntent().getStringExtra("message"));
                            } else if (this.getIntent().hasExtra("quickAction")) {
                                this.showList((String) null);
                            } else if (this.getIntent().hasExtra("author")) {
                                String author = this.getIntent().getStringExtra("author");
                                // Does what showList does by hand, because the author has to go
                                // into fragment arguments and also becomes the tab label.
                                this.atHome = false;
                                CardNoteListFragment fragment = new CardNoteListFragment();
                                Bundle arguments = new Bundle();
                                arguments.putString("author", author);
                                fragment.setArguments(arguments);
                                this.currentFragment = fragment;
                                UiHelper.resetToSingleEntry(this.tabs, "author", author);
                                this.tabAdapter.setList(new ArrayList<>(this.tabs));
                                FragmentManager fragmentManager = this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.fl_center, this.currentFragment);
                                transaction.commit();
                            } else {
                                this.showHome();
                            }

                            if (this.getIntent().hasExtra("showNFC") && this.getIntent().getBooleanExtra("showNFC", false)) {
                                ;
                            }

                            // throttleFirst passes the first click and drops any further clicks
                            // within 300 ms, so a quick double tap reaches its handler once. Each
                            // CardNoteActionHandler gets a different integer, and tab item clicks
                            // go to one without throttling.
                            Observable titleClicks = HabitUtils.clicks((TextView) this.viewBinding.g);
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            titleClicks.throttleFirst(300L, unit).subscribe(new CardNoteActionHandler(this, DEFAULT_TAB_INDEX));
                            this.tabAdapter.setOnItemClickListener(new CardNoteActionHandler(this, 1));
                            HabitUtils.clicks((RoundedCornerFrameLayout) this.viewBinding.e).throttleFirst(300L, unit)
                                    .subscribe(new CardNoteActionHandler(this, 2));
                            HabitUtils.clicks((ImageView) this.viewBinding.d).throttleFirst(300L, unit)
                                    .subscribe(new CardNoteActionHandler(this, 3));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that first missing view,
        // and its full resource name goes into the exception.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(StubBean bean) {
        // Runs on the main thread, as the annotation sets, so the fragment can be refreshed
        // directly; on home currentFragment is null and the event is dropped.
        if (this.currentFragment != null) {
            this.currentFragment.refreshList();
        }

    }

    static {
        DEFAULT_TAB_INDEX = 0;
    }
}
