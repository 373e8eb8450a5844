/*
 * Shows four cards around a fifth centre card, each listing the apps of the category picked for
 * its slot. The picks are kept in preferences under app_scene_grid_config as a JSON list of
 * category ids, one per slot, where an empty id marks an unassigned slot. onCreate checks and
 * binds the layout, then gives each card its own list, layout manager and adapter. It then loads
 * the categories and binds every slot through bindCategoryViews, which reads the picks through
 * loadConfig. Taps are throttled to one per 300 ms and handed to handler objects that get this
 * activity and a slot or mode number.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.core.Observable;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import holder.CardHolder;
import app.holder.DashboardHolder;
import app.holder.FrameHolder;
import app.dispatch2.ActionHandler;
import app.localdata.LocalDataUtils;
import app.trackselection.ClickDispatcher;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneBean;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.utils.PrefsStore;
import org.slf4j.helpers.g_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppSceneGridActivity extends AppCompatActivity {
    public static final int NONE = 0;
    /** The value app.trackselection.ClickDispatcher reads (class initialisation) before it leaves this screen. */
    public static final int defaultValue = 0;
    /**
     * Binding over the inflated layout, set in onCreate; the title and subtitle views used further
     * down are read from it.
     */
    public DashboardHolder holder;
    /**
     * All categories, loaded in onCreate just before the first bind; while this is null,
     * bindCategoryViews gives assigned slots an empty title.
     */
    public ArrayList<AppSceneCategoryBean> categories;
    /**
     * Per-slot arrays, indexed 0 to 3 in the order card_1 to card_4 and filled by the loop in
     * onCreate; they hold nulls until then, so bindCategoryViews must not run earlier.
     */
    public final MultiItemAdapter[] adapters = new MultiItemAdapter[4];
    public final View[] cardViews = new View[4];
    public final RecyclerView[] recyclerViews = new RecyclerView[4];
    public final View[] titleViews = new View[4];
    /** Each card's settings panel, shown in place of its app grid while isSettingMode is on. */
    public final View[] settingViews = new View[4];
    /** The adapters as the app tap handler (app.dispatch2.ActionHandler) reads them. */
    public final MultiItemAdapter[] pageAdapters = adapters;
    /** Setting mode (the subtitle button toggles it); editMode and editing follow it for the category and app taps. */
    public boolean isSettingMode, editMode, editing;
    public boolean loaded = false;

    /**
     * Falls back to four empty ids when nothing is stored, when the JSON fails to parse or parses
     * to null, or when it holds fewer than four entries; a stored list of three ids, for example,
     * is dropped whole. A longer list is returned as is, and bindCategoryViews uses only its first
     * four entries. Each call reads preferences again, so changes made to the returned list are
     * not saved.
     */
    public final List<String> loadConfig() {
        PrefsStore appPrefs = PrefsStore.getInstance(getApplicationContext());
        String json = appPrefs.prefs.getString("app_scene_grid_config", "");
        if (json.isEmpty()) {
            return new ArrayList<>(Arrays.asList("", "", "", ""));
        }
        try {
            Type t = new TypeToken<List<String>>() {
            }.getType();
            List<String> config = new Gson().fromJson(json, t);
            if (config == null || config.size() < 4) {
                return new ArrayList<>(Arrays.asList("", "", "", ""));
            }
            return config;
        } catch (Exception e) {
            return new ArrayList<>(Arrays.asList("", "", "", ""));
        }
    }

    /**
     * Refills all four slots from the saved config. An empty id clears the card and shows the
     * placeholder prompt. Any other id has its apps queried and shown, and the card title is the
     * name found by a linear search of categories by id. An id that matches no loaded category
     * still has its apps queried, but its title is left empty.
     */
    public final void bindCategoryViews() {
        List<String> config = loadConfig();
        for (int i = 0; i < 4; ++i) {
            String catId = config.get(i);
            if (catId.isEmpty()) {
                adapters[i].setList(null);
                ((TextView) titleViews[i]).setText("点击选择");
            } else {
                ArrayList<com.quasavik.mylibrary.bean.AppInfo> scenes = LocalDataUtils.queryAppScenesByCategory(getApplicationContext(), getPackageManager(), catId);
                adapters[i].setList(scenes);
                String katName = "";
                if (categories != null) {
                    for (AppSceneCategoryBean cat : categories) {
                        if (cat.getId().equals(catId)) {
                            katName = cat.getName();
                            break;
                        }
                    }
                }
                ((TextView) titleViews[i]).setText(katName);
            }
        }
    }

    /** The slot config as the category tap handler edits it. */
    public final List<String> getGridConfig() {
        return loadConfig();
    }

    /**
     * Rebinds every slot from preferences, so a changed config must be written there before this
     * call for the change to show.
     */
    public final void refreshGrid() {
        bindCategoryViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar gets dark text in day mode and light text in night mode, so it stays
        // readable on either background.
        ImmersionBar barConfig = ImmersionBar.with(this);
        barConfig.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        barConfig.init();
        View layoutView = getLayoutInflater().inflate(R.layout.activity_app_scene_grid, null, false);
        // Each required view is looked up in the inflated tree, and a missing id throws
        // NullPointerException naming the resource. A layout change that drops a view therefore
        // fails here rather than later on a null view.
        View card1 = g_2.findDescendantById(layoutView, R.id.card_1);
        if (card1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.card_1)));
        }
        CardHolder card1Holder = CardHolder.bind(card1);
        View card2 = g_2.findDescendantById(layoutView, R.id.card_2);
        if (card2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.card_2)));
        }
        CardHolder card2Holder = CardHolder.bind(card2);
        View card3 = g_2.findDescendantById(layoutView, R.id.card_3);
        if (card3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.card_3)));
        }
        CardHolder card3Holder = CardHolder.bind(card3);
        View card4 = g_2.findDescendantById(layoutView, R.id.card_4);
        if (card4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.card_4)));
        }
        CardHolder card4Holder = CardHolder.bind(card4);
        View card5 = g_2.findDescendantById(layoutView, R.id.card_5);
        if (card5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.card_5)));
        }
        ImageView centerIcon = (ImageView) g_2.findDescendantById(card5, R.id.iv_center_icon);
        if (centerIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(card5.getResources().getResourceName(R.id.iv_center_icon)));
        }
        // The centre text is only checked for presence; it is not passed to the centre holder.
        if ((TextView) g_2.findDescendantById(card5, R.id.tv_center_text) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(card5.getResources().getResourceName(R.id.tv_center_text)));
        }
        // card_5 is the root of the centre holder, so it must be a FrameLayout in the layout or
        // this cast throws.
        FrameLayout centerLayout = (FrameLayout) card5;
        FrameHolder centerHolder = new FrameHolder(centerLayout, centerIcon, 1);
        ConstraintLayout gridLayout = (ConstraintLayout) g_2.findDescendantById(layoutView, R.id.grid_layout);
        if (gridLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.grid_layout)));
        }
        Guideline guideCol1 = (Guideline) g_2.findDescendantById(layoutView, R.id.guide_col_1);
        if (guideCol1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.guide_col_1)));
        }
        Guideline guideCol2 = (Guideline) g_2.findDescendantById(layoutView, R.id.guide_col_2);
        if (guideCol2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.guide_col_2)));
        }
        Guideline guideRow1 = (Guideline) g_2.findDescendantById(layoutView, R.id.guide_row_1);
        if (guideRow1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.guide_row_1)));
        }
        Guideline guideRow2 = (Guideline) g_2.findDescendantById(layoutView, R.id.guide_row_2);
        if (guideRow2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.guide_row_2)));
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
        holder = new DashboardHolder(root, card1Holder, card2Holder, card3Holder, card4Holder, centerHolder,
                gridLayout, guideCol1, guideCol2, guideRow1, guideRow2, backToMain, setting, 0);
        setContentView(holder.getRoot());
        holder.getRoot().post(new androidx.activity.b_2(this, 25));
        // Parallel arrays: slot i uses card cardIds[i] and item layout itemLayouts[i], so their
        // order decides which card gets which look.
        int[] cardIds = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4};
        int[] itemLayouts = {R.layout.item_scene_1, R.layout.item_scene_2, R.layout.item_scene_3, R.layout.item_scene_4};
        for (int i = 0; i < 4; ++i) {
            // tv_setting is also the id of the setting text fetched from the whole layout above.
            // Searching inside each card keeps the lookup to that card's own subtree.
            View card = holder.getRoot().findViewById(cardIds[i]);
            cardViews[i] = card;
            titleViews[i] = card.findViewById(R.id.tv_category);
            settingViews[i] = card.findViewById(R.id.tv_setting);
            RecyclerView recyclerView = (RecyclerView) cardViews[i].findViewById(R.id.recycler_view);
            recyclerViews[i] = recyclerView;
            recyclerView.setNestedScrollingEnabled(false);
            if (i == 1) {
                // Only the second card, the flexbox one, gets inner padding. It is 10 dp turned
                // into pixels and cut to an int, e.g. 20 px at density 2.0 and 27 px at density
                // 2.75.
                int padding = (int) (10 * getResources().getDisplayMetrics().density);
                recyclerViews[i].setPadding(padding, padding, padding, padding);
            }
            adapters[i] = new MultiItemAdapter(itemLayouts[i], 11);
            RecyclerView list = recyclerViews[i];
            // Each of the four cards lays its apps out differently
            if (i == 0) {
                // Slot 0 uses three columns and slot 3 uses five, slot 2 is a plain vertical list
                // and slot 1 wraps its items with flexbox.
                list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            } else if (i == 1) {
                FlexboxLayoutManager flexManager = new FlexboxLayoutManager(getApplicationContext());
                UiHelper.applyFlexSettings(flexManager, 0, 1, 0);
                list.setLayoutManager(flexManager);
            } else if (i == 2) {
                list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            } else if (i == 3) {
                list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
            }
            MultiItemAdapter adapter = adapters[i];
            // Each card's listener is given its slot index, so one handler class serves all four
            // cards.
            adapter.setOnItemClickListener(new ActionHandler(this, i, 13));
            recyclerViews[i].setAdapter(adapter);
        }
        // throttleFirst lets the first tap through and drops any further tap within the next 300
        // ms, so a fast double tap runs the handler once.
        Observable centerClicks = HabitUtils.clicks(holder.getRoot().findViewById(R.id.card_5));
        TimeUnit unit = TimeUnit.MILLISECONDS;
        centerClicks.throttleFirst(300L, unit).subscribe(new AppSceneConsumer(this, 0));
        // Categories must be loaded before the bind, or the slot titles cannot resolve category
        // names.
        categories = LocalDataUtils.queryAppCategories(getApplicationContext());
        bindCategoryViews();
        // The title becomes a visible, underlined link with a listener only when the
        // fromOpenScreen extra is true; otherwise it keeps the layout's visibility and gets no
        // listener.
        if (getIntent().getBooleanExtra("fromOpenScreen", false)) {
            ((TextView) holder.title).setVisibility(View.VISIBLE);
            ((TextView) holder.title).getPaint().setFlags(((TextView) holder.title).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            ((TextView) holder.title).setOnClickListener(new ClickDispatcher(this, 6));
        }
        // The subtitle uses the same consumer class as the centre card, told apart by mode 1
        // instead of 0.
        HabitUtils.clicks((TextView) holder.subtitle).throttleFirst(300L, unit)
                .subscribe(new AppSceneConsumer(this, 1));
        // Each slot title gets its own throttled handler carrying its slot index.
        for (int i = 0; i < 4; ++i) {
            HabitUtils.clicks(titleViews[i]).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new AppSceneGridCategoryHandler(this, i));
        }
    }
}
