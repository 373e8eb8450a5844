/*
 * Builds the help-centre screen: it sets the status-bar text colour from the night-mode check,
 * inflates the layout, resolves twelve views by id into a DashboardHolder, shows the holder's
 * root, and attaches a throttled click subscription to twelve of its views. Each subscription gets
 * its own HelpCenterActivityHandler, told apart only by the integer index passed with it. The only
 * state kept is the holder in binding, filled once in onCreate. If any required view is absent,
 * the screen is never shown and onCreate throws instead.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import app.holder.DashboardHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.concurrent.TimeUnit;

public class HelpCenterActivity extends AppCompatActivity {
    /**
     * Because it is assigned in the static block rather than at the declaration, it is not a
     * compile-time constant. Other classes read it at run time instead of having 0 copied in, and
     * that read initializes this class.
     */
    public static final int DEFAULT_INDEX;
    /**
     * Set only after every required view has been found, so it is never partly built; it stays
     * null if onCreate throws.
     */
    public DashboardHolder binding;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar text is requested only when the app is not in night mode. init applies
        // the settings and must come after them, or they do not take effect.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated with no parent and without attaching, so nothing is on screen until
        // setContentView below. The root is later cast to LinearLayout, so the layout's root must
        // be one or a ClassCastException follows.
        View inflate = getLayoutInflater().inflate(R.layout.activity_help_center, null, false);
        // viewId is reassigned before every lookup, so when a lookup returns null it still holds
        // that view's id, and the exception at the end names exactly the missing view.
        int viewId = R.id.iv_close;
        ImageView close = (ImageView) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
        // Each check nests the next lookup, so the first absent view ends the chain and falls
        // through to the throw; later views are never looked up.
        if (close != null) {
            viewId = R.id.ll_backup;
            LinearLayout ll_backup = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
            if (ll_backup != null) {
                viewId = R.id.ll_bill;
                LinearLayout ll_bill = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                if (ll_bill != null) {
                    viewId = R.id.ll_calendar;
                    LinearLayout ll_calendar = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                    if (ll_calendar != null) {
                        viewId = R.id.ll_cook_book;
                        LinearLayout ll_cook_book = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                        if (ll_cook_book != null) {
                            viewId = R.id.ll_fitness;
                            LinearLayout ll_fitness = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                            if (ll_fitness != null) {
                                viewId = R.id.ll_goods;
                                LinearLayout ll_goods = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                if (ll_goods != null) {
                                    viewId = R.id.ll_image_host;
                                    LinearLayout ll_image_host = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                    if (ll_image_host != null) {
                                        viewId = R.id.ll_nfc;
                                        LinearLayout ll_nfc = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                        if (ll_nfc != null) {
                                            viewId = R.id.ll_quick_action;
                                            LinearLayout ll_quick_action = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                            if (ll_quick_action != null) {
                                                viewId = R.id.ll_search_app;
                                                LinearLayout ll_search_app = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                                if (ll_search_app != null) {
                                                    viewId = R.id.rcf_main;
                                                    RoundedCornerFrameLayout rcf_main = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                                    if (rcf_main != null) {
                                                        // Reached only when all twelve lookups succeeded, so
                                                        // the holder never receives a null view.
                                                        this.binding = new DashboardHolder((LinearLayout) inflate, close, ll_backup, ll_bill, ll_calendar, ll_cook_book, ll_fitness, ll_goods, ll_image_host, ll_nfc, ll_quick_action, ll_search_app, rcf_main, 6);
                                                        setContentView(binding.getLinearRoot());
                                                        // throttleFirst lets the first click through and
                                                        // drops further clicks on the same view within the
                                                        // next 300 ms, so a fast double tap reaches the
                                                        // handler once. Each view has its own window, so
                                                        // quick taps on two different views are both
                                                        // delivered.
                                                        HabitUtils.clicksOf((ImageView) binding.body).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 0));
                                                        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.subtitle).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 3));
                                                        HabitUtils.clicksOf((LinearLayout) binding.field).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 4));
                                                        HabitUtils.clicksOf((LinearLayout) binding.image).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 5));
                                                        HabitUtils.clicksOf((LinearLayout) binding.panel).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 6));
                                                        HabitUtils.clicksOf((LinearLayout) binding.list).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 7));
                                                        HabitUtils.clicksOf((LinearLayout) binding.section).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 8));
                                                        HabitUtils.clicksOf((LinearLayout) binding.item).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 9));
                                                        HabitUtils.clicksOf((LinearLayout) binding.entry).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 10));
                                                        HabitUtils.clicksOf((LinearLayout) binding.detail).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 11));
                                                        // The handler indices do not follow view order:
                                                        // footer gets 1 and title gets 2, after the
                                                        // others have taken 0 and 3 to 11.
                                                        HabitUtils.clicksOf((LinearLayout) binding.footer).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 1));
                                                        HabitUtils.clicksOf((LinearLayout) binding.title).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HelpCenterActivityHandler(this, 2));
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the saved id into its
        // full resource name, so a missing close icon gives a message ending in id/iv_close.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(viewId)));
    }
}
