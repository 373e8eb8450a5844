/*
 * Hosts three tabs that share one container. A tab click calls switchTab with its key from
 * OPTION_KEYS. switchTab records currentTab, recolours the tab views and replaces the container's
 * fragment with a new instance. OPTION_KEYS and tabViews are read by the same index, so position i
 * in each must mean the same tab. selectOption also records selectedKey before switching, and
 * clicks on the title go, throttled, to OutfitListener.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import app.disposal.HabitUtils;
import app.outfit.ClothingFragment;
import app.outfit.FormulaListFragment;
import app.outfit.OutfitHomeFragment;

import java.util.concurrent.TimeUnit;

/** Outfits: the home page, the clothing list and the outfit formulas, one tab each. */
public class OutfitActivity extends AppCompatActivity {
    /**
     * Order and length must match tabViews. Both onCreate and updateTabs index OPTION_KEYS by tab
     * position, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] OPTION_KEYS = {"home", "clothing", "formula"};
    public static final String[] OPTION_NAMES = {"首页", "衣物", "穿搭公式"};

    public Binding binding;
    public String currentTab = "home";
    public String selectedKey = "home";
    private TextView[] tabViews;

    /** The views this screen and its listeners read. */
    public static final class Binding {
        public TextView titleText;
        public FrameLayout container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_outfit);
        binding = new Binding();
        binding.titleText = findViewById(R.id.tv_title);
        binding.container = findViewById(R.id.fl_container);
        tabViews = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_clothing), findViewById(R.id.tv_tab_formula)};
        for (int i = 0; i < tabViews.length; i++) {
            // Copying the key into a local gives each lambda its own effectively final value to
            // capture.
            String key = OPTION_KEYS[i];
            tabViews[i].setOnClickListener(v -> switchTab(key));
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        HabitUtils.clicks(binding.titleText).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OutfitListener(this));
        // currentTab starts as "home", so the first start shows the home fragment with the home
        // tab highlighted.
        switchTab(currentTab);
    }

    public final void selectOption(String key) {
        selectedKey = key;
        switchTab(key);
    }

    public final void switchTab(String key) {
        currentTab = key;
        updateTabs();
        // Any key other than "clothing" or "formula", an unknown one included, falls back to the
        // home fragment. In that case updateTabs highlights no tab, because no key matches.
        Fragment fragment = "clothing".equals(key) ? new ClothingFragment()
                : "formula".equals(key) ? new FormulaListFragment() : new OutfitHomeFragment();
        // replace removes whatever fragment the container held. Each switch builds a new fragment,
        // so a tab's previous instance and its state are not reused.
        getSupportFragmentManager().beginTransaction().replace(binding.container.getId(), fragment).commit();
    }

    public final void updateTabs() {
        for (int i = 0; i < tabViews.length; i++) {
            // Only the tab whose key equals currentTab gets the blue colour, and the others get
            // the title colour.
            tabViews[i].setTextColor(getColor(OPTION_KEYS[i].equals(currentTab) ? R.color.color_blue : R.color.color_title_3));
        }
    }
}
