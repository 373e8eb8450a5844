/*
 * Lists app categories, each carrying the apps whose stored description equals the category id,
 * plus a second list that shows one category's apps directly. onCreate checks the layout and
 * attaches one adapter to each list, and only then calls loadScenes, which fills both. A
 * preference flag picks the categories shown. The setting, refresh and back views send throttled
 * taps to handler objects numbered 0, 1 and 2.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.core.Observable;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.trackselection.ClickDispatcher;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneBean;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.utils.PrefsStore;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class AppSceneHomeActivity extends AppCompatActivity {
    public static final int NONE = 0;
    /** The value app.trackselection.ClickDispatcher reads (class initialisation) before it leaves this screen. */
    public static final int defaultValue = 0;
    /**
     * Fields by constructor order: c is the refresh icon, d the back text, e the category list, f
     * the app list, g the back-to-main link and h the setting text.
     */
    public androidx.appcompat.widget.SixViewBinding binding;
    /**
     * Both adapters are created in onCreate; loadScenes calls setList on them, so it must not run
     * before they exist.
     */
    public MultiItemAdapter categoryAdapter;
    public MultiItemAdapter appAdapter;

    /** The refresh icon's reset: the categories are loaded again. */
    public final void resetSearch() {
        loadScenes();
    }

    /**
     * Queries every scene and category and keeps the categories that AppSceneCategoryFilter passes
     * for the appSceneShowHomeIncludingTime flag, which is false when unset. It then appends each
     * scene to the data of every kept category whose id equals the scene's description.
     */
    public final void loadScenes() {
        ArrayList<AppInfo> scenes = LocalDataUtils.queryAppScenes(getApplicationContext(), getPackageManager());
        ArrayList<AppSceneCategoryBean> categories = LocalDataUtils.queryAppCategories(getApplicationContext());
        Context applicationContext = getApplicationContext();
        int[] values = PrefsStore.VALUES;
        boolean includingTime = PrefsStore.getInstance(applicationContext).prefs
                .getBoolean("appSceneShowHomeIncludingTime", false);
        List<AppSceneCategoryBean> shownCategories = categories.stream()
                .filter(new AppSceneCategoryFilter(includingTime)).collect(Collectors.toList());
        // The nested scan makes one comparison per category and scene, so 5 categories and 40
        // scenes take 200 equals calls. A scene whose description matches no kept category shows
        // in no list.
        for (AppSceneCategoryBean bean : shownCategories) {
            for (AppInfo scene : scenes) {
                if (bean.getId().equals(scene.description)) {
                    bean.getData().add(scene);
                }
            }
        }
        categoryAdapter.setList(shownCategories);
        // With a single category, its apps are listed directly
        if (shownCategories.size() == 1) {
            // Only the single-category case switches lists; with zero or several categories both
            // lists keep their current visibility.
            appAdapter.setList(shownCategories.get(0).getData());
            ((RecyclerView) binding.e).setVisibility(View.GONE);
            ((RecyclerView) binding.f).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar barConfig = ImmersionBar.with(this);
        barConfig.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        barConfig.init();
        View layoutView = getLayoutInflater().inflate(R.layout.activity_app_scene_home, null, false);
        ImageView refresh = (ImageView) g_2.findDescendantById(layoutView, R.id.iv_refresh);
        if (refresh == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.iv_refresh)));
        }
        RecyclerView categoryList = (RecyclerView) g_2.findDescendantById(layoutView, R.id.recycler_view);
        if (categoryList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.recycler_view)));
        }
        RecyclerView appList = (RecyclerView) g_2.findDescendantById(layoutView, R.id.recycler_view_app);
        if (appList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.recycler_view_app)));
        }
        TextView back = (TextView) g_2.findDescendantById(layoutView, R.id.tv_back);
        if (back == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.tv_back)));
        }
        TextView backToMain = (TextView) g_2.findDescendantById(layoutView, R.id.tv_back_to_main);
        if (backToMain == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.tv_back_to_main)));
        }
        TextView setting = (TextView) g_2.findDescendantById(layoutView, R.id.tv_setting);
        if (setting == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.tv_setting)));
        }
        FrameLayout root = (FrameLayout) layoutView;
        binding = new androidx.appcompat.widget.SixViewBinding(root, refresh, back, categoryList, appList, backToMain, setting, 7);
        setContentView(binding.getRoot());
        ((TextView) binding.h).getPaint().setFlags(((TextView) binding.h).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        RecyclerView categoryView = (RecyclerView) binding.e;
        categoryView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        MultiItemAdapter categories = new MultiItemAdapter(12);
        categoryAdapter = categories;
        // Category taps go to SceneCategoryClickListener, which is given this activity.
        categories.setOnItemClickListener(new androidx.appcompat.app.SceneCategoryClickListener(this, 29));
        ((RecyclerView) binding.e).setAdapter(categories);
        RecyclerView appView = (RecyclerView) binding.f;
        appView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        MultiItemAdapter apps = new MultiItemAdapter(13);
        appAdapter = apps;
        apps.setOnItemClickListener(new com.google.android.material.internal.b_2(this, 9));
        ((RecyclerView) binding.f).setAdapter(apps);
        // Runs only after both adapters are attached, since it pushes data into them.
        loadScenes();
        // The back-to-main link is shown, underlined and made clickable only when the
        // fromOpenScreen extra is true.
        if (getIntent().getBooleanExtra("fromOpenScreen", false)) {
            ((TextView) binding.g).setVisibility(View.VISIBLE);
            ((TextView) binding.g).getPaint().setFlags(((TextView) binding.g).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            ((TextView) binding.g).setOnClickListener(new ClickDispatcher(this, 7));
        }
        // Setting taps go to handler 0, refresh taps to handler 1 and back taps to handler 2. Each
        // keeps only the first tap in any 300 ms window.
        Observable settingClicks = HabitUtils.clicks((TextView) binding.h);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        settingClicks.throttleFirst(300L, unit).subscribe(new AppSceneHomeHandler(this, 0));
        HabitUtils.clicks((ImageView) binding.c).throttleFirst(300L, unit).subscribe(new AppSceneHomeHandler(this, 1));
        HabitUtils.clicks((TextView) binding.d).throttleFirst(300L, unit).subscribe(new AppSceneHomeHandler(this, 2));
    }
}
