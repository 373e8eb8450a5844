/*
 * Shows a mood area with a horizontal breadcrumb row on top and one of three fragments (home, tag
 * detail, type detail) in fl_center below it. navStack holds the breadcrumb entries. showHome,
 * openTag and openType each rewrite it, pass a copy to the adapter and replace the fragment, so
 * the tabs and the visible page change together. EventBus refresh events either refresh the home
 * fragment in place or return to home from a detail page. Back returns to home from any deeper
 * page before leaving the activity.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.store.ActivityMoodBinding;
import app.ui.callback.MoodDetailFragment;
import app.ui.callback.MoodHomeFragment;
import app.ui.callback.MoodTypeFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.message.MoodEventBean;
import com.quasavik.mylibrary.bean.message.MoodTypeEventBean;
import com.quasavik.mylibrary.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class MoodActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public ActivityMoodBinding binding;
    public MultiItemAdapter adapter;
    /**
     * Breadcrumb entries, from root to current page. Exactly one entry means the home page.
     */
    public final ArrayList<StringPair> navStack;
    /** navStack and adapter under the names app.family.CallbackDispatcher reads: the same objects. */
    public final ArrayList<StringPair> filters;
    public MultiItemAdapter filterAdapter;

    public MoodHomeFragment homeFragment;
    public MoodActivity() {
        navStack = new ArrayList<>();
        filters = navStack;
    }

    /**
     * EventBus delivers this on the main thread, which the fragment lookup and refresh need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MoodEventBean event) {
        if (event.getMessage().equals("refresh")) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_center);
            if (f instanceof MoodHomeFragment) {
                ((MoodHomeFragment) f).refreshCommonTags();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MoodTypeEventBean event) {
        if (event.getMessage().equals("refresh")) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_center);
            if (f instanceof MoodHomeFragment) {
                ((MoodHomeFragment) f).reloadTypes();
            } else if (navStack.size() > 1) {
                showHome();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the lock call returns true, onCreate stops here, before EventBus registration. That
        // is why onDestroy checks isRegistered first.
        if (AppUtils.tryLaunchLock(this, "mood")) return;
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_mood, null, false);
        int missingId = R.id.fl_center;
        FrameLayout flCenter = (FrameLayout) g_2.findDescendantById(view, R.id.fl_center);
        if (flCenter != null) {
            missingId = R.id.rv_top_tabs;
            RecyclerView rvTopTabs = (RecyclerView) g_2.findDescendantById(view, R.id.rv_top_tabs);
            if (rvTopTabs != null) {
                missingId = R.id.tv_title;
                TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                if (tvTitle != null) {
                    // the last argument selects the layout variant of the shared binding
                    binding = new ActivityMoodBinding((LinearLayout) view, flCenter, rvTopTabs, tvTitle, 24);
                    setContentView(binding.getRoot());
                    adapter = new MultiItemAdapter(23);
                    filterAdapter = adapter;
                    LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    binding.rvTopTabs.setLayoutManager(manager);
                    binding.rvTopTabs.setAdapter(adapter);
                    adapter.addChildClickViewIds(R.id.tv_text);
                    adapter.setOnItemChildClickListener(new MoodClickHandler(this, 1));
                    UiHelper.resetToSingleEntry(navStack, "home", "首页");
                    // The adapter gets a copy, so later clear() calls on navStack do not change
                    // the list the adapter is showing.
                    adapter.setList(new ArrayList<>(navStack));
                    homeFragment = new MoodHomeFragment();
                    FragmentManager fm = this.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fl_center, homeFragment);
                    ft.commit();
                    // throttleFirst drops repeat title taps within 300 ms of the first one.
                    HabitUtils.clicks(binding.tvTitle).throttleFirst(300L, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(new MoodClickHandler(this, 0));
                    return;
                }
            }
        }
        // Reached only when one of the nested lookups returned null. missingId names that view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void showHome() {
        UiHelper.resetToSingleEntry(navStack, "home", "首页");
        adapter.setList(new ArrayList<>(navStack));
        homeFragment = new MoodHomeFragment();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, homeFragment);
        ft.commit();
    }

    public final void openTag(String tag) {

        ArrayList tempBeans;
        // homeFragment keeps the last home fragment created even while a detail page is shown, so
        // the type list comes from it. If there is none, an empty list is passed.
        if (this.homeFragment != null) {
            tempBeans = this.homeFragment.getRealTypes();
        } else {
            tempBeans = new ArrayList();
        }
        // The tag page always has two breadcrumb levels, the tag root and the tag, whatever page
        // came before.
        navStack.clear();
          navStack.add(new StringPair("tag_home", "标签"));
          navStack.add(new StringPair("tag", tag));
        adapter.setList(new ArrayList<>(navStack));
        MoodDetailFragment detailFragment = new MoodDetailFragment();
        Bundle b = new Bundle();
        b.putSerializable("beans", tempBeans);
        b.putString("tag", tag);
        detailFragment.setArguments(b);

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, detailFragment);
        ft.commit();

    }

    /** The type picked by name in the tag picker (MoodClickHandler 2): its tag page. */
    public final void selectTypeByName(String name) {
        openTag(name);
    }

    /** The type picked in the type picker: its type page. */
    public final void selectType(MoodTypeBean bean) {
        openType(bean);
    }

    /**
     * Works like openTag but for a type: the breadcrumb becomes type root plus type name, and the
     * full bean is passed to the fragment serialized under "bean".
     */
    public final void openType(MoodTypeBean bean) {
        navStack.clear();
         navStack.add(new StringPair("type_home", "类型"));
         navStack.add(new StringPair("type", bean.getName()));
        adapter.setList(new ArrayList<>(navStack));
        MoodTypeFragment typeFragment = new MoodTypeFragment();
        Bundle b = new Bundle();
        b.putSerializable("bean", bean);
        typeFragment.setArguments(b);

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, typeFragment);
        ft.commit();
    }

    @Override
    public final void onBackPressed() {
        // Any page deeper than home is unwound to home in one step. Only the single-entry home
        // state lets the system close the activity.
        if (navStack.size() > 1) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
